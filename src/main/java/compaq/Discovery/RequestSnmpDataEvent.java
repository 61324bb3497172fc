/*
 * Automation event, id 11, whose constructor builds an SnmpDiscoveryHandler from its own source,
 * device and address for the receiver to use. The setter can replace that handler later.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;

public class RequestSnmpDataEvent extends AutomationEvent
{
//constructor
    public RequestSnmpDataEvent(Object source, Device device, String address)
    {
            super(source);
            //makes a snmpDiscoveryHandler and gives it to the event
            snmpDiscoveryHandler = new SnmpDiscoveryHandler(source, device, address);
    }

    public int getEventId()
    {
                    return 11;
    }

    public SnmpDiscoveryHandler getSnmpDiscoveryHandler()
    {
                    return snmpDiscoveryHandler;
    }

    /**
     * Replaces the constructor-built handler, so later getSnmpDiscoveryHandler calls return this
     * one.
     */
    public void setSnmpDiscoveryHandler(SnmpDiscoveryHandler snmpHandler)
    {
                    snmpDiscoveryHandler = snmpHandler;
    }

// data members
    SnmpDiscoveryHandler snmpDiscoveryHandler;

}
