/*
 * Writes a placeholder HTML page with a centred loading message.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class pageDefault extends WapObject
{
    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        HTMLOutput("<html>");
        // Nothing on the page replaces the message; it stays until the frame is loaded with
        // another page.
        HTMLOutput(
"\n" +
"  <head>\n" +
"  <title>XE Default Page</title>\n" +
"  </head>\n" +
"  \n" +
"  <body bgcolor=\"#FFFFFF\">\n" +
"  \n " +
" <p align=\"center\"><strong>... Loading Page ... </strong></p>\n" +
"  </body>\n" +
"  </html>");

    }
}
