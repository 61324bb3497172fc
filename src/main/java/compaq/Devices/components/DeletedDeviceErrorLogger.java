/*
 * Reports a failed device delete: with the key set by setDeleteDeviceId and an optional message
 * from setErrorMsg, determineOutputState looks the device up, fires a delete-error event for it
 * and writes an error log entry naming the device.
 */
package compaq.Devices.components;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.EventLogger;

public class DeletedDeviceErrorLogger extends ManagementAutomatableAdapter {
    public void setDeleteDeviceId( Object eventData ) {
        deleteDeviceId = ( Integer )eventData;
    }

    public Object getDeleteDeviceId() {
        return deleteDeviceId;
    }

    public void setErrorMsg( String msg ) {
        errorMsg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    Integer deleteDeviceId = null;
    String errorMsg = null;

    public boolean determineOutputState( boolean comingFromPath )
    {
        // Verify valid inputs
        if( !comingFromPath ) {
            // A call off the path discards the stored key and does nothing else.
            deleteDeviceId = null;
            return false;
        }
        if( deleteDeviceId == null ) {
            return false;
        }

        Device device = Device.getDeviceById( deleteDeviceId );

        // Fire an event notifying others that the device delete failed
        GenericEvent deleteDeviceError = new GenericEvent( this, "compaq.DeleteDeviceError", device );
        InterconnectEngine.maEngine.fireEvent( deleteDeviceError );


        // Log a suitable message
        String msg = "Delete failed for device = ".concat( String.valueOf( device.getDeviceName() ) );
        // When a message was set it follows a single space, e.g. "Delete failed for device = name
        // disk full"; otherwise the log line ends at the device name.
        if( errorMsg != null ) {
            msg = String.valueOf( String.valueOf( msg ).concat( String.valueOf( " " ) ) );
            msg = String.valueOf( String.valueOf( msg ).concat( String.valueOf( errorMsg ) ) );
        }
        EventLogger.logErrorEvent( msg );

        return true;
    }

    public void destroy() {
    }

    public String ComponentName() {
        return "DeletedDeviceErrorLogger";
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }
}
