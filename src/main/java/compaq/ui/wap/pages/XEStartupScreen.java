/*
 * Writes a complete loading page that embeds a zero-sized BrowserNavigationApplet. The page polls
 * every 2000 ms until the applet exposes isAppletLoaded, then opens appFrame2 in the top window.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class XEStartupScreen extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass("USER");
    }
    
    public void processData()
    {
        HTMLOutput("<html>");
        HTMLOutput("\n  <head>\n  <title>Compaq Insight Manager XE</title>\n      " +
            "\n  <STYLE TYPE=\"text/css\">\n      <!-- \n" +
            "          BODY,P {font: 10pt \"Arial\"; color:white} \n" +
            "       -->\n  </STYLE>\n  </head>\n  <body background=\"img/final_back.gif\" topmargin=\"0\" leftmargin=\"0\">\n");

        // The first check is itself delayed 2000 ms; while the applet object or its isAppletLoaded
        // member is null, the function reschedules itself instead of navigating.
        HTMLOutput("  <script language=\"JavaScript\">\n  \n" +
            "  function afterMinorPause()\n  {\n      if (document.AppletJunk == null || \n" +
            "          document.AppletJunk.isAppletLoaded == null)\n      {\n     " +
            "     setTimeout(\"afterMinorPause()\", 2000);\n          return;\n   ");
        HTMLOutput("   }\n          \n          \n      window.open(\"appFrame2\",\"_top\",null,true); \n  }\n" +
            "  setTimeout(\"afterMinorPause()\", 2000);\n  </SCRIPT>\n  \n  <P>A nice graphic will go here....");
//------------------hidden applet.
        HTMLOutput("<applet code=\"compaq.ui.baseapplet.BrowserNavigationApplet\"  align=\"baseline\" width=\"0\" height=\"0\"" +
            " archive=\"");
        // Concatenating with "" turns the archive value into text, so a null would be written as
        // "null".
        HTMLOutput("" + getAppletArchiveString());
        // The id AppletJunk must match the name that the polling script looks up, or the page
        // keeps waiting.
        HTMLOutput("\"" +
            "      codebase=\"\" id=AppletJunk >\n  </applet>\n  <p>Please wait while Compaq Insight Manager XE is loaded\n  \n  </body>\n  </html>" );

    }
}
