/*
 * Renders an administrator page that can pop up a browser alert when the whenDeleted query value
 * is "load" or "save", reporting that a device was no longer valid. processData reads the page
 * properties by page identifier from the English bundle, processes the title as the other pages
 * do, and then chooses a message from the query value. isDlgBox turns that choice into the word
 * "show" or "noshow", which the emitted script compares to decide whether to call alert. The rest
 * of the output is fixed style rules and layout tables whose content cell is empty.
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
*  <I>rwpageWbem7 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem7 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("ADMINISTRATOR"); }

  /**
   * Maps true to "show" and false to "noshow"; the generated script calls alert only when it sees
   * "show".
   */
  public String isDlgBox(boolean isProb)
  {
    if( isProb == true )
        return new String("show");
    else
        return new String("noshow");
  }


  /**
   * Set from the help property in processData; getHelpUrl falls back to mainHelp.htm when it is
   * null.
   */
  String helpID = "";
  String language = "";

  /**
   * With language "en" and helpID "p.htm" this returns "/help/en/p.htm", and with a null helpID it
   * returns "/help/en/mainHelp.htm".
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
    // Text between '%' marks alternates between literal and query-name parts: "Dev %d%" with d="a
    // b" yields "Dev a+b". Empty tokens are skipped, so a leading '%' makes the first name
    // literal.
    StringTokenizer st = new StringTokenizer(urlstr,"%");
    StringBuffer s = new StringBuffer();
    while (st.hasMoreTokens())
    {
      s.append(st.nextToken()); // first token is regular
      if (st.hasMoreTokens()) // if there are more tokens
      { String tok = getQueryString(st.nextToken()); // get value for query string name
        // When the named query value is missing, the placeholder contributes nothing.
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

    // Properties are always looked up in English, whatever getLanguage returns.
    UIBundle ui = wappages.getWapPageUIBundle("en");
    String pageName = getPageIdentifier();
    String strTitle        = wappages.getWapPageProperty(pageName,"title",ui);
    String strTitleClass   = wappages.getWapPageProperty(pageName,"titleClass",ui);
    wappages.getWapPageProperty(pageName,"includeClass",ui);
    wappages.getWapPageProperty(pageName,"queryString",ui);
    String hID = wappages.getWapPageProperty(pageName,"help",ui);
    if( hID != null )
      helpID = hID;
    else
      helpID = null;
    language = getLanguage();
    if (strTitle!=null)
    {
        // Errors from loading, casting or calling the title class are swallowed, including the
        // NullPointerException raised when titleClass is absent, so the title keeps its property
        // value.
        try
        {
           WapTitleInterface t = (WapTitleInterface)(Class.forName(strTitleClass).newInstance());
           strTitle = t.generateTitle(strTitle, this);
        }
        catch (Exception e) { }

      if( strTitle.indexOf("%") >= 0 )
          strTitle = insertVariables( strTitle );
    }

    // The "\\n" is a literal backslash-n in Java, which becomes a line break once it sits inside
    // the JavaScript string passed to alert.
    String failLoadProp   = "The specified device was no longer valid.\\n" +
                            "       Reloading the properties page.      ";

    String failSaveProp   = "        Failed to save properties        \\n" +
                              "The specified device was no longer valid.\\n" +
                              "      Reloading the properties page.       ";

    // Placeholder text used when no message is chosen; it is only shown if isProb is true, and
    // every branch that sets isProb true replaces it.
    String dlgStr = new String(" ");
    boolean isProb = true;

    // Only the exact values "load" and "save" pick a message; a null value or any other value
    // suppresses the alert.
    String gqs = getQueryString("whenDeleted");
    if( gqs == null )
        isProb = false;
    else if( gqs.equals("load") )
    {
        dlgStr = failLoadProp;
        isProb = true;
    }
    else if( gqs.equals("save") )
    {
        dlgStr = failSaveProp;
        isProb = true;
    }
    else
        isProb = false;


HTMLOutput("\n  \n  <title></title>\n  \n  <STYLE TYPE=\"text/css\"><!--\n    BODY {font: 10pt \"Arial\"; color:black}\n    H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: blue}\n    H2 {font: 12pt \"Arial\"; font-weight: bold; color: maroon}\n ");
HTMLOutput("   P  {font: 10pt/12pt \"Arial\"; }\n    -->\n  </STYLE>\n  \n  </head>\n");
HTMLOutput("<SCRIPT LANGUAGE=\"JavaScript\">\n");

// Emits var x = "show" (or "noshow") followed by if( x == "show")alert("...").
HTMLOutput("var x = \"");
HTMLOutput(isDlgBox(isProb));
HTMLOutput("\"\n  \n  if( x == \"show\")");
HTMLOutput("alert(\"");
// dlgStr is placed inside a double-quoted JavaScript string, so the messages must not contain an
// unescaped double quote.
HTMLOutput(dlgStr);
HTMLOutput("\");\n  \n  </SCRIPT>\n  <body background=\"img/texture_back.jpg\" topmargin=\"0\" leftmargin=\"0\">\n  <A NAME=\"help\"></A>\n  \n  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n      <tr>\n          <td height=7 align=left background=\"img/back_top.jpg\"></td>\n");
HTMLOutput("      </tr>\n  </table>\n  \n  <table border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n      <tr>\n          <td width=\"50\"></td>\n          <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"2\" width=\"100%\">\n                <tr>\n");
HTMLOutput("                  <td align=\"center\"></td>\n                  <td width=\"1\">\n                  </td>\n                </tr>\n              </table>\n      </tr>\n  </table>\n  \n  <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\" height=\"95%\">\n");
// Closes the layout; the content cell is written empty because nothing is included here.
HTMLOutput("       <tr>\n         <td width=\"50\"></td>\n          <td valign=\"top\"></td>\n       </tr>\n  </table>\n  \n  </body>\n  </html>");

  }
}
