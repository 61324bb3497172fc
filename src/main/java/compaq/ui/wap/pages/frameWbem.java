/*
 * Sets up the workspace frameset for a device page. Its title, waplet and help id are read from
 * the English page-property bundle under this page's own identifier. The device named by the dId
 * parameter is kept in theDevice, which setTheDeviceData later updates.
 */
package compaq.ui.wap.pages;

import compaq.Devices.Device;
import compaq.Security.UserClass;
import compaq.api.wap.wappages;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;

public class frameWbem extends WapObject
{
  public UserClass getUserClass(){ return UserClass.getUserClass("USER");}

  Device theDevice =null;

    /**
     * Needs processData to have loaded a device first. A timeout that is not an integer string
     * makes the Integer constructor throw after both community strings are already set on the
     * object, so update is never reached.
     */
    public boolean setTheDeviceData(String snmpControl,String snmpMonitor,String timeout)
    {
        theDevice.setSnmpControlCommunityString(snmpControl);
        theDevice.setSnmpMonitorCommunityString(snmpMonitor);
        theDevice.setSnmpNetworkTimeout(new Integer(timeout));
        theDevice.update();
        return true;
    }


 public void processData()
 {
      //General Init
      HTMLOutput( "<html>" );
      String deviceId = getQueryString("dId");

      theDevice = Device.getDeviceById(new Integer(deviceId));
      setQueryString("left","pageMenu");
      setQueryString("leftQuery","parentmenu=i");
      setQueryString("back","true");
      setQueryString("right","pageWbem");

      UIBundle ui = wappages.getWapPageUIBundle("en");
      String pageName = getPageIdentifier();
      String strTitle = wappages.getWapPageProperty( pageName, "title", ui );
      wappages.getWapPageProperty( pageName, "titleClass", ui );
      String strWapletName	 = wappages.getWapPageProperty( pageName, "includeClass", ui );
      wappages.getWapPageProperty( pageName, "queryString", ui );
      String hID           = wappages.getWapPageProperty( pageName, "help", ui );

      // Without a device the right frame gets no query values, so pageWbem opens with none.
      if (theDevice != null)
      {
          setQueryString("rightQuery", "title="+strTitle+":"+theDevice.getDeviceName());
          setQueryString("rightQuery","waplet="+strWapletName);
          setQueryString("rightQuery","dId="+theDevice.getDeviceDbKey());
          if( hID != null )
            setQueryString("rightQuery","hId="+hID);
      }

      include(null,"frameWorkspace");
      HTMLOutput( "</html>" );
 }
}
