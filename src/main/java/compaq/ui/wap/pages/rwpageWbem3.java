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
*  <I>rwpageWbem3 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem3 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("USER"); }

  /**
   * Set by processData on every request; getHelpUrl reads both.
   */
  String helpID = "";
  String language = "";

  private String getHelpUrl()
  {
    // A null helpID selects mainHelp.htm under the language folder.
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
    // Text between a pair of '%' is a query-string name replaced by its URL-encoded value, e.g.
    // "%node%" with node=x y becomes "x+y". Adjacent delimiters produce no empty name.
    StringTokenizer st = new StringTokenizer(urlstr,"%");
    StringBuffer s = new StringBuffer();
    while (st.hasMoreTokens())
    {
      s.append(st.nextToken()); // first token is regular
      if (st.hasMoreTokens()) // if there are more tokens
      { String tok = getQueryString(st.nextToken()); // get value for query string name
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

    UIBundle ui = wappages.getWapPageUIBundle("en");
    String pageName = getPageIdentifier();
    String strTitle        = wappages.getWapPageProperty(pageName,"title",ui);
    String strTitleClass   = wappages.getWapPageProperty(pageName,"titleClass",ui);
    // includeClass names the waplet rendered in the page body.
    String strWapletName   = wappages.getWapPageProperty(pageName,"includeClass",ui);
    wappages.getWapPageProperty(pageName,"queryString",ui);
    String hID = wappages.getWapPageProperty(pageName,"help",ui);
    if( hID != null )
      helpID = null;
    else
      helpID = null;
    language = getLanguage();
    if (strTitle!=null)
    {
        try
        {
           // On any exception, including one from a null titleClass, the bundle title is kept as
           // is.
           WapTitleInterface t = (WapTitleInterface)(Class.forName(strTitleClass).newInstance());
           strTitle = t.generateTitle(strTitle, this);
        }
        catch (Exception e) { }

      if( strTitle.indexOf("%") >= 0 )
          strTitle = insertVariables( strTitle );
    }


HTMLOutput("\n  \n");
HTMLOutput("\n  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">\n  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"600\" height=\"600\">\n      <tr>\n          <td width=\"100\"></td>\n          <td valign=\"top\">");
        // Called between the two writes so the waplet's output lands inside the open table cell.
        // The page's own user class is passed along.
        include(null, strWapletName, ui, getUserClass());
HTMLOutput("</td>\n          </td>\n      </tr>\n  </table>\n  </body>\n  </html>");

  }
}
