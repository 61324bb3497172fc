/*
 * Deletes a batch of devices by key and reports the outcome. The caller sets the key list with
 * setDeleteDeviceList and the request with setEvent; determineOutputState then, for each key,
 * announces the pending delete, runs a DeleteDeviceProcessor, announces success or failure and
 * records a DeletedDeviceInfo. When all keys are done it replies to the request with the collected
 * results, broadcasts them, and clears the list.
 */
package compaq.Devices.components;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeletedDeviceInfo;

import java.util.Vector;

public class DeleteListProcessor extends ManagementAutomatableAdapter {
    public void setDeleteDeviceList( Object eventData ) {
        // The event data must be a Vector whose elements are Integer device keys, or the casts
        // here and in determineOutputState fail.
        deleteDeviceList = ( Vector )eventData;
    }
    public void setEvent( NetAutomationEventRequest nae ) {
        event = nae;
    }

    public Object getDeleteDeviceList() {
        return deleteDeviceList;
    }

    Vector deleteDeviceList = null;
    transient NetAutomationEventRequest event;

    public boolean determineOutputState( boolean comingFromPath )
    {
        // Verify valid inputs
        if( !comingFromPath ) {
            deleteDeviceList = null;
            return false;
        }
        if( deleteDeviceList == null ) {
            return false;
        }

        int nSize = deleteDeviceList.size();
        // One DeletedDeviceInfo per key is added below, in list order, so this capacity fits
        // exactly.
        Vector myRespData = new Vector( nSize );

        // Delete devices in list
        for( int i = 0; i < nSize; ++i ) {
            Integer deviceKeyInteger = ( Integer )deleteDeviceList.elementAt( i );

            // Fire event notification for device delete
            GenericEvent deleteDeviceEvent = new GenericEvent( this, "compaq.DeleteDevice", deviceKeyInteger );
            InterconnectEngine.maEngine.fireEvent( deleteDeviceEvent );


            // Delete device now!
            DeleteDeviceProcessor myDeleter = new DeleteDeviceProcessor( deviceKeyInteger );
            boolean delState = myDeleter.doDeleteWork();

            if( delState ) {
                GenericEvent deviceDeletedEvent = new GenericEvent( this, "compaq.DeviceDeleted", myDeleter.getDevice() );
                InterconnectEngine.maEngine.fireEvent( deviceDeletedEvent );
            } else if( myDeleter.getDevice() != null ) {
                GenericEvent deleteDeviceError = new GenericEvent( this,
                        "compaq.DeleteDeviceError",
                        myDeleter.getDevice() );
                InterconnectEngine.maEngine.fireEvent( deleteDeviceError );
            }

            DeletedDeviceInfo devDelObj = new DeletedDeviceInfo( deviceKeyInteger, delState );
            myRespData.addElement( devDelObj );



            // Pauses 500 ms at indexes 0, 10, 20 and so on; a list of 25 keys sleeps three times,
            // 1.5 s in all, and an interrupted sleep is ignored.
            if( i % 10 == 0 ) {
                try {
                    Thread.sleep( 500 );
                } catch( Exception ex ) {}
            }
        }

        // Send back response to requester
        NetAutomationEvent nae = new NetAutomationEventReply( this, "compaq.DeleteDevicesResponse", myRespData, event, null );
        InterconnectEngine.maEngine.fireEvent( nae );

        System.out.println( "Firing event from delete device done)" );
        GenericEvent deleteDeviceEvent = new GenericEvent( this, "compaq.DevicesDeleted", myRespData );
        InterconnectEngine.maEngine.fireEvent( deleteDeviceEvent );

        deleteDeviceList = null;

        return true;
    }

    public void destroy() {
    }

    public String ComponentName() {
        return "DeleteListProcessor";
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }
} // End of class
