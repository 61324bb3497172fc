/*
 * Returns a two-row frameset that ui/appFrame2 in appFrame points to. A zero-height hidden frame
 * loads hiddenFrame above a full-height appframe that loads frameMain, neither resizable, with a
 * noframes notice for browsers that lack frame support.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class appFrame2 extends WapObject {

  public UserClass getUserClass() {

    return UserClass.getUserClass("USER");
  }

  public void processData() {

    HTMLOutput("<html>");
    HTMLOutput("<head>\n" +
"  <title>Compaq Insight Manager XE</title>\n" +
"  </head>\n" +
"  <frameset framespacing=\"0\" border=\"false\" frameborder=\"0\" rows=\"0,100%\">\n" +
"  <frame name=\"hidden\" src=\"hiddenFrame\" noresize>\n" +
"  <frame name=\"appframe\" src=\"frameMain\" scrolling=\"auto\"");
    HTMLOutput(" noresize marginwidth=\"0\" marginheight=\"0\">\n" +
"  <noframes>\n" +
"  <body topmargin=\"0\">\n" +
"  <p>This page uses frames, but your browser does not support them.</p>\n" +
"  </body>\n" +
"  </noframes>\n" +
"  </frameset>\n" +
"  </SCRIPT>\n" +
"  </html>");
  }
}
