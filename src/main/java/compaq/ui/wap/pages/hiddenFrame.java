/*
 * Renders a hidden frame page that holds a zero-size navigation applet with the id Applet1, plus a
 * script of helper functions. Most helpers forward to the applet only when document.Applet1
 * exists, and otherwise return an empty string, 0 or nothing. The script also keeps one shared
 * timer that reloads a named frame at a fixed interval. After more than three reloads without a
 * reset, it reports the server as down and stops the timer.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class hiddenFrame extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass( "USER" );
    }
    
    public void processData()
    {
        HTMLOutput( "<html>" );
        // tid, hdrUrl, hdrFrame and attemptCnt are page-level script state shared by
        // setTopRefreshFrame, refreshNow and resetRefreshAttempts; a tid of 0 means no timer is
        // running.
        HTMLOutput( "<head>\n  <title>Hidden Frame</title>\n  <SCRIPT ID=\"menuControl\" LANGUAGE=\"JavaScript\">\n  var tid = 0;\n  var hdrUrl = \"\";\n  var hdrFrame = \"\";\n  var attemptCnt = 0;\n  \n  \n  function goBack()\n  {\n      if (document.Applet1 != null) \n     " );
        // goBack opens the applet's previous URL in the workspace window and then selects the top
        // menu item that getCurrentTopMenuItem reports, which is always 0.
        HTMLOutput( " {\n          window.open(document.Applet1.goBack(),'workspace',null,true);\n          top.appframe.topnav.setSelected(getCurrentTopMenuItem());\n      }\n  }\n  \n  function getCurrentFramesetUrlIndex(selindex)\n  {\n      if (document.Applet1 != null) \n" );
        HTMLOutput( "      {\n          return document.Applet1.getCurrentFramesetUrl(selindex);\n      }\n      return \"\";\n  }\n  \n  function getCurrentFramesetUrl()\n  {\n      if (document.Applet1 != null) \n      {\n          return document.Applet1.getCurrentFramesetUrl();\n" );
        HTMLOutput( "      }\n      return \"\";\n  }\n  \n  function pushFrameSet(url, leftMenu, topMenu)\n  {\n      if (document.Applet1 != null) \n      {\n          document.Applet1.pushFrameSet(url);\n      }\n  }\n  \n  function flushFrameSetStack()\n  {\n      if (document.Applet1" );
        HTMLOutput( " != null) \n      {\n          document.Applet1.flushFrameSetStack();\n      }\n  }\n  \n  function getCurrentTopMenuItem()\n  {\n      return 0;\n  }\n  \n  function setCurrentTopMenuItem(menuIndex)\n  {\n      if (document.Applet1 != null) \n      {\n   " );
        HTMLOutput( "      document.Applet1.setTopMenuIndex(menuIndex);\n      }\n  }\n  \n  function setMenuIndex( menuIndex)\n  {\n      if (document.Applet1 != null) \n      {\n          document.Applet1.setMenuIndex(menuIndex);\n      }\n  }\n  \n  function  getMenuIndex()\n" );
        HTMLOutput( "  {\n      return 0;\n  }\n  \n  function getFrameStackSize()\n  {\n      if (document.Applet1 != null) \n      {\n          return document.Applet1.getFrameStackSize();\n      }\n      return 0;\n  }\n  function resetRefreshAttempts()\n  {\n      attemptCnt" );     
        // Each tick reloads the frame and counts one attempt; if resetRefreshAttempts is not
        // called in between, the fourth tick calls xeIsDown on the status frame and clears the
        // timer.
        HTMLOutput( " = 0;\n  }\n  function refreshNow()\n  {\n      window.open(hdrUrl, hdrFrame, null, true) \n      attemptCnt++;\n      if (attemptCnt > 3 && tid != 0)\n      {\n          top.appframe.topStatus.xeIsDown();\n          clearInterval(tid);\n          tid = 0;\n" );
        // interval is in seconds, so 30 gives a 30000 ms timer; a later call only replaces the
        // URL, the frame and the counter, because a running timer is kept.
        HTMLOutput( "      }\n  }\n  \n  function setTopRefreshFrame(url, frameName, interval)\n  {\n      hdrUrl = url;\n      hdrFrame = frameName;\n      attemptCnt = 0;\n      if (tid == 0)\n      {\n          tid = setInterval(\"refreshNow()\", interval*1000);\n      }\n " );
        HTMLOutput( "     return;\n  }\n  </SCRIPT>\n  </head>\n  \n  <body>\n" );
        
        // The applet is 0 by 0 pixels and gets its archive list from getAppletArchiveString.
        HTMLOutput( "<applet code=\"compaq.ui.baseapplet.BrowserNavigationApplet\"  align=\"baseline\" width=\"0\" height=\"0\" archive=\"" );
        HTMLOutput( String.valueOf("").concat(String.valueOf(getAppletArchiveString())));
        HTMLOutput( "\"   codebase=\".\" id=\"Applet1\"> \n  </applet>\n  </body>\n  </html>" );

    }
}
