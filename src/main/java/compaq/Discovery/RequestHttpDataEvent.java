/*
 * Automation event, id 27, whose constructor builds an HttpDiscoveryHandler from its own source,
 * device and address for the receiver to use. The setter can replace that handler later.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;

public class RequestHttpDataEvent extends AutomationEvent
{
//constructor
    public RequestHttpDataEvent(Object source, Device device, String address)
    {
            super(source);
            //makes a HttpDiscoveryHandler and gives it to the event
            httpDiscoveryHandler = new HttpDiscoveryHandler(source, device, address);
    }

    public int getEventId()
    {
                    return 27;
    }

    public HttpDiscoveryHandler getHttpDiscoveryHandler()
    {
                    return httpDiscoveryHandler;
    }

    /**
     * Replaces the constructor-built handler, so later getHttpDiscoveryHandler calls return this
     * one.
     */
    public void setHttpDiscoveryHandler(HttpDiscoveryHandler httpHandler)
    {
                    httpDiscoveryHandler = httpHandler;
    }

// data members
    HttpDiscoveryHandler httpDiscoveryHandler;

}
