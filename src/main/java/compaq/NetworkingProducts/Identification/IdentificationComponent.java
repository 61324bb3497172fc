package compaq.NetworkingProducts.Identification;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;
import compaq.netsupport.Constants;
import compaq.protocol.snmp.SnmpRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Loads a shared sysObjectId lookup table when construction starts and drops it when construction
 * ends; determineOutputState uses it to set the device's product type and name.
 */
public class IdentificationComponent extends ManagementAutomatableAdapter implements ConstructionStateListener
{
	static final long serialVersionUID = -1258093325594872739L;

	public void start()
	{
		super.start();

		// Registered here and removed in stop before super.stop, so events arrive only while the
		// component is started.
		getConstruction().addConstructionStart(this);
		getConstruction().addConstructionEnd(this);
	}

	public void stop()
	{
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}

	class idObj
	{
		public idObj(String model, int type) {this.model = model; this.type = type;}
		public int type;
		public String model;
	}

	/**
	 * Static, so all instances share one table; it is non-null only between constructionStarting
	 * and constructionCompleted.
	 */
	static Hashtable sysObjIds=null;

	public void constructionStarting(ConstructionStateEvent cse)
	{
		// The table is shared; if it has already been loaded, there is no need to load it again
		if (sysObjIds != null)
			return;
		// Created before the query, so later callers skip loading even if the query fails; a
		// failed load leaves an empty table until construction completes.
		sysObjIds = new Hashtable(250);

		Connection myConnection = null;
		Statement myStatement = null;
		ResultSet myResultSet = null;
		try
		{
			myConnection = DatabaseManager.theDatabase.getConnection("NetworkingProducts.Identification.IdentificationComponent:94");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery("select * from networkingProductsSysObjectIds"); 

			while (myResultSet.next()) 
			{
				// Column 1 is the sysObjectId, 2 the product type, 3 the model; values are trimmed
				// so keys match the dotted strings built by ParseSysObjectIdFromSnmpResponse. A
				// repeated id keeps the last row read.
				String objId = myResultSet.getString(1).trim();
				int type = myResultSet.getInt(2);
				String model = myResultSet.getString(3).trim();

				idObj o = new idObj(model, type);
				sysObjIds.put(objId, o);
			}
		}
		catch (SQLException myException)
		{
		}
		finally
		{
			if (myResultSet != null)
				try { myResultSet.close(); } catch (SQLException myE) { }
			if (myStatement != null)
				try { myStatement.close(); } catch (SQLException myE) { }
			// The connection is handed back through releaseConnection rather than closed.
			if (myConnection != null)
				try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException myE) { }
		}
	}

	public void constructionCompleted(ConstructionStateEvent cse)
	{
		// Dropping the table makes the next constructionStarting reload it;
		// SetDeviceTypeBySysObjectId needs it loaded.
		sysObjIds = null;
	}

	// Function that returns the device object this component is associated with
    public Device getDevice()
	{
		return device;
	}

	// Function that sets the device object this component is associated with
    public void setDevice(Device dev)
	{
		device = dev;
	}

	// Function that returns Identification
	public String ComponentName()
	{
		return new String("Identification");
	}

	// Function that returns true for identification. Other components return
	// true or false depending on if the type was set or not
	public boolean determineOutputState(boolean comingFromPath)
	{
		// Retrieve the IP Address and the SNMP Community String of the device;
		// if either of them is missing, no identification is attempted
		String deviceIpAddress = device.getWorkingAddress();
		String deviceCommunityString = device.getSnmpMonitorCommunityString();
		// Always returns true; identification is best-effort and never blocks the output state.
		if (deviceIpAddress == null || deviceCommunityString == null)
		{
			return true;
		}
		else
		{
			// Create a SNMP Request Object
			SnmpRequest reqObj = new SnmpRequest();
			// Set the device we are passing in
			reqObj.setDevice(device);
			reqObj.setDeviceAddress(deviceIpAddress);
			reqObj.setCommunityName(deviceCommunityString);

			// snmpTimeout declared
			int snmpTimeout = device.getSnmpNetworkTimeout();

			// When getSnmpEnabled() is 0 the timeout is halved with a floor of 1, e.g. 5 gives 2
			// and 1 gives 1.
			if (device.getSnmpEnabled()==0) 
			{
				reqObj.setNumberOfRetries("1");
				int tmpInt = snmpTimeout / 2;
				if (tmpInt < 1)
					tmpInt = 1;
				Integer snmpReducedTimeout = new Integer(tmpInt);
				reqObj.setTimeout(snmpReducedTimeout.toString());
			}
			else
			{
				reqObj.setNumberOfRetries("1");
				reqObj.setTimeout("" + snmpTimeout);
			}



			// Set the SNMP Get Object Identifier - ASN.1 String
			reqObj.setAsn1Numbers("1.3.6.1.2.1.1.2.0");
			// Perform SnmpGet on this object
			reqObj.SnmpGet();
			// The request above asks for sysObjectID.0 from the standard MIB-II system group.
			DebugOutput.log(Constants.SUBSYSTEM,25,"Performing identification on device [" + deviceIpAddress + "]");
			// Get the sysObjID just retrieved via SNMP
			String deviceSysObjectId = ParseSysObjectIdFromSnmpResponse(reqObj.getResponseBuffer());

			// Check to see if the sysObjID was successfully parsed
			if (deviceSysObjectId != null)
			{
				DebugOutput.log(Constants.SUBSYSTEM,25,"Retrieved sysObjectId [" + deviceSysObjectId + "] for device [" + deviceIpAddress + "]");
				SetDeviceTypeBySysObjectId(deviceSysObjectId);
			}
		}
		// Return true regardless of if we got the sysObjectId or not
		return true;
	}
	
	public void SetDeviceTypeBySysObjectId(String deviceSysObjectId)
    {		
		// If the SysObjectID is known, update the
		// product type for the device in the database
		idObj io = (idObj) sysObjIds.get(deviceSysObjectId);
		// Unknown ids leave the device unchanged.
		if (io != null)
		{
			DebugOutput.log(Constants.SUBSYSTEM,20,"Found sysObjectId [" + deviceSysObjectId + "] type" + io.type + " model " + io.model);

			// The product type is saved through device.update() before the product name row is
			// written.
			device.setProductType(io.type);
			device.update();
			UpdateDeviceProductNameInformation(io.model);
		}
	}
	
	public void UpdateDeviceProductNameInformation( String productModel )
	{
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		// A null model writes nothing.
		if( productModel == null ) return;
		try
		{
			myConnection = DatabaseManager.theDatabase.getConnection("NetworkingProducts.Identification.IdentificationComponent:286");
			myStatement = myConnection.createStatement();
			// does entry exist for devicekey?
			myResultSet = myStatement.executeQuery("select * from DB_DeviceInfoEx where DeviceKey="+device.getDeviceDbKey() );

			// yes, update its product name; no, insert an entry with default values
			if (myResultSet.next())
			{
				// The query's result set and statement are closed, and myStatement then points at
				// the prepared statement so the finally block closes it.
				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				PreparedStatement myUpdate = myConnection.prepareStatement("update DB_DeviceInfoEx set ProductName=? where DeviceKey="+device.getDeviceDbKey() );
				myStatement = myUpdate;
				myUpdate.setString(1, productModel);
				myUpdate.executeUpdate();
			}
			else
			{
				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				// A new row gets 0 and empty strings for the other columns and UpdateTime from the
				// database's getDate().
				PreparedStatement myInsert = myConnection.prepareStatement("insert into DB_DeviceInfoEx (DeviceKey, UpdateTime, ProductName, TotalMemory, ROMVersion, SerialNumber, AssetTag, OSName, OSVersion, ClusterName) values("+device.getDeviceDbKey()+",getDate(),?,0,'','','','','','')" );
				myStatement = myInsert;
				myInsert.setString(1, productModel);
				myInsert.executeUpdate();
			}
		}
		catch (SQLException myException)
		{
			System.out.println("failed to update product name " + myException );
		}
		finally
		{
			if (myResultSet != null)
			try { myResultSet.close(); } catch (SQLException myE) { }
			if (myStatement != null)
			try { myStatement.close(); } catch (SQLException myE) { }
			if (myConnection != null)
			try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException myE) { }
		}
		
		
	}
		
	/**
	 * Expects tokens split on "[", "]" and "=", with the second token "OBJECTIDENTIFIER" and the
	 * fifth holding hex; each 8 hex digits is one byte-reversed sub-identifier, e.g.
	 * "0100000003000000" gives "1.3". Fewer than 8 trailing digits are dropped, empty data gives
	 * "", and non-hex gives null.
	 */
	public String ParseSysObjectIdFromSnmpResponse(String snmpString)
	{
		if (snmpString == null)
			return null;
		
		String resultString = new String();
		
/*****************************************
 * THIS IS SNMP!
 *****************************************
 * 1) Check to ensure that the second parameter
 * is OBJECTIDENTIFIER
 * 2) The need to tokenize the fifth token
 * according to each eight hex digits...
 *****************************************/

		// Tokenize by separating according to brackets and equal signs
		StringTokenizer myTokenizer = new StringTokenizer (snmpString,"[]=");
		
		// token 1 - gets ignored
		myTokenizer.nextToken();
		// token 2 - token storing the type
		String requestedType = myTokenizer.nextToken();
		// token 3 - gets ignored
		myTokenizer.nextToken();

		// Check to make sure that this token is OBJECTIDENTIFIER

		if (requestedType.compareTo("OBJECTIDENTIFIER") !=0)
		{
			return null;
		}
		else
		{
			// token 4 - gets ignored
			myTokenizer.nextToken();
			// token 5 - stores the actual data
			String rawSysObjectId = myTokenizer.nextToken();

			// Now split the data into groups of eight hex digits and decode each into a number
			// that can be used as a lookup value later

			while (rawSysObjectId.length() > 0)
			{
				// Tokenize accordingly
				try
				{
					String tempOctet = rawSysObjectId.substring(0,8);
					rawSysObjectId = rawSysObjectId.substring(8);
				
					// The first component starts the result string
					if (resultString.compareTo("")==0)
					{
						try
						{
							// Eight hex digits are at most ffffffff (4294967295), which always
							// fits in a long.
							Long thisLong = new Long (Long.parseLong(ReverseFooeyEndian(tempOctet),16));
							resultString = thisLong.toString();
						}
						catch (Exception oops)
						{
							System.out.println("compaq.NetworkingProducts.Identification Exception " + oops + " occurred while decoding [" + ReverseFooeyEndian(tempOctet) + "]");
							return null;
						}
					}
					else
					{
						try	
						{
							Long thisLong = new Long (Long.parseLong(ReverseFooeyEndian(tempOctet),16));
							resultString = resultString + "." + thisLong.toString();
						}
						catch (Exception oops)
						{
							System.out.println("compaq.NetworkingProducts.Identification Exception " + oops + " occurred while decoding [" + ReverseFooeyEndian(tempOctet) + "]");
							return null;
						}
					}
				}
				catch (StringIndexOutOfBoundsException error)
				{
					rawSysObjectId = "";
				}
			}
		}
		return resultString;
	}
	
	/**
	 * Reverses the order of two-character pairs, e.g. "0A0B0C0D" becomes "0D0C0B0A"; a lone
	 * trailing character is dropped.
	 */
	public String ReverseFooeyEndian(String fooeyEndian)
	{
		// The byte order of the data in the SNMP GET is reversed:
		// we need to pair up each two digits of the string
		// and reverse the order of the pairs in order to end up with a usable value
		if (fooeyEndian==null)
			return null;
		
		String goodEndian = new String();
		while (fooeyEndian.length() > 0)
		{
			try
			{
				String tempTwo = fooeyEndian.substring(0,2);
				fooeyEndian = fooeyEndian.substring(2);
				if (tempTwo.compareTo("")==0)
				{
					goodEndian = tempTwo;
				}
				else
				{
					// Prepend each pair so that the pair order ends up reversed
					goodEndian = tempTwo + goodEndian;
				}
			}
			catch (StringIndexOutOfBoundsException error)
			{
				fooeyEndian = "";
			}
		}
		return goodEndian;
	}
	
	/**
	 * Nothing to release; the device reference is transient and not owned here.
	 */
	public void destroy() {}
	
	// This [transient] object caches the device object - NOT SERIALIZED
	transient Device device;

}
