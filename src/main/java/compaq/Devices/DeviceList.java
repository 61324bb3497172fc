package compaq.Devices;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/*
 *
 * DeviceList
 * Records discovered devices in the database, assigns them unique
 * keys and keeps their SNMP and IP address data up to date.
 */
public class DeviceList {

  /**
   * Created once when the class loads. Any construction failure ends the JVM with status 1.
   */
  public static DeviceList allDevices = null; //Singleton master list
                                              //of devices found
  static {
    try {
        allDevices = new DeviceList();
    } catch (Exception ex) {
      ex.printStackTrace();
        System.exit(1);
    }
  }

	/*
	* Constructor
	* Private so that only the singleton instance above exists.
	*/
	private DeviceList() {
  }


   /**
   * Checks if table of devices is empty.
   *
   * @return value True = empty , False not empty
   */
   public boolean isDatabaseEmpty ( Connection con ) {
  	// Any exception leaves this true, so a failed query is reported as an empty table.
  	boolean isEmptyFlag=true;

  	try{
        Statement queryStmt = con.createStatement();
        ResultSet rs = queryStmt.executeQuery("SELECT DeviceKey FROM devices");

        // One row decides the answer; the rest are not read.
        if(rs.next()) {
          isEmptyFlag=false;
        }
    //clean up.
        rs.close();
        queryStmt.close();
      }catch(SQLException e){
          e.printStackTrace();
      }catch(Exception e){
        System.out.println(e.getMessage());
        e.printStackTrace();
      }
    return(isEmptyFlag);
   }

	/**
    * Checks if device currently exists in the database.
    *
		* If the device is found, its database key is stored in the device
		* and its SNMP update flag is set when the stored SNMP value differs
		* from the device's current one.
    *
    * Returns false if device does not exist in the database
    *
		* @return true if the device is logged
		*
	*/
	public boolean isDeviceLogged ( Connection con, Device device ) {
		// Exceptions are printed and the result stays false.
		boolean isDeviceLoggedFlag=false;    // assume the device does not exist
		int     nSnmpFlag;
		int     deviceDbKey;
		try{
      String queryDeviceName = "SELECT DeviceKey, name, SNMP FROM devices WHERE name = ?";

			PreparedStatement queryStmt = con.prepareStatement(queryDeviceName);
			queryStmt.setString(1, String.valueOf(device.getDeviceName()));

			ResultSet rs = queryStmt.executeQuery();

			// Only the first row with this name is used.
			if(rs.next()) {
				deviceDbKey = rs.getInt("DeviceKey");
			    rs.getString("name");
			    nSnmpFlag   = rs.getInt("SNMP");

			    device.setDeviceDbKey( deviceDbKey );
			    // The update flag is touched only when stored and current SNMP values differ. It
			    // becomes true only if the device now reports 1. Any other change sets it false,
			    // so addDevice does not write that change.
			    if (nSnmpFlag != device.getSnmpEnabled()){
			    	if (device.getSnmpEnabled() == 1){
			    	    // update flag to 1
			    	    device.setUpdateSnmpFlag(true);
			    	}else{
			    		// update flag to 0
			    		device.setUpdateSnmpFlag(false);
			    	}
			    }

			    isDeviceLoggedFlag=true;
			}

		//clean up.
			rs.close();
			queryStmt.close();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
	  System.out.println(e.getMessage());
	  e.printStackTrace();
		}
	    return(isDeviceLoggedFlag);
	}    // end of the isDeviceLogged method


