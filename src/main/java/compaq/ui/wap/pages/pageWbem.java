/*
 * Wraps the waplet named by the waplet query parameter in a framed page with a bold title from the
 * title parameter and a help icon. processData writes the head with its help-window script and
 * styles, then resolves the help parameters. It then emits a script that stores the help URL and
 * may move the navigation menu, and finally includes the waplet inside the layout table.
 * getHelpParams must run before getHelpUrl, because getHelpUrl reads the helpID and language
 * fields that getHelpParams sets.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.api.contextHelp.ContextHelp;
import compaq.ui.wap.WapObject;

public class pageWbem extends WapObject
{
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}

	/**
	 * Set for each request by getHelpParams; a null helpID selects the default help page.
	 */
	String helpID = "";
	String language = "";

	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts only strings Integer.parseInt can read, so "3" passes while "3);" or "" fail;
	 * processData relies on this before writing the value into script.
	 */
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

	/**
	 * Builds the help index URL for the current language, so language "en" and helpID "x.htm" give
	 * "/help/en/helpidx.htm?page=x.htm"; a null helpID falls back to the default page.
	 */
	private String getHelpUrl()
	{
		 if (helpID != null)
			  return new String("/help/" + language + "/helpidx.htm?page=" + helpID);

		 return new String("/help/" + language + "/helpidx.htm?page=cxe00000.htm");
	}

	private void getHelpParams()
	{
		// Without an hId parameter helpID becomes null, so the default help page is used;
		// otherwise the id is mapped through ContextHelp.
		String queryhId = getQueryString("hId");
		if(queryhId !=null)
			helpID = ContextHelp.getHelp(queryhId);
		else
			helpID = null;

		// Figure out the language code
		language = getLanguage();
	}

	public void processData()
	{
		HTMLOutput("<html>");
		HTMLOutput("\n  <head>\n  <script language=\"JavaScript\">\n  <!-- \n" +
			 "      var helpUrl;\n      function openHelpWindow() \n      {\n          str = getBrowserHelpUrl();\n          urlContext = new String(location.href);\n          ndx = urlContext.lastIndexOf(\"/ui\") + 3;\n          newUrl = new String(urlContext.substring(0, ndx) + str);\n          window.open( newUrl, \"MapleHelp\", 'toolbar= 1,location= 0,directories= 0,status= 1,menubar= 0,scrollbars= 1,resizable= 1,copyhistory= 1,width=500,height=400');\n        " +
			"  return false;\n      }\n      function setBrowserHelpUrl(str)\n      {\n          helpUrl = str;   \n      }\n      function getBrowserHelpUrl()\n      {\n          return helpUrl;   \n      }\n  \n  //  -->\n  </script>\n  \n  <title></title>\n  \n  <STYLE" + 
			" TYPE=\"text/css\"><!--\n    BODY {font: 10pt \"Arial\"; color:black}\n"+
			"    H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n" +
			"    H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n" +
			"    P  {font: 10pt/12pt \"Arial\"; }\n");
		HTMLOutput("    -->\n  </STYLE>\n  \n  </head>\n");
		getHelpParams();

	    HTMLOutput("<SCRIPT language=\"JavaScript\">");
	    HTMLOutput("setBrowserHelpUrl(\"" + getHelpUrl()+ "\");");

	    String strMenuIndex = getQueryString("menuIndex");
	    // For menuIndex "3" this writes myChangeTo(3, "AItem3"); values that are not integers are
	    // left out of the script.
	    if( strMenuIndex != null && isMenuIndex(strMenuIndex))
	    {
	        HTMLOutput("top.appframe.workspace.nav.myChangeTo(" + strMenuIndex + ", \"AItem" + strMenuIndex + "\");");
	    }
	    HTMLOutput("</SCRIPT>\n  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">\n  <A NAME=\"help\"></A>\n  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n      <tr>\n          <td height=7 align=left background=\"img/back_top.jpg\"></td>\n" +
					"     </tr>\n  </table>\n  \n  <table border=\"0\" cellpadding=\"0\" cellspacing=\"4\" width=\"100%\">\n      <tr>\n          <td width=\"50\"></td>\n          <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n                <tr>");
			HTMLOutput("<td align=\"center\"><B>");
                // The title parameter is escaped before output; a missing title comes back from
                // escapeHtml as null.
                HTMLOutput(escapeHtml(getQueryString("title")));
                HTMLOutput("</B></td>\n                  <td width=\"100\" align=\"center\">");
			HTMLOutput("<A HREF=\"#help\"><IMG SRC=\"img/questionmark.gif\" BORDER=0 VSPACE=0 HSPACE=10 onClick=openHelpWindow()></A>");
			HTMLOutput("</td>\n                </tr>\n              </table>\n      </tr>\n      <tr>\n          <td width=\"50\"></td>\n          <td>");
                include(null, getQueryString("waplet"));
			HTMLOutput("</td>\n      </tr>\n  </table>\n  </body>\n  " +
					   "</html>");
  }

}
