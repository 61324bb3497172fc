/*
 * Announces a completed device delete: the key set by setDeleteDeviceId is resolved to its Device
 * in determineOutputState and sent out in a device-deleted event.
 */
package compaq.Devices.components;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;

public class DeletedDeviceEventGenerator extends ManagementAutomatableAdapter {

    public void setDeleteDeviceId( Object eventData ) {
        deleteDeviceId = ( Integer )eventData;
    }

    public Object getDeleteDeviceId() {
        return deleteDeviceId;
    }

    /**
     * Kept after a successful run, so calling again on the path fires the event again for the same
     * key.
     */
    Integer deleteDeviceId = null;

    public boolean determineOutputState( boolean comingFromPath )
    {
        // Verify valid inputs
        if( !comingFromPath ) {
            // Off the path the stored key is dropped and no event is fired; a missing key also
            // fires nothing.
            deleteDeviceId = null;
            return false;
        }
        if( deleteDeviceId == null ) {
            return false;
        }

        Device device = Device.getDeviceById( deleteDeviceId );

        // Fire an event notifying others that the device has been deleted
        GenericEvent deviceDeletedEvent = new GenericEvent( this, "compaq.DeviceDeleted", device );
        InterconnectEngine.maEngine.fireEvent( deviceDeletedEvent );

        return true;
    }

    public void destroy() {
    }

    public String ComponentName() {
        return "DeletedDeviceEventGenerator";
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }
} // End of class
