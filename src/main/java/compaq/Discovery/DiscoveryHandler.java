package compaq.Discovery;

public class DiscoveryHandler
{
    /** updateDeviceObj
     *  adds or updates a device to the Device Cache and creates a Notice
     *  as needed.
     *
     *  subclasses override this with a more specific version of updateDeviceObj
     */
    public void updateDeviceObj(){}

    /** generateEvents
     *  generates any events that will be fired after adding/updating
     *  a device to device cache.
     *
     *  subclasses override this with a more specific version of generateEvents
     */
    public void generateEvents(){}
}
