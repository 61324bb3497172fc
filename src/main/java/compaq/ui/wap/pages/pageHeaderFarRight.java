/*
 * Writes the far-right header frame: a logo linking to an outside site, and a second logo that
 * opens the support help page in a pop-up window. That logo's alt text is the configured version
 * string. A 1x1 applet at the bottom gets its archive list, two URL parameter names and the user's
 * session id as parameters.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.database.GlobalSettings;
import compaq.ui.wap.WapObject;

public class pageHeaderFarRight extends WapObject
{
    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        HTMLOutput("<html>");
        HTMLOutput("<head>\n" +
"      <title>Logo Page</title>\n" +
"  </head>\n" +
"  <body bgcolor=#FFFFFF background=\"img/bgdkblue.gif\" link=\"#000000\" vlink=\"#000000\" alink=\"#000000\" topmargin=\"1\" leftmargin=\"1\">\n" +
"  \n" +
"  <DIV align=\"center\" style=\"margin:10\">\n" +
"      <a href=\"http://www.vendor.example\"");
        // The outside site opens in a window with a fixed name, so repeated clicks reuse one
        // window.
        HTMLOutput(" target=\"CompaqHomePage\">\n" +
"          <img src=\"img/cpq_inverselogo_small.gif\" width=105 height=20 border=0 alt=\"www.vendor.example\">\n" +
"      </a>\n" +
"      <br>\n" +
"      <a href=\"#support\" onclick=\"window.open('help/en/support/compaq.htm','MapleHelp','toolbar=");
        // Finishes the feature string begun at the end of the previous output, giving the pop-up a
        // status bar, scroll bars and resizing, but no toolbar or menu bar.
        HTMLOutput(" 0,location= 0,directories= 0,status= 1,menubar= 0,scrollbars= 1,resizable= 1,copyhistory= 1')\">");
        HTMLOutput("<img src=\"img/logo_insight3.gif\" height=60 width=60 border=0 alt=\"");
        // The version string goes straight into the alt attribute. If the VersionString property
        // is not set, a fixed default text is used.
        HTMLOutput(GlobalSettings.getProperty("VersionString", "Compaq Insight Manager XE"));
        HTMLOutput("\">\n" +
"      </a>\n" +
"  <DIV>\n" +
"  \n" +
"  <BR><BR><BR><BR><BR>\n" +
"           <applet code=\"compaq.ui.StatusDisplay.EmptyApplet\" \n" +
"              align=\"baseline\" width=\"1\" height=\"1\"");

        // The archive attribute is filled in from getAppletArchiveString. The "" + turns a null
        // result into the text "null".
        HTMLOutput("archive=\"");
        HTMLOutput("" + getAppletArchiveString());
        HTMLOutput("\" codebase=\".\">\n" +
"                <param name=\"URLsend\" value=\"PostSerializedData\">\n" +
"                <param name=\"URLreceive\" value=\"GetSerializedData\">\n" +
"                <param name=\"SessionId\" value=\"");
        // The current session's id is passed to the applet, next to the URLsend and URLreceive
        // parameters that name the post and get pages.
        HTMLOutput("" + getUserSession().getId());
        HTMLOutput("\">\n" +
"           </applet>\n" +
"  </body>\n" +
"  </html>");
    }
}
