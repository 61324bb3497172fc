/*
 * Writes a short wapdoc fragment telling the user the selected device was removed from the
 * database. It also passes this page's help topic to a browser-side setBrowserHelpUrl call.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class pageDeviceRemoved extends WapObject
{
    public pageDeviceRemoved()
    {
    }

    public UserClass getUserClass()
    {
        return(UserClass.getUserClass("USER"));
    }

    public void processData()
    {
        HTMLOutput("<wapdoc>");
        HTMLOutput("\n" +
"  <SCRIPT language=\"JavaScript\">\n" +
"  setBrowserHelpUrl(\"/help/en/helpidx.htm?page=cxe00068.htm\");\n" +
"  </SCRIPT>\n" +
"  \n" +
"  <p>\n" +
"  The device selected has been removed from the database. Please select the back arrow to return \n" +
"  to the previous view.\n" +
"  </");
  // Finishes the closing wapdoc tag that the previous string leaves open at "</".
  HTMLOutput("wapdoc>");
    }
}
