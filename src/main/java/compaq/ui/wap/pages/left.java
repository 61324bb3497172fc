/*
 * Renders a page hosting a full-size monitor applet and passes it, as parameters, the send and
 * receive URLs, a view id, the current session id, and the clusterName and nodeName request
 * values. The two request values are escaped before they go into their attributes. A missing one
 * becomes the text null, because String.valueOf turns null into that string.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class left extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass( "USER" );
    }

    // Escapes text that is written into a double-quoted HTML attribute
    private static String escapeAttribute( String value )
    {
        // Ampersand is replaced first, so the entities added by the later replacements are not
        // escaped again; a"b becomes a&quot;b, not a&amp;quot;b. A null argument would throw,
        // which processData avoids by passing String.valueOf results.
        return value.replace( "&", "&amp;" ).replace( "\"", "&quot;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
    
    public void processData()
    {
        HTMLOutput( "<html>\n  \n  <head>\n  <meta http-equiv=\"Content-Type\"\n  content=\"text/html; charset=iso-8859-1\">\n  <meta name=\"GENERATOR\" content=\"Microsoft FrontPage 2.0\">\n  <title>View Contents - All Devices - all version </title>\n  <STYLE TYPE=\"text/css\">\n" );
        HTMLOutput( "  <!--\n      BODY {font: 10pt \"Arial\"; color:black}\n      H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n      H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n      P  {font: 10pt/12pt \"Arial\"; }\n      -->\n" );
        HTMLOutput( "  </STYLE>  \n  </head>\n  <body background=\"img/texture_back.jpg\">\n  <applet code=\"compaq.clustermonitor.ui.monitor.RedwoodUIMonitorApplet\"\n                  codebase=\"./\" align=\"baseline\" width=\"100%\"\n                  height=\"100%\"" );                   
        HTMLOutput( "archive=\"");               
        HTMLOutput( String.valueOf("").concat( String.valueOf(getAppletArchiveString())));
        HTMLOutput( "\">\n                  <PARAM NAME=\"URLsend\" value=\"PostSerializedData\">\n                  <param name=\"URLreceive\" value=\"GetSerializedData\">\n                  <param name=\"ViewId\" value=\"2\">" );
        HTMLOutput( "<PARAM NAME=\"SessionId\" value=\"");
        // The session id goes into the SessionId parameter without escaping.
        HTMLOutput( String.valueOf("").concat(String.valueOf(getUserSession().getId())));
        HTMLOutput( "\">" );        
        HTMLOutput( "<PARAM NAME = \"clusterName\" value=\"" );
        HTMLOutput( escapeAttribute(String.valueOf("").concat(String.valueOf(getQueryString("clusterName")))));
        HTMLOutput( "\">" );
        HTMLOutput( "<PARAM NAME = \"nodeName\" value=\"" );
        HTMLOutput( escapeAttribute(String.valueOf("").concat(String.valueOf(getQueryString("nodeName")))));
        HTMLOutput( "\">\n                  </applet>\n  </body>\n  </html>" );
    }
}
