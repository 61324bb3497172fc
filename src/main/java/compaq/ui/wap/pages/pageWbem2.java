/*
 * Builds a framed page from per-page settings looked up by page identifier: the title, an optional
 * class that rewrites the title, the waplet to include and a help id. Before output, %name%
 * placeholders in the title may be replaced by URL-encoded query values, and the title is then
 * written into both the title element and the header row. The head script stores the help URL for
 * the help icon, and an integer menuIndex moves the navigation menu. The configured waplet is
 * included with this page's bundle and user class.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.api.contextHelp.ContextHelp;
import compaq.api.wap.wappages;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;
import compaq.ui.wap.WapTitleInterface;

import java.net.URLEncoder;
import java.util.StringTokenizer;

public class pageWbem2 extends WapObject
{
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}

	/**
	 * Set in processData before getHelpUrl is called; a null helpID means the default help page.
	 */
	String helpID = "";
	String language = "";

	private static boolean isMenuIndex(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	private String getHelpUrl()
	{
		 if (helpID != null)
			  return new String("/help/" + language + "/helpidx.htm?page=" + helpID);

		 return new String("/help/" + language + "/helpidx.htm?page=cxe00000.htm");
	}

	/**
	 * Splits on % and treats the tokens in turn as literal text and as query parameter names,
	 * whose values are URL-encoded and inserted; an absent parameter inserts nothing. For "Status
	 * of %dev% now" with dev=a b, the tokens "Status of ", "dev" and " now" give "Status of a+b
	 * now".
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
		HTMLOutput("<html>");
		// The "en" bundle is used whatever language getLanguage reports, and the same bundle goes
		// to the included waplet.
		UIBundle ui = wappages.getWapPageUIBundle("en");
	    String pageName = getPageIdentifier();
		String strTitle = wappages.getWapPageProperty(pageName, "title", ui);
		String strTitleClass = wappages.getWapPageProperty(pageName, "titleClass", ui);
		String strWapletName = wappages.getWapPageProperty(pageName, "includeClass", ui);
		wappages.getWapPageProperty(pageName, "queryString", ui);

		// Look up the help page configured for this page
	    String hID = wappages.getWapPageProperty(pageName, "help", ui);
		if (hID!= null)
			helpID = ContextHelp.getHelp(hID);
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
				// The configured class is loaded by name and must implement WapTitleInterface with
				// a public no-argument constructor. If loading, instantiation or generateTitle
				// throws, as Class.forName does for a null name, the configured title is kept.
				WapTitleInterface t = (WapTitleInterface)Class.forName(strTitleClass).newInstance();
				strTitle = t.generateTitle(strTitle, this );
			}
			catch( Exception e )
			{
				// Do nothing
			}

			// Placeholders are filled after the title class runs, so text added by generateTitle
			// can also carry %name% markers.
			if( strTitle.indexOf( "%" ) >= 0 )
			{
				strTitle = insertVariables(strTitle);
			}
		}

		HTMLOutput("\n  \n");
		HTMLOutput("  <head>\n  <script language=\"JavaScript\">\n  <!-- \n" +
			 "      var helpUrl;\n      function openHelpWindow() \n      {\n          str = getBrowserHelpUrl();\n          str1 = new String(location.href);\n          ndx = str1.lastIndexOf(\"/ui\") + 3;\n " +
			 "         str1 = new String(str1.substring(0, ndx) + str);\n          window.open( str1 , \"MapleHelp\", 'toolbar= 1,location= 0,directories= 0,status= 1,menubar= 0,scrollbars= 1,resizable= 1,copyhistory= 1,width=500,height=400');\n          return true;\n " +
			 "     }\n      function setBrowserHelpUrl(str)\n      {\n          helpUrl = str;   \n      }\n      function getBrowserHelpUrl()\n      {\n          return helpUrl;   \n      }\n  \n  //  -->\n  </script>\n  \n  <title>");
		HTMLOutput(strTitle);
		HTMLOutput("</title>\n  \n  <STYLE TYPE=\"text/css\"><!--\n    BODY {font: 10pt \"Arial\"; color:black}\n    H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n    H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n    P  {font: 10pt/12pt"+ 
					" \"Arial\"; }\n    -->\n  </STYLE>\n  \n  </head>\n");

	    HTMLOutput("<SCRIPT language=\"JavaScript\">");
	    HTMLOutput("setBrowserHelpUrl(\"" + getHelpUrl()+ "\");");

	    String strMenuIndex = getQueryString("menuIndex");
	    // An integer menuIndex such as "2" becomes myChangeTo(2, "AItem2"); anything
	    // Integer.parseInt rejects is not written.
	    if( strMenuIndex != null && isMenuIndex(strMenuIndex))
	    {
	        HTMLOutput("top.appframe.workspace.nav.myChangeTo(" + strMenuIndex + ", \"AItem" + strMenuIndex + "\");");
	    }
		HTMLOutput("</SCRIPT>\n  \n  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">\n  <A NAME=\"help\"></A>\n  \n" +
					"  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
					"      <tr>\n          <td height=7 align=left background=\"img/back_top.jpg\"></td>\n" +
					"      </tr>\n"	+
					"  </table>\n  \n  <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n" +
					"      <tr>\n          <td width=\"50\"></td>\n          <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n" +
					"                <tr"+">");
		HTMLOutput("<td align=\"center\"><B>");
		HTMLOutput(strTitle);
		HTMLOutput("</B></td>\n                  <td width=\"100\" align=\"center\">");
		HTMLOutput("<A HREF=\"#help\"><IMG SRC=\"img/questionmark.gif\" BORDER=0 VSPACE=0 HSPACE=10 onClick=openHelpWindow() ></A>");
		HTMLOutput("</td>\n                </tr>\n              </table>\n      </tr>\n  </table>\n  \n" + 
					"  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" height=\"86%\">\n" + 
					"      <tr>\n          <td width=\"50\"></td>\n          <td valign=\"top\">");
		include(null, strWapletName, ui, getUserClass());
		HTMLOutput("</td>\n      </tr>\n  </table>\n  \n  </body>\n  </html>");
  }

}