    /**
      * Writes the device's SNMP enabled value to its record in the
      * devices table.
      */
    public void updateSnmpField ( Connection con, Device device ) {

        try{
            // Only 1 or 0 is written; any SNMP value other than 1 is stored as 0. Every row with
            // this name is updated.
            String updateBoolean="UPDATE devices SET SNMP =";
            if (device.getSnmpEnabled() == 1){
                updateBoolean=updateBoolean + "1" + " WHERE name = ?";
            }else{
                updateBoolean=updateBoolean + "0" + " WHERE name = ?";
            }
            PreparedStatement queryStmt = con.prepareStatement(updateBoolean);
            queryStmt.setString(1, String.valueOf(device.getDeviceName()));
            queryStmt.executeUpdate();

    //clean up.
            queryStmt.close();
        }catch(SQLException e){
            e.printStackTrace();
        }catch(Exception e){
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }



    /**
    * This method updates the IPAddresses database only when a device was
    * found to be already logged. It keys for a particular device by finding
    * a device key value equal to the devices dbKey value as shown below:
    *
    *         if (device found)
    *             search for device in IPAddresses table as shown below
    *                  SELECT IPAddress from IPAddress WHERE DeviceKey = 'dbDeviceKey'
    *
    *             if ( IPAddress found )
    *                if ( NOT Equal to the newly acquired IPAddress )
    *                    update field as shown below:
    *                       UPDATE IPAddress SET IPAddress = deviceIpAddress WHERE dbDeviceKey
    *
   */
  public void updateIpData ( Connection con, Device device ) {

  		String ipAddressStr;

   		try{
    		Statement queryStmt = con.createStatement();

    		// Uses the key that isDeviceLogged stored in the device. Only the first stored row is
    		// compared, and only with the device's address 0.
    		String queryIp = "SELECT DeviceKey, IPAddress from IPAddress WHERE DeviceKey = " + device.getDeviceDbKey();

  			ResultSet rs = queryStmt.executeQuery( queryIp );

    		if(rs.next()) {
    			rs.getInt("DeviceKey");
  	  		    ipAddressStr  = rs.getString("IPAddress");
  				ipAddressStr  = ipAddressStr.trim();  	    // remove spaces

  				// take action only if the IP addresses are different
  				String testStr = device.getIpAddress(0);

  				if ( !testStr.equals(ipAddressStr) ) {
  					queryStmt.close();
	            	// Rewrites every IPAddress row with this key.
	            	PreparedStatement updateStmt = con.prepareStatement( "UPDATE IPAddress SET IPAddress = ? " +
  					                          "WHERE deviceKey = " + device.getDeviceDbKey());
	            	updateStmt.setString(1, testStr);
  					updateStmt.executeUpdate();
  					updateStmt.close();
  				}
  			}

      // clean up.
  	    	rs.close();
        	queryStmt.close();
      }catch(SQLException e){
        	e.printStackTrace();
      }catch(Exception e){
        System.out.println(e.getMessage());
        e.printStackTrace();
      }
  }  // end of the updateIpData method


	 /**
    *
    * No duplicate entries shall exist in the database. A device shall be unique
    * defined a unique name.
    *
    * If devices are not found in the database, then they shall be added. The
    * unique deviceKey assigned to that device shall be used to assign
    * the device a unique IPAddress in the database.
    *
  	* Searching for a previously logged device based on a device Name,
  	* as shown below.
  	*
  	*  1) if a previously logged device is found to be SNMP enabled
  	*     then the SNMPEnabled field for the specific entry is
  	*     UPDATED accordingly.
  	*
    */
    public void addDevice (Device device) {
  		// con runs the insert, con2 runs reads and the updates of an existing device, and conIp
  		// runs the IP insert.
  		Connection con   = null;
  		Connection con2  = null;

  		Connection conIp = null;
  		boolean dbEmptyFlag;

      try{
          // get a connection to the write data statements
			con  = DatabaseManager.theDatabase.getConnection("Devices.DeviceList:335");
          // get a connection to the read data statements
			con2 = DatabaseManager.theDatabase.getConnection("Devices.DeviceList:336");

    		// a) ask if database is empty or not
			dbEmptyFlag = isDatabaseEmpty(con2);

    		// a.1 if not empty then search for a previously logged device
			if(!dbEmptyFlag){
				boolean dbDeviceLoggedFlag = isDeviceLogged( con2,device );

    		// if device found then take the following action:
				if(dbDeviceLoggedFlag){
					// if device found then make calls to update the records
					// accordingly. i.e. any previously logged device data shall
					// be updated (or overwritten) to reflect device changes
					// presented by the newly discovered data.
					if ( device.getUpdateSnmpFlag() ) {
						updateSnmpField( con2, device );
					}
					// The IP comparison reads address 0, so it runs only when the device has at
					// least one address.
					if (device.ipTable.size() > 0) {
						updateIpData( con2, device );
					}

					// cleanup before you escape
					con.close();   // close the connections
					con2.close();

					// return to caller
					return;
				}
			}

        // separate connection for the IP address insert
			conIp    = DatabaseManager.theDatabase.getConnection("Devices.DeviceList:376");

    		// code for getting statement for accessing data
			Statement queryStmt    = con2.createStatement();

			// The Discovered column gets the insert time, bound as a string.
			Date cDate = new Date();
			Timestamp ts = new Timestamp(cDate.getTime());

			// Fixed insert values: type 1, IP-addressable, not IPX-addressable and SNMP 0,
			// whatever the device reports. HTTP is 1 only for actively discovered devices.
			int typeIntVal=1;
			int ipAddrIntVal=1;
			int ipxAddrIntVal=0;
			int snmpIntVal=0;
			int httpIntVal=0;
			String insertRequest;

        // b) load default device "parameters" into the device record
			if(device.getActiveDiscoveryFlag()){
				httpIntVal=1;
			}

        // c) add to the devices database
			if(dbEmptyFlag){
			// the first device gets DeviceKey 1
				insertRequest= "INSERT INTO devices" +
	           "    (DeviceKey, Name, GUID, Discovered, Type, IPAddressable, IPXAddressable, SNMP, HTTP, StatusLastChanged) " +
	           "  VALUES ( 1, " +
	                "?, "+
	                "?, "+
	                "?, " +
	                " " + typeIntVal + ", "+
	                " " + ipAddrIntVal + ", " +
	                " " + ipxAddrIntVal + ", " +
	                " " + snmpIntVal + ", " +
	                " " + httpIntVal + "," +
	               "?)" ;
		    }else{
		    // if table is not empty then "derive" the starting value from the
		    // last DeviceKey value in the table for keying purposes
				insertRequest= "INSERT devices" +
					"  SELECT MAX(DeviceKey)             + 1," +
						"?, "+
						"?, "+
						"?, " +
						" " + typeIntVal + ", "+
						" " + ipAddrIntVal + ", " +
						" " + ipxAddrIntVal + ", " +
						" " + snmpIntVal + ", " +
						" " + httpIntVal + ", " +
					     "? FROM devices";
			}

			PreparedStatement updateStmt = con.prepareStatement( insertRequest );
			updateStmt.setString(1, String.valueOf(device.getDeviceName()));
			updateStmt.setString(2, String.valueOf(device.getDeviceGuid()));
			updateStmt.setString(3, String.valueOf(ts));
			updateStmt.setString(4, String.valueOf(device.getStatusLastChanged()));
			updateStmt.executeUpdate();

			// d) see what device the last insertion added to the database
			String whichDevice="SELECT DeviceKey, Name, GUID FROM devices WHERE Name=?";

			// The assigned key is read back by name. If several rows share the name, the first one
			// returned is used.
			PreparedStatement whichDeviceStmt = con2.prepareStatement(whichDevice);
			whichDeviceStmt.setString(1, String.valueOf(device.getDeviceName()));
			// Reassigned so that the cleanup below closes this lookup statement.
			queryStmt.close();
			queryStmt = whichDeviceStmt;
			ResultSet rs2 = whichDeviceStmt.executeQuery();

        // e) if the query above found the device then add its corresponding IPAddress
			if(rs2.next()) {
				int nAssignedDeviceKey = rs2.getInt("DeviceKey");
				String insertRequestIp;
				insertRequestIp="INSERT INTO IPAddress" +
					"    (DeviceKey, IPAddress) " +
					"  VALUES ( " +
					nAssignedDeviceKey     + ", " +
					"?)";

				PreparedStatement updateStmtIp = conIp.prepareStatement( insertRequestIp );
				// Only the device's first IP address is stored.
				updateStmtIp.setString(1, String.valueOf(device.getIpAddress(0)));
				updateStmtIp.executeUpdate();
				updateStmtIp.close();
			}

			// clean up: close all isolated connections and result sets
			rs2.close();

			updateStmt.close();
			queryStmt.close();
    	} catch(SQLException e){
       	 	// Errors are printed and not passed on, so the caller cannot tell whether the device
       	 	// was added.
       	 	e.printStackTrace();
		}catch(Exception ex){
	  		System.out.println(ex.getMessage());
	  		ex.printStackTrace();
		}finally{
    		// clean-up, and return connection back to the connection pool.
			try{
				// Each release has its own try, so one failure does not stop the others.
				if(con   != null) DatabaseManager.theDatabase.releaseConnection(con);
			}catch(SQLException s){
			}
			try{
				if(con2  != null) DatabaseManager.theDatabase.releaseConnection(con2);
			}catch(SQLException s){
			}
			try{
				if(conIp != null) DatabaseManager.theDatabase.releaseConnection(conIp);
			}catch(SQLException s){
			}
		}
    }
}
