/*
 * Writes the fixed top-level frameset of the console for any USER-class session. A 125-pixel top
 * band holds a 36-pixel title frame above a 250-pixel topnav menu and a topStatus frame, with a
 * 140-pixel logoFrame on the right. The rest of the window is the workspace frame, which starts at
 * pageDefault. Other pages address these frames by the names given here, so renaming one breaks
 * those targets.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class frameMain extends WapObject
{
  public UserClass getUserClass() { return UserClass.getUserClass("USER"); }

  public void processData()
  {
    HTMLOutput( "<html>" );
    HTMLOutput( "\n  <head>\n  <title>Compaq Insight Manager</title>\n  </head>\n  <frameset  rows=\"125,*\" border=\"0\" frameborder=\"no\" framespacing=\"0\">\n      <frameset  cols=\"*, 140\" border=\"0\" frameborder=\"no\" framespacing=\"0\">\n          <frameset  rows=\"36,*\"");
    HTMLOutput( " border=\"0\" frameborder=\"no\" framespacing=\"0\">\n              <frame src=\"title\" marginwidth=\"10\" marginheight=\"0\" scrolling=\"no\" noresize name=\"titleFrame\">\n              <frameset  cols=\"250,*\" border=\"0\" frameborder=\"no\" framespacing=\"0\">\n");
    HTMLOutput( "                  <frame src=\"pageHeader?parentmenu=root\" marginwidth=\"10\" marginheight=\"0\" scrolling=\"no\" noresize name=\"topnav\">\n                  <frame src=\"pageHeaderRight\" marginwidth=\"10\" marginheight=\"0\" scrolling=\"no\" noresize name=\"topStatus\">\n");
    HTMLOutput( "              </frameset>\n          </frameset>\n          <frame src=\"pageHeaderFarRight\" marginwidth=\"10\" marginheight=\"0\" scrolling=\"no\" noresize name=\"logoFrame\">\n      </frameset>\n      <frame src=\"pageDefault\" marginwidth=\"0\" marginheight=\"0\"");
    HTMLOutput( " scrolling=\"auto\" name=\"workspace\">\n      <noframes>\n          <body>\n          </body>\n      </noframes>\n  </frameset>\n  </html>" );

  }
}
