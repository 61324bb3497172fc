/*
 * Sets up the workspace frameset for one event notice: the left frame is pageMenu with the
 * standard menu, and the right frame runs pageEventDetails inside pageWbem. The page title comes
 * from the localized label of the notice type, looked up in the NoticeType bundle in the user's
 * language.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.NoticeObject;
import compaq.Security.UserClass;
import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;

public class frameNotice extends WapObject
{
  public UserClass getUserClass(){ return UserClass.getUserClass("USER");}
  public void processData()
  {
  HTMLOutput( "<html>" );

  setQueryString("left","pageMenu");
  setQueryString("leftQuery","parentmenu=i");
  setQueryString("back","asdfa");
  setQueryString("right","pageWbem");
  if(getQueryString("topMenuIndex")!=null)
  {
      setQueryString("leftQuery","topMenuIndex="+getQueryString("topMenuIndex"));
      setQueryString("rightQuery","topMenuIndex="+getQueryString("topMenuIndex"));
  }
    // A missing or non-numeric Id makes parseInt throw. An unknown id leaves the right frame with
    // at most the topMenuIndex, so it shows pageWbem without a waplet.
    int NoticeId=Integer.parseInt(getQueryString("Id"));
    NoticeObject n=NoticeObject.getNotice(NoticeId);

    if(n!=null)
    {
      //the event type label is used as the page title
      int typeId=n.getType();

      UIBundle uiBun=ApiUtility.getResourceClassBundle("NoticeType",getLanguage());
      String typestr=uiBun.getString("NoticeType",""+typeId,"label");

      setQueryString("rightQuery","title=Event:"+typestr);
      setQueryString("rightQuery","waplet=pageEventDetails");
      setQueryString("rightQuery","Id="+getQueryString("Id"));
      setQueryString("rightQuery","hId="+"XE_EVENT_ALARMS");

    }

    include(null,"frameWorkspace");
    HTMLOutput( "</html>" );

  }
}
