/*
 * Administrator-class wrapper for configured pages: it reads the same per-page settings from the
 * English bundle and runs the optional title class and %name% substitution. It then writes styles,
 * an empty header row and a tall table cell. The configured waplet is included in that cell with
 * this page's bundle and the ADMINISTRATOR user class.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.api.wap.wappages;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;
import compaq.ui.wap.WapTitleInterface;

import java.net.URLEncoder;
import java.util.StringTokenizer;

public class rwpageWbem1 extends WapObject
{
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("ADMINISTRATOR");
	}

	String helpID = "";
	String language = "";

	/**
	 * Builds a help path by putting helpID directly under the language folder, such as
	 * "/help/en/x.htm", or "/help/en/mainHelp.htm" when helpID is null.
	 */
	String getHelpUrl()
	{
		 if (helpID != null)
			  return new String("/help/" + language + "/" + helpID);

		 return new String("/help/" + language + "/mainHelp.htm");
	}

	/**
	 * Splits on % and treats the tokens in turn as literal text and query parameter names;
	 * "id=%node%" with node=7 gives "id=7", and a missing parameter adds nothing.
	 */
	public String insertVariables( String urlstr )
	{
		StringTokenizer st = new StringTokenizer(urlstr,"%");
		StringBuffer s = new StringBuffer();
		while (st.hasMoreTokens())
		{
			s.append(st.nextToken());
			if (st.hasMoreTokens())
			{
				String tok = getQueryString(st.nextToken());
				if (tok != null)
					s.append(URLEncoder.encode(tok));
			}
		}
		return s.toString();
	}

	public void processData()
	{
		HTMLOutput("<html>\n");

	    // The "en" bundle is used regardless of the request language.
	    UIBundle	ui = wappages.getWapPageUIBundle("en");
	    String pageName = getPageIdentifier();
		String strTitle = wappages.getWapPageProperty(pageName, "title", ui);
		String strTitleClass = wappages.getWapPageProperty(pageName, "titleClass", ui);
		String strWapletName = wappages.getWapPageProperty(pageName, "includeClass", ui);
		wappages.getWapPageProperty(pageName, "queryString", ui);

		// Help is not resolved for this page, whether or not one is configured
	    String hID = wappages.getWapPageProperty(pageName, "help", ui);
		if (hID!= null)
			helpID = null;
		else
			helpID = null;

		// Figure out the language code
		language = getLanguage();

	    // If the title has been set, call the title class
		// to set or update the title
		if( strTitle != null)
		{
			try
			{
				// Loads the configured title class by name; any exception, including the one
				// Class.forName raises for a null name, leaves the configured title as it is.
				WapTitleInterface t = (WapTitleInterface)Class.forName(strTitleClass).newInstance();
				strTitle = t.generateTitle(strTitle, this );
			}
			catch( Exception e )
			{
				// Do nothing
			}

			// Substitution runs only when the title, after the title class has run, still contains
			// a %.
			if( strTitle.indexOf( "%" ) >= 0 )
			{
				strTitle = insertVariables(strTitle);
			}
		}

		HTMLOutput(	"\n  \n  <title></title>\n" +
			 "  \n  <STYLE TYPE=\"text/css\"><!--\n    BODY {font: 10pt \"Arial\"; color:black}\n" + 
			 "    H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n" + 
			 "    H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n" + 
			 "    P  {font: 10pt/12pt \"Arial\"; }\n" + 
			 "    -->\n  </STYLE>\n  \n  </head>\n");
		HTMLOutput("<body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">" +
			 "\n  <A NAME=\"help\"></A>\n  \n" +
			 "  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
			 "      <tr>\n          <td height=7 align=left background=\"img/back_top.jpg\"></td>\n" +
			 "      </tr>\n  </table>\n  \n" +
			 "  <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n" +
			 "      <tr>\n          <td width=\"50\"></td>\n" +
			 "          <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n" +
			 "                <tr>\n");
		HTMLOutput("                  <td align=\"center\"></td>\n");
        HTMLOutput("                  <td width=\"1\">\n");
			
		HTMLOutput("                  </td>\n                </tr>\n              </table>\n" +
			 "      </tr>\n  </table>\n  \n" +
			 "  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\"" +
			 " height=\"95%\">\n");
		HTMLOutput("      <tr>\n          <td width=\"50\"></td>");
		HTMLOutput("<td valign=\"top\">");
		include(null, strWapletName, ui, getUserClass());
		HTMLOutput(	"</td>\n      </tr>\n  " +
					"</table>\n  \n  " +
					"</body>\n  </html>");
  }
}
