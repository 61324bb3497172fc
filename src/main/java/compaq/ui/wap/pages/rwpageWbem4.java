/*
 * Renders an administrator configuration page whose header shows "Cluster Monitor -- " followed by
 * the page title, with a help icon, and whose body holds one included waplet. processData reads
 * the title, titleClass, includeClass and help properties for the page identifier from the English
 * bundle. It optionally rewrites the title through a loaded WapTitleInterface and then expands
 * %name% placeholders from the query string. helpID and language must both be set before the
 * header is written, because getHelpUrl reads them to build the argument of the client-side
 * openHelpWindow script.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.api.wap.wappages;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;
import compaq.ui.wap.WapTitleInterface;

import java.net.URLEncoder;
import java.util.StringTokenizer;

/******************************************************************************
*
*  <I>rwpageWbem4 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem4 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("ADMINISTRATOR"); }

  /**
   * Help page passed to the help index; processData copies it from the help property, or sets it
   * to null when that property is missing.
   */
  String helpID = "";
  String language = "";

  /**
   * With language "en" and helpID "cfg.htm" this gives "/help/en/helpidx.htm?page=cfg.htm"; a null
   * helpID is rendered by string concatenation as the text "null".
   */
  private String getHelpUrl()
  {
    return new String("/help/"+language+"/helpidx.htm?page="+helpID);
  }

  /**************************************************************************
  * <I>insertVariables</I>
  * replaces any variables found in string with the appropriate values
  * onscreen
  *<p>
  * Parameters:
  * @param urlstr a string to have variables inserted into.
  *<p>
  * Returns this string with inserted variables.
  **************************************************************************/
  public String insertVariables(String urlstr)
  {
    // Literal text and query names alternate between '%' marks: "Host %h%" with h="n 1" yields
    // "Host n+1". Empty tokens are skipped, so a leading or doubled '%' shifts which parts are
    // names.
    StringTokenizer st = new StringTokenizer(urlstr,"%");
    StringBuffer s = new StringBuffer();
    while (st.hasMoreTokens())
    {
      s.append(st.nextToken()); // first token is regular
      if (st.hasMoreTokens()) // if there are more tokens
      { String tok = getQueryString(st.nextToken()); // get value for query string name
        // A name with no query value adds nothing, so its placeholder simply vanishes.
        if (tok!=null)
           s.append(URLEncoder.encode(tok)); // append value to result string
      }
    }
    return s.toString();
  }

  /***************************************************************************************
  * <I>processData</I>
  * Process and output the page.  This method builds the HTML content of the page.
  **************************************************************************************/
  public void processData()
  {
    HTMLOutput("<html>\n");

    // The bundle is fixed to English, independent of the language used in the help path.
    UIBundle ui = wappages.getWapPageUIBundle("en");
    String pageName = getPageIdentifier();
    String strTitle        = wappages.getWapPageProperty(pageName,"title",ui);
    String strTitleClass   = wappages.getWapPageProperty(pageName,"titleClass",ui);
    String strWapletName   = wappages.getWapPageProperty(pageName,"includeClass",ui);
    wappages.getWapPageProperty(pageName,"queryString",ui);
    String hID = wappages.getWapPageProperty(pageName,"help",ui);
    // Must run before the help link is written at the header, since getHelpUrl reads this field.
    if( hID != null )
      helpID = hID;
    else
      helpID = null;
    // Sets the language folder used by getHelpUrl.
    language = getLanguage();
    if (strTitle!=null)
    {
        // A missing titleClass or a failing class load, cast or generateTitle is swallowed, and
        // the title keeps its property value.
        try
        {
           WapTitleInterface t = (WapTitleInterface)(Class.forName(strTitleClass).newInstance());
           strTitle = t.generateTitle(strTitle, this);
        }
        catch (Exception e) { }

      // Placeholder expansion runs after title generation, so generated text may carry %name%
      // markers too.
      if( strTitle.indexOf("%") >= 0 )
          strTitle = insertVariables( strTitle );
    }

    
HTMLOutput("\n  \n");
HTMLOutput("\n  <head>\n    <script language=\"JavaScript\">\n    <!--\n    function openHelpWindow( str ) {\n      str1 = new String(location);\n      ndx = str1.lastIndexOf(\"/ui\")+3;\n      str1 = new String(str1.substring(0,ndx)+str);  \n      window.open( str1 );//,\"MapleHelp\",'toolbar=");
HTMLOutput(" 1,location= 0,directories= 0,status= 1,menubar= 0,scrollbars= 1,resizable= 1,copyhistory= 1,width=500,height=400');\n      return true;\n    }\n    //  -->\n    </script>\n  <meta http-equiv=\"Content-Type\"\n  content=\"text/html; charset=iso-8859-1\">\n");
HTMLOutput("  <meta name=\"GENERATOR\" content=\"Microsoft FrontPage 2.0\">\n  <title>Configuration</title>\n  <STYLE TYPE=\"text/css\">\n  <!--\n      BODY {font: 10pt \"Arial\"; color:black}\n      H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color:");
HTMLOutput(" blue}\n      H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n      P  {font: 10pt/12pt \"Arial\"; }\n      -->\n  </STYLE>\n  </head>\n  \n    <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"10\">\n    <A NAME=\"help\"></A>\n");
HTMLOutput("  \n    <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\" width=\"100%\">\n        <tr>\n            <td align=\"left\" ></td>\n        </tr>\n    </table>\n  \n    <table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n        <tr>\n");
HTMLOutput("            <td width=\"0\"></td>\n            <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">");
HTMLOutput("<tr><td align=\"left\"><B><strong>Cluster Monitor --");
// A null title is rendered as the text "null" by string concatenation.
HTMLOutput(" "+strTitle);
HTMLOutput("</strong></B></td>\n                    <td width=\"100\" align=\"center\">");
// The href targets the "help" anchor near the top of the body, while the onClick handler opens the
// help window with the path from getHelpUrl.
HTMLOutput("<A HREF=\"#help\"><IMG SRC=\"img/questionmark.gif\" BORDER=0 VSPACE=0 HSPACE=10 onClick=openHelpWindow(\""+getHelpUrl()+"\") ></A>");
HTMLOutput("</td>\n                  </tr>\n                </table>\n        </tr>\n    </table>\n  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" height=\"80%\">\n      <tr>\n          <td width=\"50\"></td>");
HTMLOutput("<td valign=\"top\">");
	  // Inserts the waplet named by the includeClass property into the content cell, under this
	  // page's ADMINISTRATOR class.
	  include(null, strWapletName, ui, getUserClass());
HTMLOutput("</td>\n      </tr>\n  </table>\n  \n  </body>\n  \n  \n  \n  </html>");

  }
}
