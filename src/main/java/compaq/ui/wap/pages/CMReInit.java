/*
 * Renders an HTML page whose body is a centred 600 by 400 applet, configured through PARAM tags
 * with two data endpoint names, the caller's session id, and the cluster and node names taken from
 * the request query string. processData writes the markup in document order through HTMLOutput and
 * inserts the archive list from getAppletArchiveString; getUserClass names the USER class.
 * escapeHtml is the only helper and is applied just to the two query values.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class CMReInit extends WapObject
{
	public UserClass getUserClass()
	{ 
		return UserClass.getUserClass("USER"); 
	}

	public void processData()
	{

		HTMLOutput( "<html>\n" );
		HTMLOutput( "  <head>\n" );
		HTMLOutput( "  <title>Reinitialize Page</title>\n" );
		HTMLOutput( "  <STYLE TYPE=\"text/css\">\n" );
		HTMLOutput( "  <!--\n" );
		HTMLOutput( "      BODY {font: 10pt \"Arial\"; color:black}\n" );
		HTMLOutput( "      H2 {font: 14pt \"Arial\"; font-weight: bold; line-height: 100%; color: black}\n" );
		HTMLOutput( "      P  {font: 12pt \"Arial\"; color: black}\n" );
		HTMLOutput( "   -->\n" );
		HTMLOutput( "  </STYLE>\n" );
		HTMLOutput( "  </head>\n" );
		HTMLOutput( "  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"10\">\n" );
		HTMLOutput( "  \n" );
		HTMLOutput( "  <BR> </BR>\t\n" );
		HTMLOutput( "    <H2 align = \"center\">   \n" );
		HTMLOutput( "  <BR></H2>\n" );
		HTMLOutput( "  \n" );
		HTMLOutput( "  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" height=\"80%\">\n" );
		HTMLOutput( "    <tr>\n" );
		HTMLOutput( "      <td width=\"50\"></td>\n" );
		HTMLOutput( "      <td valign=\"top\">\n" );
		HTMLOutput( "        <p align =\"center\"> \n" );
		HTMLOutput( "          <applet  code=\"compaq.clustermonitor.ui.monitor.CMReInitApplet\" \n" );
		HTMLOutput( "                   align       = \"baseline\"  \n" );
		HTMLOutput( "                   width       = \"600\" \n" );
		HTMLOutput( "                   height      = \"400\" \n" );
		HTMLOutput( "                   codebase    = \"./\"" );
		// The archive attribute is filled from getAppletArchiveString, so the applet classes come
		// from whatever archives the base class lists.
		HTMLOutput(   "archive     = \"" + getAppletArchiveString() + "\">\n" );
		HTMLOutput( "                   <PARAM NAME = \"URLsend\"     VALUE=\"PostSerializedData\">\n" );
		HTMLOutput( "                   <PARAM NAME = \"URLreceive\"  VALUE=\"GetSerializedData\">\n" );
		HTMLOutput( "                   <PARAM NAME = \"UseDefault\"  value=\"true\">" );
		HTMLOutput(   "<PARAM NAME = \"SessionId\"   value=\"" + getUserSession().getId() + "\">" );
		// Query values are escaped because they land inside double-quoted attribute values; a
		// missing parameter makes escapeHtml return null, which string concatenation prints as the
		// text null.
		HTMLOutput(   "<PARAM NAME = \"clusterName\" value=\"" + escapeHtml( getQueryString( "clusterName" ) ) + "\">" );
		HTMLOutput(   "<PARAM NAME = \"nodeName\"    value=\"" + escapeHtml( getQueryString( "nodeName" ) ) + "\">\n" );
		HTMLOutput( "          </applet>\n" );
		HTMLOutput( "        </p>\n" );
		HTMLOutput( "      </td>\n" );
		HTMLOutput( "    </tr>\n" );
		HTMLOutput( "  </table>\n" );
		HTMLOutput( "  \n" );
		HTMLOutput( "  <p align=\"center\"></p>\n" );
		HTMLOutput( "  </body>\n" );
		HTMLOutput( "  </html>" );
	}

	/**
	 * Replaces the five characters that are special in HTML text and quoted attributes with
	 * entities and copies all others, so Tom's <a&b> becomes Tom&#39;s &lt;a&amp;b&gt;; null is
	 * returned unchanged.
	 */
	private static String escapeHtml( String s )
	{
		if ( s == null )
			return null;
		StringBuffer sb = new StringBuffer( s.length() );
		for ( int k = 0; k < s.length(); k++ )
		{
			char c = s.charAt( k );
			switch ( c )
			{
				case '&':  sb.append( "&amp;" );  break;
				case '<':  sb.append( "&lt;" );   break;
				case '>':  sb.append( "&gt;" );   break;
				case '"':  sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" );  break;
				default:   sb.append( c );
			}
		}
		return sb.toString();
	}
}
