/*
 * Renders an administrator page that wraps one included waplet in a fixed HTML frame of style
 * rules and layout tables. processData looks up the page's title, titleClass, includeClass and
 * help properties by its page identifier from an English bundle. It may rewrite the title through
 * a dynamically loaded WapTitleInterface and then expand %name% placeholders from the query string
 * with insertVariables. Output is written in call order, so include must run between the writes
 * that open and close the final table cell.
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
*  <I>rwpageWbem2 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem2 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("ADMINISTRATOR"); }

  /**
   * Help page name that getHelpUrl places under the language folder; a null value makes getHelpUrl
   * fall back to mainHelp.htm.
   */
  String helpID = "";
  String language = "";

  /**
   * With language "en" and helpID "disk.htm" the result is "/help/en/disk.htm", and with helpID
   * null it is "/help/en/mainHelp.htm"; processData must set both fields first or the empty
   * defaults give "/help//".
   */
  String getHelpUrl()
  {
     if( helpID != null )
       return new String("/help/"+language+"/"+helpID);
     return new String("/help/"+language+"/mainHelp.htm");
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
    // Alternate tokens are literal text and query-string names: "Node %node% up" with node="a b"
    // gives "Node a+b up". Because empty tokens are skipped, a leading '%' does not count, so
    // "%id%x" treats "id" as text and "x" as a name.
    StringTokenizer st = new StringTokenizer(urlstr,"%");
    StringBuffer s = new StringBuffer();
    while (st.hasMoreTokens())
    {
      s.append(st.nextToken()); // first token is regular
      if (st.hasMoreTokens()) // if there are more tokens
      { String tok = getQueryString(st.nextToken()); // get value for query string name
        // A name with no query value is dropped entirely, leaving the surrounding text joined.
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

    // Properties always come from the English bundle, whatever getLanguage returns.
    UIBundle ui = wappages.getWapPageUIBundle("en");
    String pageName = getPageIdentifier();
    String strTitle        = wappages.getWapPageProperty(pageName,"title",ui);
    String strTitleClass   = wappages.getWapPageProperty(pageName,"titleClass",ui);
    String strWapletName   = wappages.getWapPageProperty(pageName,"includeClass",ui);
    wappages.getWapPageProperty(pageName,"queryString",ui);
    String hID = wappages.getWapPageProperty(pageName,"help",ui);
    // Both branches clear helpID, so whatever the help property holds, getHelpUrl here yields the
    // mainHelp.htm path.
    if( hID != null )
      helpID = null;
    else
      helpID = null;
    language = getLanguage();
    if (strTitle!=null)
    {
        // Any failure is swallowed and the property title is kept; this includes a missing
        // titleClass, since Class.forName(null) throws NullPointerException.
        try
        {
           WapTitleInterface t = (WapTitleInterface)(Class.forName(strTitleClass).newInstance());
           strTitle = t.generateTitle(strTitle, this);
        }
        catch (Exception e) { }

      // Expansion runs after generateTitle, so placeholders that a title class produces are also
      // filled.
      if( strTitle.indexOf("%") >= 0 )
          strTitle = insertVariables( strTitle );
    }

HTMLOutput("\n  \n  <title></title>\n  \n  <STYLE TYPE=\"text/css\"><!--\n    BODY {font: 10pt \"Arial\"; color:black}\n    H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n    H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n ");
HTMLOutput("   P  {font: 10pt/12pt \"Arial\"; }\n    -->\n  </STYLE>\n  \n  </head>\n");
HTMLOutput("<body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">\n  <A NAME=\"help\"></A>\n  \n  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n      <tr>\n          <td height=7 align=left background=\"img/back_top.jpg\"></td>\n");
HTMLOutput("      </tr>\n  </table>\n  \n  <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n      <tr>\n          <td width=\"50\"></td>\n          <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n                <tr>\n");
HTMLOutput("                  <td align=\"center\"></td>\n                  <td width=\"1\">\n                  </td>\n                </tr>\n              </table>\n      </tr>\n  </table>\n  \n  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" height=\"95%\">\n");
HTMLOutput("       <tr>\n         <td width=\"50\"></td>\n          <td valign=\"top\">");
    // Places the waplet named by the includeClass property inside the open cell, under this page's
    // ADMINISTRATOR class.
    include(null, strWapletName, ui, getUserClass());
HTMLOutput("</td>\n       </tr>\n  </table>\n  \n  </body>\n  </html>");

  }
}
