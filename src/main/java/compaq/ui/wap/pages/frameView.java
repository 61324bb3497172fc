/*
 * Sets up the workspace frameset for a saved device or event view. The left menu is chosen from
 * the request's parameters, and the right frame is left on pageDefault.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class frameView extends WapObject
{

  public UserClass getUserClass(){ return UserClass.getUserClass("USER"); }

  public void processData()
  {
    HTMLOutput( "<html>" );

      /**
        Determines which menu to use: PERSONAL or PUBLIC,
        editable or not, event or device view.
      **/

      setQueryString("left","pageMenu");
      String extra="";
      String editableView= getQueryString("canEdit");
      // The menu suffix combines edit and visibility: canEdit=false adds NoEdit and a missing pub
      // adds _personal. A read-only personal event view therefore uses
      // EventViewMenuNoEdit_personal, while an editable public device view uses plain
      // DeviceViewMenu.
      if (editableView!=null) if (editableView.compareTo("false")==0) extra="NoEdit";

      if(getQueryString("pub")==null)
      {
        extra += "_personal";
      }
      String viewType=getQueryString("ViewType");
      // Any ViewType containing "Event" selects the event menu; a missing or other ViewType falls
      // back to the device menu.
      if(viewType != null && viewType.indexOf("Event")>=0)
      {
         setQueryString("leftQuery","parentmenu=EventViewMenu"+extra);
      }
      else
      {
        setQueryString("leftQuery","parentmenu=DeviceViewMenu"+extra);
      }
      setQueryString("leftQuery","viewid="+getQueryString("viewid"));
      setQueryString("leftQuery","title=Device View");
      setQueryString("leftQuery","ViewType="+getQueryString("ViewType"));
      if(getQueryString("topMenuIndex")!=null)
      {
          setQueryString("leftQuery","topMenuIndex="+getQueryString("topMenuIndex"));
          setQueryString("rightQuery","topMenuIndex="+getQueryString("topMenuIndex"));
      }
      setQueryString("back","true");
      setQueryString("right","pageDefault");
      setQueryString("rightQuery","viewName = test view 1");
      include(null,"frameWorkspace");

    HTMLOutput( "</html>" );
  }
}
