/*
 * Builds a two-row frameset whose 30-pixel top frame loads the title page and whose lower frame
 * loads the tree view. The query's clusterName and nodeName values are URL-encoded and passed on
 * to the tree view's source address.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

import java.net.URLEncoder;

public class left_top extends WapObject
{
    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        String leftbottom;

        HTMLOutput("<html>");
        // A missing parameter is not dropped: String.valueOf turns null into the text "null",
        // which is then encoded and sent.
        leftbottom = "left?clusterName=" + encodeParam(getQueryString("clusterName")) +
                     "&nodeName=" + encodeParam(getQueryString("nodeName"));

        HTMLOutput(
    "\n  <head>\n" +
    "  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n" +
    "  </head>\n" +
    "  <FRAMESET ROWS = \"30, *\">\n" +
    "    <FRAME NAME = \"title\" SCROLLING = \"no\" noresize target=\"title\" SRC = \"CMTitle\">");
       HTMLOutput("<FRAME NAME = \"treeview\" SCROLLING = \"no\" target=\"treeview\" SRC = \"");
       HTMLOutput(leftbottom);
       HTMLOutput("\"    >\n" +
    "  </FRAMESET>\n" +
    "  \n" +
    "  </html>");

    }

    /**
     * Uses the one-argument URLEncoder.encode, so spaces become "+" and other unsafe characters
     * become percent escapes in the platform's default charset.
     */
    private static String encodeParam(String value)
    {
        return(URLEncoder.encode(String.valueOf(value)));
    }
}
