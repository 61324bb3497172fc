/*
 * Event that carries a discovered Device and, optionally, the DiscoveryHandler that processed it.
 * Both may be null and can be set after construction, and the event id is always 10.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;

/**
 * An event that carries a discovered device and the
 * discovery handler that processed it.
 */
public class DiscoveredDeviceEvent extends AutomationEvent
{
     Device discoveredDevice;
     DiscoveryHandler handler;

     /**
      * Both fields start null here, so getDiscoveredDevice and getDiscoveryHandler return null
      * until the setters are called.
      */
     public DiscoveredDeviceEvent( Object source )
     {
		   super( source );

         discoveredDevice = null;
         handler = null;
     }

     public DiscoveredDeviceEvent(Object source, Device device,
       DiscoveryHandler discvHandler )
     {
		   super( source );

         discoveredDevice = device;
         handler = discvHandler;
     }

     /**
      * The handler stays null, so getDiscoveryHandler returns null for events built this way.
      */
     public DiscoveredDeviceEvent( Object source, Device device )
     {
		   super( source );

         discoveredDevice = device;
         handler = null;
     }

     public int getEventId()
     {
         return 10;
     }

     public Device getDiscoveredDevice()
     {
        return discoveredDevice;
     }

     public void setDiscoveredDevice(Device device)
     {
        discoveredDevice = device;
     }

     public DiscoveryHandler getDiscoveryHandler()
     {
        return handler;
     }


     public void setDiscoveryHandler(DiscoveryHandler dHandler)
     {
        handler = dHandler;
     }

}
