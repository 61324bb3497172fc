package compaq.Devices.components;

import compaq.Devices.Device;
import compaq.clustermonitor.identification.ClusterIdentification;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

//==========================================================================================================
// Class DeleteDeviceProcessor
// This class exists for creation of Device Object  and deletion of  device from same
//===========================================================================================================
public class DeleteDeviceProcessor {
    /**
     * doDeleteWork sets the key to null when it finishes, so each instance deletes at most once; a
     * second call returns false.
     */
    Integer deleteDeviceId;
    Device deletedDevice;
    Vector noticeTbl;
    Vector trapTbl;
    String errorMsg;

    public void setErrorMsg( String msg ) {
        errorMsg = msg;
    }

    public String GetErrorMsg() {
        return errorMsg;
    }

    public Device getDevice() {
        return deletedDevice;
    }

    /**
     * Only stores the key; no database or cache access happens until doDeleteWork.
     */
    public DeleteDeviceProcessor( Integer deviceId ) {
        deleteDeviceId = deviceId;
        noticeTbl = null;
        trapTbl = null;
        errorMsg = null;
    }

    //---------------------------------------------------------------------
    // doDeleteWork()
    // --------------
    public boolean doDeleteWork() {
        // A null key, including one already cleared by an earlier run, returns false and leaves
        // errorMsg as it was.
        if( deleteDeviceId == null ) {
            return false;
        }
        // Get The Device Object base on Device id

        deletedDevice = Device.getDeviceById( deleteDeviceId );
        // getDevice() stays null only for an unknown key; callers use that to tell an unknown key
        // from a failed delete.
        if( deletedDevice == null ) {
            return false;
        }
        // If Device Object is already Removed Earlier then return
        if( deletedDevice.isDeviceDeleted() ) {
            return false;
        }
        // Delete Device from database
        Connection con = null;
        int nRetValue = 0;
        errorMsg = null;
        noticeTbl = new Vector( 32, 8 );
        trapTbl = new Vector( 32, 8 );
        Statement stmt = null;

        try {
            // Get database connection
            con = DatabaseManager.theDatabase.getConnection();

            stmt = con.createStatement();
            String command;
            command = "DELETE from devices WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            // A zero row count is not treated as failure; every later DELETE still runs.
            int nRowCount = stmt.executeUpdate( command );
            stmt.close();
            // Remove record from DeviceCPU
            stmt = con.createStatement();
            command = "DELETE from DB_DeviceCpu WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceNames
            stmt = con.createStatement();
            command = "DELETE from deviceNames WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceInfo
            stmt = con.createStatement();
            command = "DELETE from DB_DeviceInfo WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceInfoEx
            stmt = con.createStatement();
            command = "DELETE from DB_DeviceInfoEx WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceInterfaces
            stmt = con.createStatement();
            command = "DELETE from DB_DeviceInterfaces WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceVolumes
            stmt = con.createStatement();
            command = "DELETE from DB_DeviceVolumes WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceSnmpSetting
            stmt = con.createStatement();
            command = "DELETE from deviceSnmpSettings WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from DeviceUrls
            stmt = con.createStatement();
            command = "DELETE from deviceUrls WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from IpAddress
            stmt = con.createStatement();
            command = "DELETE from IPAddress WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from IpxAddress
            stmt = con.createStatement();
            command = "DELETE from IPXAddress WHERE DeviceKey = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from trapvarbint
            stmt = con.createStatement();
            // Order matters: var-bind rows are found through trapData and notices, so they go
            // first, then trapData, then notices.
            command = "DELETE from trapVarBindData where trap_rec_id IN "
                    .concat( String.valueOf( "(Select rec_id from trapData where notice_id IN " ) )
                    .concat( String.valueOf( "(Select NoticeId  from notices WHERE Device = " ) )
                    .concat( String.valueOf( deleteDeviceId ) )
                    .concat( String.valueOf( "))" ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from trapdata
            stmt = con.createStatement();
            command = "DELETE from trapData where notice_id IN "
                    .concat( String.valueOf( "(Select NoticeId  from notices WHERE Device = " ) )
                    .concat( String.valueOf( deleteDeviceId ) )
                    .concat( String.valueOf( ")" ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove record from notices
            stmt = con.createStatement();
            command = "DELETE from notices  WHERE Device = "
                    .concat( String.valueOf( deleteDeviceId ) );
            nRowCount = stmt.executeUpdate( command );
            stmt.close();

            // Remove cached pointer
            deletedDevice.deleteDevice();

            // Delete the device's related clusters
	    		ClusterIdentification clusterIdent = new ClusterIdentification();
	    		clusterIdent.deleteCluster( deletedDevice );


        } catch( SQLException e ) {
            // Only SQLException is caught here; it records the message and marks the run as
            // failed.
            errorMsg = e.getMessage();
            nRetValue = 1;
        } catch( RuntimeException e ) {
            // A runtime failure, e.g. in the cluster deletion, also marks the run as failed.
            errorMsg = e.toString();
            nRetValue = 1;
        } finally { // Must be inside finallly block to make certain
            // pointer is released and cleanup is dones
            if( stmt != null ) {
                try {
                    stmt.close();
                } catch( SQLException closeE ) {
                    // The statement is being discarded; the result is decided elsewhere.
                }
            }
            try {
                // Runs on both paths. Clearing the key is what makes the instance single use.
                deleteDeviceId = null;
                noticeTbl = null;
                trapTbl = null;
                // The connection goes back to the manager whether or not a statement failed.
                DatabaseManager.theDatabase.releaseConnection( con );
            } catch( SQLException sqlE ) {
                // Keeps the first error. A release failure fills errorMsg only when the deletes
                // themselves succeeded.
                if( errorMsg == null ) {
                    errorMsg = sqlE.getMessage();
                }
                nRetValue = 1;
            }
        }
        // The result is true only when no SQLException was caught above.
        return nRetValue == 0;
    }
}
