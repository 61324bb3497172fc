/*
 * Writes a page holding one 600 by 30 applet whose parameters carry the names PostSerializedData
 * and GetSerializedData for sending and receiving serialized data, plus the current user session
 * id.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class bottom extends WapObject {

  public UserClass getUserClass() {

    return UserClass.getUserClass("USER");
  }

  public void processData() {
    HTMLOutput("<html>\n" +
"  \n" +
"  <head>\n" +
"  <meta http-equiv=\"Content-Type\"\n" +
"  content=\"text/html; charset=iso-8859-1\">\n" +
"  <meta name=\"GENERATOR\" content=\"Microsoft FrontPage 2.0\">\n" +
"  <title>bottom page</title>\n" +
"  </head>\n" +
"  \n" +
"  <body bgcolor=\"#FFFFFF\">\n" +
"   \n" +
"     <applet\n");
    HTMLOutput(
"          code=\"compaq.clustermonitor.ui.monitor.RedwoodUIBottomApplet\"\n" +
"          codebase=\"./\" align=\"baseline\" width=\"600\" height=\"30\"");
    HTMLOutput("archive=\"");
    // Uses the same archive list source as the splash page applet in appFrame.
    HTMLOutput("" + getAppletArchiveString());
    HTMLOutput("\">\n" +
  "          <PARAM NAME=\"URLsend\" value=\"PostSerializedData\">\n" +
  "          <param name=\"URLreceive\" value=\"GetSerializedData\">");
    HTMLOutput("<PARAM NAME=\"SessionId\" value=\"");
    // The id is read from getUserSession() when the page is built; a null session fails here with
    // a NullPointerException.
    HTMLOutput("" + getUserSession().getId());
    HTMLOutput("\">\n" +
"      </applet>\n" +
"  </body>\n" +
"  </html>");

  }
}
