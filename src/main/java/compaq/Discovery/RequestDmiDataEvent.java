/*
 * Automation event, id 26, whose constructor builds a DmiDiscoveryHandler from its own source,
 * device and address, so whoever receives the event gets a ready handler. The setter can swap in a
 * different handler afterwards.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;

public class RequestDmiDataEvent extends AutomationEvent
{

    public RequestDmiDataEvent(Object source, Device device, String address)
    {
            super(source);
            //makes a dmiDiscoveryHandler and gives it to the event
            dmiDiscoveryHandler = new DmiDiscoveryHandler(source, device, address);
    }

    public int getEventId()
    {
                    return 26;
    }

    public DmiDiscoveryHandler getDmiDiscoveryHandler()
    {
                    return dmiDiscoveryHandler;
    }

    /**
     * After this call the getter returns the new handler, and the one built in the constructor is
     * no longer referenced here.
     */
    public void setDmiDiscoveryHandler(DmiDiscoveryHandler dmiHandler)
    {
                    dmiDiscoveryHandler = dmiHandler;
    }

// data members
    DmiDiscoveryHandler dmiDiscoveryHandler;

}
