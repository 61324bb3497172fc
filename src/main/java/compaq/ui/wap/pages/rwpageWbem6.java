package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

import java.net.URLEncoder;

/******************************************************************************
*
*  <I>rwpageWbem6 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem6 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("USER"); }

  /***************************************************************************************
  * <I>processData</I>
  * Process and output the page.  This method builds the HTML content of the page.
  **************************************************************************************/

  public void processData()
  {
HTMLOutput("<HTML>");
// the query value is encoded so it cannot break out of the frame's src attribute
String nodecmxpage = "NodeCMX?whenDeleted="+URLEncoder.encode(String.valueOf(getQueryString("whenDeleted")));
// A missing whenDeleted parameter becomes "null" through String.valueOf, giving
// "NodeCMX?whenDeleted=null". A value of load gives "NodeCMX?whenDeleted=load".
HTMLOutput("<HEAD>\n  <META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=iso-8859-1\">\n  <TITLE>\n  Redwood HTML Test Page\n  </TITLE>\n  </HEAD>\n  \n  <FRAMESET ROWS = \"25%, 75%\">");
// The top 25% frame loads nodecmxpage. The lower 75% frame starts with an empty source.
HTMLOutput("<FRAME NAME = \"nodecmxconfig\" AUTOSCROLLING = \"yes\"  src=\"");
HTMLOutput(nodecmxpage);
HTMLOutput("\">\n   \n        <FRAME NAME = \"nodecmx\" SCROLLING = \"no\" NORESIZE SRC = \"\">\n  \n    </FRAMESET>\n  \n  </FRAMESET>\n  </HTML>");

  }


}
