/*
 * Writes the administrator's account page: an explanatory paragraph, a link for creating a new
 * account, and a table of accounts with their access level. processData reads all users from
 * WbemUser.getAllUsers, splits them into three Vectors by class, and prints administrators,
 * operators and read-only operators in that order, with each name linking to the UserProperty
 * waplet. When the request carries firstRun, the waplet is also marked as configured. getUserClass
 * names the ADMINISTRATOR class.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;
import java.util.Vector;

public class UserConfig extends WapObject
{
  public UserClass getUserClass()
  {
     return UserClass.getUserClass("ADMINISTRATOR");
  }

  public void processData()
  {
    HTMLOutput("<wapdoc>");
    HTMLOutput("\n  <! Access user list and get all users according to their types >");

    String firstRun = getQueryString("firstRun");
    String userName = getQueryString("userName");
    Enumeration item;
    Vector admins = new Vector(10);
    Vector operators = new Vector(10);
    Vector users = new Vector(10);
    String target = new String("UserProperty");
    int TABLEFactor = 3;


    // Unlike UTable, this page skips no account, including the one viewing the page.
    item = WbemUser.getAllUsers();
    while ( item.hasMoreElements() )
    {
      WbemUser tempItem = (WbemUser) item.nextElement();

      // Anything that is not ADMIN or OPERATOR is grouped with the read-only operators.
      if (tempItem.getUserClass() == UserClass.ADMIN)
        admins.addElement(tempItem);
      else if (tempItem.getUserClass() == UserClass.OPERATOR)
        operators.addElement(tempItem);
      else
        users.addElement(tempItem);
    }

    // Only the presence of firstRun matters; any value triggers the marking.
    if (firstRun != null)
    {
      // If the Waplet is called from the first run configuration, mark this
      // waplet as configured.
      FirstRunUtility fr = new FirstRunUtility();
      // FirstRunUtility is opened, told that this waplet is configured, and closed before any
      // account rows are written.
      fr.setWapletAsConfigured(this);
      fr.close();
    }

    HTMLOutput("<p>");
    HTMLOutput("\n  Compaq Insight Manager XE Account Configuration provides a way to add new user");
    HTMLOutput("\n  accounts. To add a new user account, select the [<b>New User Account</b>] link.");
    HTMLOutput("\n  To change the access level and/or password of an existing user account, select");
    HTMLOutput("\n  the" + " desired <i>User Name</i> from the list below and then make the required");
    HTMLOutput("\n  changes. To remove an existing user account, select the desired <i>User Name</i>");
    HTMLOutput("\n  from the list below and then delete the account. Please view the on-line help");
    HTMLOutput("\n  for more detailed information regarding user accounts.");
    HTMLOutput("\n  </p>");
    HTMLOutput("\n  <TABLE border=\"0\" width=\"100%\">");
    HTMLOutput("\n  <TR WIDTH=\"100%\"  ><TD ALIGN=left VALIGN=baseline NOWRAP BORDER=0 WIDTH=\"100%\" >");
    // Right after this caption comes a link that opens the UserProperty waplet, named by target,
    // through pageWbem with a title, userClass ADMIN and a help id.
    HTMLOutput("\n  <FONT SIZE=4  FACE=\"Arial,Courier New,Times New Roman\">User Accounts &nbsp;&nbsp;</FONT><FONT SIZE=\"-1\">");
// Link for adding a new user to the waplet.
    HTMLOutput(String.valueOf(String.valueOf("<a href=\"pageWbem?title=New+User+Account&waplet=").concat(String.valueOf(target))).concat(String.valueOf("&userClass=ADMIN&hId=XE_ADMIN_ACCOUNTS\"><span style=\"color: blue\"><b>[New User Account]</b></span></a>")));
    HTMLOutput("</FONT>");
    HTMLOutput("\n  </TD></TR>");
    HTMLOutput("\n  </TABLE>");
    HTMLOutput("\n  ");
    HTMLOutput("\n  <hr>");
    HTMLOutput("\n  <br>");
    HTMLOutput("\n  <br>");
    HTMLOutput("\n  <table cellspacing= cellpadding=3>");
    HTMLOutput("\n  <tr><td><b>User Name</b>&nbsp;&nbsp;&nbsp;&nbsp;</td><td><b>Access</b>&nbsp;&nbsp;&nbsp;</td></tr>");
    HTMLOutput("\n  <tr><td colspan=2><hr></td></tr>\n");

    //this is the first group of admins
    item=admins.elements();
    // Group order fixes table order: all administrators, then operators, then read-only operators,
    // each in the order getAllUsers returned them.
    while(item.hasMoreElements())
    {
      userName=((WbemUser)item.nextElement()).getUserName();
      // Each row links to pageWbem for editing that account, so user bob gives
      // userName=bob&hId=XE_ADMIN_ACCOUNTS in the link, with bob as the link text and
      // Administrator as the access.
      HTMLOutput(String.valueOf(String.valueOf(String.valueOf(String.valueOf("<tr><td><a href=\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName=").concat(String.valueOf(userName))).concat(String.valueOf("&hId=XE_ADMIN_ACCOUNTS\">"))).concat(String.valueOf(userName))).concat(String.valueOf("</a></td><td>Administrator</td></tr>")));
    }

    // this is the second group
    item=operators.elements();
    while(item.hasMoreElements())
    {
      userName=((WbemUser)item.nextElement()).getUserName();
      HTMLOutput(String.valueOf(String.valueOf(String.valueOf(String.valueOf("<tr><td><a href=\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName=").concat(String.valueOf(userName))).concat(String.valueOf("&hId=XE_ADMIN_ACCOUNTS\">"))).concat(String.valueOf(userName))).concat(String.valueOf("</a></td><td>Operator</td></tr>")));
    }

    // this is the third group
    item=users.elements();
    while(item.hasMoreElements())
    {
      userName=((WbemUser)item.nextElement()).getUserName();
      // Rows for the third group differ from the operator rows only in their access label.
      HTMLOutput(String.valueOf(String.valueOf(String.valueOf(String.valueOf("<tr><td><a href=\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName=").concat(String.valueOf(userName))).concat(String.valueOf("&hId=XE_ADMIN_ACCOUNTS\">"))).concat(String.valueOf(userName))).concat(String.valueOf("</a></td><td>Operator (Read Only)" + "</td></tr>")));
    }
    HTMLOutput("</table>");
    HTMLOutput("\n  </wapdoc>");
  }
}
