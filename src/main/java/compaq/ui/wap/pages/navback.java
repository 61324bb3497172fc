/*
 * Writes a blank white page whose only job is a script that sends the browser back in its history.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class navback extends WapObject
{
    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        HTMLOutput("<html>");
        // history.go(-2) goes back two entries, not one.
        HTMLOutput(
"<head>\n  " +
"\t<script LANGUAGE=\"JavaScript\">\n" +
"  \t\twindow.history.go(-2);\n" +
"  \t</script>\n" +
"      <title></title>\n" +
"  </head>\n" +
"  \n" +
"  <body bgcolor=\"#FFFFFF\" TEXT=\"#FFFFFF\">\n" +
"  </body>\n" +
"  </html>");

    }
}
