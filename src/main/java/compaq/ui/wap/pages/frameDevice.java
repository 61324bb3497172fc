/*
 * Sets up the workspace frameset for the device behind a notice. The notice id from the Id
 * parameter selects the device, and the left and right frame targets are stored as query values
 * before frameWorkspace is included to draw the frames. A missing notice or a deleted device sends
 * the right frame to pageDeviceRemoved; otherwise it shows pageDeviceUrls for the device's key.
 */
package compaq.ui.wap.pages;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class frameDevice extends WapObject
{
  public UserClass getUserClass(){ return UserClass.getUserClass("USER");}
 public void processData()
 {
  HTMLOutput( "<html>" );

  setQueryString("left","pageMenu");
  setQueryString("leftQuery","parentmenu=i");
  setQueryString("back","asdfa");
  setQueryString("right","pageWbem");

  // parseInt throws if Id is absent or not a number, so callers must pass a numeric notice id.
  int NoticeId=Integer.parseInt(getQueryString("Id"));

  NoticeObject n=NoticeObject.getNotice(NoticeId);
  Device d=null;
  if(n==null)
  {
      setQueryString("rightQuery","title=Device");
      setQueryString("rightQuery","waplet=pageDeviceRemoved");
  }
  else
  {
    d=n.getDevice();
  }

  if(getQueryString("topMenuIndex")!=null)
  {
      setQueryString("leftQuery","topMenuIndex="+getQueryString("topMenuIndex"));
      setQueryString("rightQuery","topMenuIndex="+getQueryString("topMenuIndex"));
  }
    if(d!=null)
    {
      setQueryString("rightQuery","title=Device: "+d.getDeviceName());
      if(d.isDeviceDeleted())
        setQueryString("rightQuery","waplet=pageDeviceRemoved");
      else
      {
       setQueryString("rightQuery","waplet=pageDeviceUrls");
       setQueryString("rightQuery","dId="+d.getDeviceDbKey());
       setQueryString("rightQuery","hId="+"XE_DEVICE_LINKS");
      }
    }
    include(null,"frameWorkspace");
    HTMLOutput( "</html>" );
 }
}
