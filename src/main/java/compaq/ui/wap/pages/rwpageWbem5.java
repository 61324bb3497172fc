package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

/******************************************************************************
*
*  <I>rwpageWbem5 - a WapObject page.</I>
*
******************************************************************************/

public class rwpageWbem5 extends WapObject
{

  /************************************************************************************
  * <I>getUserClass.</I>
  * Get the user class associated with this page.
  * @see compaq.Security.UserClass
  * @see compaq.Security.UserSession
  ***********************************************************************************/
  public UserClass getUserClass() { return UserClass.getUserClass("ADMINISTRATOR"); }

  /***************************************************************************************
  * <I>processData</I>
  * Process and output the page.  This method builds the HTML content of the page.
  **************************************************************************************/
  public void processData()
  {
// The markup is fixed and no request data reaches it. The top 30% frame loads ClusterCMX with
// par=UseDefault&value=true, and the lower 70% frame starts with an empty src.
HTMLOutput("<html>\n  \n  <head>\n  <meta http-equiv=\"Content-Type\"\n  content=\"text/html; charset=iso-8859-1\">\n  <title>Compaq Insight Manager</title>\n  </head>\n  \n  <frameset   rows=\"30%,70% \">\n      <frame name = \"clustercmxconfig\" src=\"ClusterCMX?&par=UseDefault&value=true\" AUTOSCROLLING=\"yes\"  >\n      <frame name = \"clustercmx\" src=\"\"  scrolling=\"no\" NORESIZE  >\n   </frameset>\n  </html>");

  }
}
