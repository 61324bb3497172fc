/*
 * Keeps one in-memory record per managed network device and lets callers find a record by key,
 * name, GUID, IP address or IPX address. The record is backed by the devices, IPAddress,
 * IPXAddress, deviceNames and deviceSnmpSettings tables. The static lookups try a hash table
 * first. On a miss they query the database for the device key, resolve it through the id cache and
 * remember the hit. A record built from a key loads all of its tables before it is marked as
 * stored; after that, address changes write straight through, while name, type and SNMP changes
 * wait for update(). Status reports from several sources are folded into one worst-case overall
 * status, kept in memory and in the devices table, and Ping tries each IP address and then each
 * IPX address until one answers.
 */
package compaq.Devices;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Security.UserClass;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.Utility.RWLock;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.tableIndexer;
import compaq.database.DatabaseEntity;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.protocol.icmp.IcmpEcho;
import compaq.protocol.ipx.IpxConfigRequest;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances come either from the key constructor, which reads an existing row, or from the name
 * constructor, which addDevice pairs with a fresh key; the second kind reaches the database only
 * when update() or insert() runs.
 */
public class Device implements DatabaseEntity {

    public static DebugSubsystem deviceDebug;
	private static DebugSubsystem pollingDebug;

    // Name Types
    public static final int DEVICE_NAME_DNS = 0;
    /**
     * These and DEVICE_NAME_DNS index the four-slot name array; only the DNS slot is kept in the
     * devices table and the name lookup table, while the other three are stored in the deviceNames
     * row.
     */
    public static final int DEVICE_NAME_SNMP = 1;
    public static final int DEVICE_NAME_IPX = 2;
    public static final int DEVICE_NAME_DMI = 3;

    public static final int DEVICE_FLAG_ACTIVEDISCOVERY = 0;
    public static final int DEVICE_FLAG_SNMP = 1;
    public static final int DEVICE_FLAG_POSTID = 2;

    public static final String DEVICE_STATUS_SOURCE_OVERALL = "compaq.hmma.OverallStatus";
    public static final String DEVICE_STATUS_SOURCE_SNMP = "compaq.hmma.SNMPStatus";
    public static final String DEVICE_STATUS_SOURCE_INSIGHTAGENT = "compaq.hmma.InsightAgentStatus";
    public static final String DEVICE_STATUS_SOURCE_DMI = "compaq.hmma.DMIStatus";

    /**
     * Registered when the class loads so the overall source exists before any status is set;
     * RegisterTypes registers it again together with the SNMP and Insight sources, which stay null
     * until then.
     */
    public static DeviceStatusSource StatusSourceOverall = DeviceStatusSource.registerDeviceStatusSource(DEVICE_STATUS_SOURCE_OVERALL);
    public static DeviceStatusSource StatusSourceSNMP;
    public static DeviceStatusSource StatusSourceInsightAgents;

    public static final String DEVICE_URLTYPE_SNMPSETUP = "compaq.hmma.SNMPSetup";
    public static final String DEVICE_URLTYPE_SNMPDATAVIEW = "compaq.hmma.WEBAGENT";
    public static final String DEVICE_URLTYPE_SNMPMIBIIDATAVIEW = "compaq.hmma.MIBIIDATAVIEW";
    public static final String DEVICE_URLTYPE_DMIDATAVIEW = "compaq.hmma.DMIAGENT";
    public static final String DEVICE_URLTYPE_DMIGENDATAVIEW = "compaq.hmma.DMIAGENT_GENERIC";

    // Product Types

    public final static int DEVICE_PRODUCTTYPE_UNKNOWN = 0;
    public final static int DEVICE_PRODUCTTYPE_SERVER = 1;
    public final static int DEVICE_PRODUCTTYPE_DESKTOP = 2;
    public final static int DEVICE_PRODUCTTYPE_WORKSTATION = 3;
    public final static int DEVICE_PRODUCTTYPE_PORTABLE = 4;
    /**
     * Router, switch, repeater and remote access device are the four types that
     * isNetworkingProduct counts as networking products.
     */
    public final static int DEVICE_PRODUCTTYPE_ROUTER = 5;
    public final static int DEVICE_PRODUCTTYPE_CLUSTER = 6;
	public final static int DEVICE_PRODUCTTYPE_PRINTER = 7;
	public final static int DEVICE_PRODUCTTYPE_SWITCH = 8;
	public final static int DEVICE_PRODUCTTYPE_REPEATER = 9;
	public final static int DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE = 10;

    // DMI enabled types
    public final static int DEVICE_DMIENABLED_UNKNOWN = -1;
    /**
     * setDmiEnabled takes one of these values; a device built from a name starts at
     * DEVICE_DMIENABLED_UNKNOWN.
     */
    public final static int DEVICE_DMIENABLED_NO = 0;
    public final static int DEVICE_DMIENABLED_YES = 1;

    // Member Varaibles

    String deviceName;
    /**
     * Starts as an empty string rather than null for devices built from a name, so update() and
     * insert() have a GUID string to write.
     */
    String deviceGuid = "";
    String statusLastChanged;
    String deviceCondition;
    /**
     * Key shared by every table row of this device, and the key under which DeviceCacherById and
     * DeviceCapabilitiesById hold it.
     */
    int deviceDbKey;
    int deviceProductType;
    /**
     * Indexed by the DEVICE_NAME_* constants; slot DEVICE_NAME_DNS is what getDeviceName()
     * returns.
     */
    String arrayDeviceNames[];
    /**
     * Created on the first add; null and empty both count as no addresses. Position 0 is the
     * address tried first, and each position is saved as the ipindex column.
     */
    Vector ipTable;
    /**
     * Created on the first add; unlike ipTable it accepts duplicates, and positions are not stored
     * in the database.
     */
    Vector ipxTable;
    /**
     * One DeviceStatus per reporting source, plus one for StatusSourceOverall once
     * setOverallStatus has stored a value.
     */
    Vector vectorDeviceStatus;
    /**
     * snmpEnabled, httpEnabled and dmiEnabled are plain ints written straight into the SNMP, HTTP
     * and DMI columns.
     */
    int snmpEnabled;
    int httpEnabled;
    int dmiEnabled;
    int deviceType;
    boolean activeDiscoveryFlag;
    boolean updateSnmpFlag;
    boolean postDeviceIdFlag;
    /**
     * Loaded from the devices row; updateLastWebMgmtChangeId compares new ids against it to skip
     * unchanged ones.
     */
    String lastWebMgmtChangeId;
    
    /**
     * Null means use the global SnmpCommunityString setting; the setters store null when the value
     * equals that setting.
     */
    String Snmp_ControlCommunityString;
    String Snmp_MonitorCommunityString;
    /**
     * 0 means use the global NetworkTimeout setting.
     */
    int Snmp_NetworkTimeout;

    /**
     * False while loading and for a new device; address setters then skip database writes, and
     * update() inserts instead of updating.
     */
    boolean DeviceInDatabase;
    /**
     * Set when any name slot changes; update() rewrites the deviceNames row only while this is
     * true.
     */
    boolean DBDeviceNameUpdated = false;
    /**
     * Free-form per-device data for addData and getData; Hashtable rejects null keys and values.
     */
    Hashtable info = new Hashtable();
	/**
	 * Once set, update(), insert() and the insert and update helpers for addresses, names, SNMP
	 * settings and status return without writing.
	 */
	private boolean deviceDeleted = false;

    /**
     * Device cache keyed by Integer device key, loaded through DeviceLoaderById with a CacheAll
     * policy.
     */
    static ItemCacher DeviceCacherById;
	/**
	 * Per-device URL sets, also keyed by Integer device key; the URL methods return null or do
	 * nothing when no entry exists.
	 */
	static ItemCacher DeviceCapabilitiesById;
	/**
	 * Lookup tables filled by the getDeviceBy* methods and setDeviceName; the name table is keyed
	 * by lowercased name so lookups there ignore case, while GUID and address keys are matched as
	 * exact strings.
	 */
	static Hashtable hashDeviceByName;
	static Hashtable hashDeviceByGuid;
	static Hashtable hashDeviceByIpAddress;
	static Hashtable hashDeviceByIpxAddress;

	/**
	 * Resolved at class load; both constructors and addDevice record this URL type, with the
	 * device key as its URL, in memory only.
	 */
	public static final DeviceUrlType deviceUrlSnmpSetup = DeviceUrlType.getUrlTypeByName(DEVICE_URLTYPE_SNMPSETUP);

    static {
		Connection myInitConnection = null;

        deviceDebug = DebugOutput.getDebugSubsystem("Device");
        pollingDebug = DebugOutput.getDebugSubsystem("DevicePolling");
        DeviceCapabilitiesById=new ItemCacher("DeviceCapabilitiesById",new DeviceCapabilitiesLoaderById(),new CacheAll());
		
		DeviceCacherById = new ItemCacher("DevicesById",new DeviceLoaderById(),new CacheAll());
		DeviceCacherById.addCacheCallback(new deviceCacheCallback());
		
		hashDeviceByName = new Hashtable();
		hashDeviceByGuid = new Hashtable();
		hashDeviceByIpAddress = new Hashtable();
		hashDeviceByIpxAddress = new Hashtable();

		try
		{
			// A failure to reach the database here is ignored, so the stored overall statuses stay
			// as they were; the finally still releases the connection.
			myInitConnection = DatabaseManager.theDatabase.getConnection("Devices.Device:313");

			Statement stmt = myInitConnection.createStatement();
			// Reset the overall status of every device in the database on startup
			stmt.executeUpdate("update devices set overallstatus=10");
			stmt.close();
		}
		catch (SQLException sqle)
		{
		}
		finally
		{
			try	{ DatabaseManager.theDatabase.releaseConnection(myInitConnection); } catch(SQLException sqle) {}
		}
    }


	/**
	 * Drops every lookup-table entry for the item: its lowercased name, each non-null IP and IPX
	 * address, and its GUID. The id cache is left alone, and the result is always true. The device
	 * name must not be null, since toLowerCase is called on it.
	 */
	protected static final boolean removeFromCaches(Object key, Object item)
	{
		hashDeviceByName.remove(((Device)item).getDeviceName().toLowerCase());
		Device d = (Device) item;
		for( int x= 0; x < d.getIpAddressCount(); x++) {
			String IPAddress = d.getIpAddress(x);
			if( IPAddress != null ) {
				hashDeviceByIpAddress.remove(IPAddress);
			}
		}

		for( int x= 0; x < d.getIpxAddressCount(); x++) {
			String IPXAddress = d.getIpxAddress(x);
			if( IPXAddress != null ) {
				hashDeviceByIpxAddress.remove(IPXAddress);
			}
		}
		hashDeviceByGuid.remove(d.getDeviceGuid());

		return true;
	}


	/**
	 * A null key gives null; otherwise the result comes from the id cache.
	 */
	public final static Device getDeviceById(Integer deviceKey)
	{
		if (deviceKey == null) return null;
		return (Device)DeviceCacherById.getItem(deviceKey);
	}

	/**
	 * Looks in the lowercased name table first and hides deleted devices. On a miss it queries
	 * devices.name, resolves the key through the id cache and remembers the result under the
	 * lowercased name. Only the table lookup ignores case; the SQL compares the name as given.
	 */
	public static Device getDeviceByName(String deviceName)
	{
		if (deviceName == null) return null;
		
		Device d = (Device)hashDeviceByName.get(deviceName.toLowerCase());
		if (d != null){
			if(d.isDeviceDeleted()) return null;
			return d;
		}

		Integer DeviceKey = getDeviceKeyFromDb("select DeviceKey from devices where name = '" + InvalidCharCheck.sqlSafeThis(deviceName) + "'");

		if(DeviceKey != null){
			d = getDeviceById(DeviceKey);
			hashDeviceByName.put(deviceName.toLowerCase(), d);
			return d;
		}
		return null;
	}

	/**
	 * Returns the first column of the first row as a device key. It returns null when there is no
	 * row or when the query fails, and failures are logged at level 5. The devices read lock is
	 * held only while the query runs.
	 */
	private static Integer getDeviceKeyFromDb(String SQLstr){
		Connection conn = null;
		Integer DeviceKey = null;
		RWLock lock = DatabaseManager.getTableLocker("devices");
		Statement stmt = null;
		ResultSet rSet = null;

		try {
			lock.lockRead();
			conn = DatabaseManager.theDatabase.getConnection("Devices.Device:448");
			stmt = conn.createStatement();
			rSet = stmt.executeQuery(SQLstr);

			// On a hit the lock is released and nulled here so the finally block does not unlock
			// it a second time, and the result set and statement are nulled for the same reason;
			// the connection is still released in the finally.
			if(rSet.next()) {
				DeviceKey = new Integer(rSet.getInt(1));
				lock.unlock();
				lock = null;

				rSet.close();
				rSet = null;
				stmt.close();
				stmt = null;
				return DeviceKey;
			}
		}
		catch (SQLException sqle){
			DebugOutput.log(deviceDebug, 5,"DatabaseError:device.getDeviceKeyFromDb() could not get key for device " + sqle + " " + SQLstr);
		}
		finally {
			try
			{
				if(rSet != null) rSet.close();
				if(stmt != null) stmt.close();
			}
			catch(SQLException sqle) { DebugOutput.log(deviceDebug, 2,"DatabaseError:could not close " + sqle); }
			try { DatabaseManager.theDatabase.releaseConnection(conn); } catch (SQLException sqle) {}
			try {if(lock != null) lock.unlock(); } catch(Exception e) {}
		}
		return DeviceKey;
	}

	/**
	 * The database path resolves the key through the id cache and remembers only a non-null,
	 * undeleted device, under the exact GUID string.
	 */
	public static Device getDeviceByGuid(String guid)
	{
		if (guid == null) return null;
		
		Device d = (Device)hashDeviceByGuid.get(guid);
		if (d != null) {
			return d;
		}

		Integer DeviceKey = getDeviceKeyFromDb("select DeviceKey from devices where GUID = '" + InvalidCharCheck.sqlSafeThis(guid) + "'" );

		if(DeviceKey != null) {
			d = getDeviceById(DeviceKey);

			if ( d != null ) {
				if(d.isDeviceDeleted()) return null;
				hashDeviceByGuid.put(guid, d);
			}
			return d;
		}
		return null;
	}

	public boolean isDeviceDeleted() { return deviceDeleted; }
	public void  setDeviceDeleted() { deviceDeleted = true; }

	/**
	 * Marks the device deleted before touching the tables, so a repeat call returns true at once.
	 * It then removes each IP and IPX address from its address table and from the name table,
	 * empties both address lists, and removes the name and GUID entries. Database rows and the id
	 * cache entry are not changed here, exceptions are printed rather than thrown, and the result
	 * is always true.
	 */
	public boolean deleteDevice() 
	{
		if(isDeviceDeleted()) return true;
		
		else{
			setDeviceDeleted();
		}
	
		try{
			if(ipTable != null) {
				Enumeration e = ipTable.elements();
				while (e.hasMoreElements()) {
					String ipAddress = (String)e.nextElement();
					hashDeviceByIpAddress.remove(ipAddress);
					hashDeviceByName.remove(ipAddress);
				}
				ipTable.removeAllElements();
			}
			if(ipxTable != null) {
				Enumeration e = ipxTable.elements();
				while (e.hasMoreElements()) {
					String ipAddress = (String)e.nextElement();
					hashDeviceByIpxAddress.remove(ipAddress);
					hashDeviceByName.remove(ipAddress);
				}
				ipxTable.removeAllElements();
			}

			hashDeviceByName.remove(getDeviceName().toLowerCase());
			if ( getDeviceGuid() != null ) hashDeviceByGuid.remove(getDeviceGuid());
		}
		catch(Exception ex)
		{
			System.out.println("Error on delete device " + ex);
		}

		return true;
	}


	/**
	 * Exact-string lookup in the IP table, then a query of the IPAddress table. Deleted devices
	 * are hidden on both paths, and only a found, undeleted device is cached.
	 */
	public static Device getDeviceByIpAddress(String IPAddress)
	{
		if (IPAddress == null) return null;
		
		Device d = (Device) hashDeviceByIpAddress.get(IPAddress);
		if( d != null ) {
			if(d.isDeviceDeleted()) return null;
			return d;
		}

		Integer DeviceKey = getDeviceKeyFromDb("select DeviceKey from IPAddress where IPAddress = '" + InvalidCharCheck.sqlSafeThis(IPAddress) + "'" );
		if(DeviceKey != null) {
			d = getDeviceById(DeviceKey);
			if(d != null) {
				if(d.isDeviceDeleted()) return null;
				hashDeviceByIpAddress.put(IPAddress,d );
			}
			return d;
		}
		return null;
	}

	/**
	 * Same pattern as getDeviceByIpAddress, over the IPX lookup table and the IPXAddress table.
	 */
	public static Device getDeviceByIpxAddress(String IPXAddress)
	{
		if (IPXAddress == null) return null;
		
		Device d = (Device) hashDeviceByIpxAddress.get(IPXAddress);
		if( d != null ) {
			if(d.isDeviceDeleted()) return null;
			return d;
		}

		Integer DeviceKey = getDeviceKeyFromDb("select DeviceKey from IPXAddress where IPXAddress = '" + InvalidCharCheck.sqlSafeThis(IPXAddress) + "'" );
		if(DeviceKey != null) {
			d = getDeviceById(DeviceKey);
			if(d != null) hashDeviceByIpxAddress.put(IPXAddress,d );
			return d;
		}
		return null;
	}


    /**
     * Device constructor for building device from database key
     */
    public Device(int key) {
        // Loads the devices row under the devices read lock. Then, without the lock but on the
        // same connection, it loads the IP addresses, IPX addresses, SNMP settings and extra names
        // for this key. If no row exists, the connection is released and the object is left with
        // no name and not marked as stored.
        Statement stmt = null;
        ResultSet rSet = null;
		Connection myConnection = null;

        // Kept false for the whole load, so the setters called below do not write the loaded
        // values back to the database.
        DeviceInDatabase = false;
        DBDeviceNameUpdated = false;
        arrayDeviceNames = new String[4];
        String tempString;
		RWLock lock = DatabaseManager.getTableLocker("devices");
		try {
			lock.lockRead();

            myConnection = DatabaseManager.theDatabase.getConnection("Device.Device");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select * from devices where DeviceKey = " + key);

            if (rSet.next()) {
                // The name setters register the name in the name table and, because every slot
                // starts null, mark the names as changed, so the first update() rewrites the
                // deviceNames row.
                setDeviceName(rSet.getString("name").trim());
                setDeviceDbKey(key);
                setDeviceGuid(rSet.getString("GUID").trim());

                setDeviceType(rSet.getInt("Type"));
                setSnmpEnabled(rSet.getInt("SNMP"));
                setHttpEnabled(rSet.getInt("HTTP"));
                setDmiEnabled(rSet.getInt("DMI"));
                setProductType(rSet.getInt("ProductType"));
				this.lastWebMgmtChangeId = rSet.getString("LastWebMgmtChangeId");

                setActiveDiscoveryFlag(false);
                setPostDeviceIdFlag(false);
            } else {
                try {
                    if (rSet != null) {
                        rSet.close();
                        rSet = null;
                    }
                    if (stmt != null) {
                        stmt.close();
                        stmt = null;
                    }
                } catch (SQLException sqle) {
                    DebugOutput.log(deviceDebug, 1,"DatabaseError:device constructor()  " +sqle);
                }
                try {
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException sqle) { }
                return;
            }
       } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device constructor() Error reading device information from the database dev " + key);
			DebugOutput.log(deviceDebug, 1,"name " + getDeviceName() + " guid " +getDeviceGuid()); 
        } finally {
            // The read lock covers only the devices row; the connection stays open for the queries
            // below.
            try {
                lock.unlock();
            } catch (Exception e) { }
            try {
				if (rSet != null) {
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}        		
            } catch (SQLException sqle) {
                DebugOutput.log(deviceDebug, 1,"DatabaseError:device constructor()  " +sqle);
            }
        }

        // Records the SNMP setup URL, with the key as its URL, in the capability cache only,
        // without a database write.
        setDeviceUrl(deviceUrlSnmpSetup, "" + key, "", false);
        setActiveDiscoveryFlag(false);
        setPostDeviceIdFlag(false);
        ipTable = null;
        ipxTable = null;

        vectorDeviceStatus = new Vector(2, 2);

        Snmp_ControlCommunityString = null;
        Snmp_MonitorCommunityString = null;
        Snmp_NetworkTimeout = 0;

        try {
            // Each address goes through setIpAddress, which skips exact duplicates;
            // DeviceInDatabase is still false, so nothing is inserted.
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select * from IPAddress where DeviceKey = " + getDeviceDbKey());
            while (rSet.next()) {
                tempString = rSet.getString("IPAddress").trim();
                setIpAddress(tempString);
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

            stmt = myConnection.createStatement();
            // IPX addresses go through setIpxAddress, which keeps duplicates and inserts nothing
            // while the device is not yet marked as stored.
            rSet = stmt.executeQuery("select * from IPXAddress where DeviceKey = " + getDeviceDbKey());
            while (rSet.next()) {
                tempString = rSet.getString("IPXAddress").trim();
                setIpxAddress(tempString);
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select * from deviceSnmpSettings where DeviceKey = " + getDeviceDbKey());
            if (rSet.next()) {
                // Columns 2 to 4 are read by position as timeout, monitor community and control
                // community, the column order that dbInsertSnmpSettings writes.
                int timeout = rSet.getInt(2);
                String monitor = rSet.getString(3).trim();
                String control = rSet.getString(4).trim();

                // Only a positive timeout and non-empty strings are applied, so the 0 and empty
                // strings written for unset values load back as unset. The setters also turn a
                // value equal to the current global setting into unset.
                if (timeout > 0) {
                    setSnmpNetworkTimeout(timeout);
                }
                if (monitor.length() > 0) {
                    setSnmpMonitorCommunityString(monitor);
                }
                if (control.length() > 0) {
                    setSnmpControlCommunityString(control);
                }
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select * from deviceNames where DeviceKey = " + getDeviceDbKey());
            // Only the first row is read; the SNMP, IPX and DMI slots each go through
            // setDeviceName, which marks the names as changed.
            if (rSet.next()) {
                String name = rSet.getString("nameSnmp").trim();
                setDeviceName(Device.DEVICE_NAME_SNMP, name);
                name = rSet.getString("nameIPX").trim();
                setDeviceName(Device.DEVICE_NAME_IPX, name);
                name = rSet.getString("nameDMI").trim();
                setDeviceName(Device.DEVICE_NAME_DMI, name);
            }
            rSet.close();
            rSet = null;
            stmt.close();
            stmt = null;

        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device constructor() Error reading device information for device " +sqle);
			sqle.printStackTrace();
        } finally {
		    try {
                if (rSet != null) rSet.close();
                if (stmt != null) stmt.close();
			} catch(SQLException sqle) { }
            try {
                DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException sqle) { }
        }

        // mark the device as stored in the database
        DeviceInDatabase = true;
    }

    /**
     * 	Add Device
     *	This static creates a device class for the device name specified and adds it to
     *	 the device cache. The deviceGuid is set to nothing;
     */

    public synchronized static Device addDevice(String deviceName) {
        // Synchronized on the class so only one caller at a time takes a key and caches a device.
        // The name constructor has already entered the device in the name table. The device is not
        // written to the database; DeviceInDatabase is false, so its first update() inserts it.
        Device d = new Device(deviceName, "");

            // Next value of the DeviceKeys counter; this key becomes the DeviceKey of every table
            // row for the device.
            int nextDeviceKey = tableIndexer.getNextIndex("DeviceKeys");
            d.setDeviceDbKey(nextDeviceKey);

            d.setDeviceUrl(deviceUrlSnmpSetup, "" + nextDeviceKey, "", false);

            // Caching under the new key lets getDeviceById find the device before it is stored.
            DeviceCacherById.addItem(new Integer(d.getDeviceDbKey()), d);

        return d;
    }

    /**
     * Builds an unstored device with no addresses, type 1, SNMP and HTTP off, and DMI and product
     * type unknown. The name goes through setDeviceName, so it is entered in the name table and
     * marks the names as changed.
     */
    public Device(String device, String netaddr) {
        DeviceInDatabase = false;
        DBDeviceNameUpdated = false;
        ipTable = null;
        ipxTable = null;
        arrayDeviceNames = new String[4];
        vectorDeviceStatus = new Vector(2, 2);

        setDeviceName(device);

        deviceType = 1;
        setSnmpEnabled(0);
        setHttpEnabled(0);
        setDmiEnabled(Device.DEVICE_DMIENABLED_UNKNOWN); // needs discover have not been discovered
        setProductType(Device.DEVICE_PRODUCTTYPE_UNKNOWN);  // unknown
        setActiveDiscoveryFlag(false);
        setPostDeviceIdFlag(false);
		
		lastWebMgmtChangeId = "";
		
        Snmp_ControlCommunityString = null;
        Snmp_MonitorCommunityString = null;
        Snmp_NetworkTimeout = 0;

    }

    /**
     * Puts data associated with this device into a hashtable.
     *
     * @param key
     * @param value
     */
    public void addData(String key, Object value) {
        // An existing value for the key is replaced; Hashtable.put throws on a null key or value.
        info.put(key, value);
    }

    /**
     * Retrieves data associated with this device from a hashtable.
     *
     * @param key
     */
    public Object getData(String key) {
        return info.get(key);
    }

    // sets the deviceName for the DNS name
    public void setDeviceName(String name) {
		// update the name here and update the hash if necessary
		if ( deviceName != null && deviceName.length() > 0 && !deviceName.equalsIgnoreCase(name)) {
			// When the name changes other than in case, the old lowercased key is dropped so
			// lookups by the old name stop finding this device; a case-only change keeps the same
			// lowercased key.
			hashDeviceByName.remove(deviceName.toLowerCase());			
		}
		deviceName = name;
		// name must not be null: Hashtable.get rejects a null key.
		if ( hashDeviceByName.get(deviceName) == null ) {
			hashDeviceByName.put(deviceName.toLowerCase(), this);
		}
		// Also stores the name in the DNS slot, which is what getDeviceName() returns and which
		// marks the names as changed.
		setDeviceName(DEVICE_NAME_DNS, name);
	}

    public String getDeviceName() {
        return getDeviceName(DEVICE_NAME_DNS);
    }

    /**
     * A slot counts as changed when the new name differs ignoring case, or when a set slot becomes
     * null. A type outside 0 to 3 throws inside the try and is ignored, leaving everything
     * unchanged.
     */
    public void setDeviceName(int type, String name) {
        try {
            if (name == null) {
                if (arrayDeviceNames[type] != null) {
                    DBDeviceNameUpdated = true;
                }
            } else if (!name.equalsIgnoreCase(arrayDeviceNames[type])) {
                DBDeviceNameUpdated = true;
            }
            arrayDeviceNames[type] = name;
        } catch (Exception e) {
        }
    }

    /**
     * A type outside 0 to 3 returns a single space instead of throwing; a slot that was never set
     * returns null.
     */
    public String getDeviceName(int type) {
        try {
            return arrayDeviceNames[type];
        } catch (Exception e) {
        }
        return (" ");
    }

	/**
	 * Appends the address unless the exact string is already listed. For a stored device it also
	 * inserts just the new row, with its list position as ipindex. The IP lookup table is not
	 * updated here; getDeviceByIpAddress fills it.
	 */
	public void setIpAddress(String ipAddress) {
		if (ipTable == null) {
			ipTable = new Vector(1, 1);
		}
		synchronized (ipTable) {
			// check for same ip address
			for (int i = 0; i < ipTable.size(); i++ ) {
				try {
					String storedIp = (String) ipTable.elementAt(i);
					if (storedIp.equals(ipAddress)) return;

				} catch (Exception ex) {
					// Oops something happened to the ip address in the vector
				}
			}
			ipTable.addElement(ipAddress);

			if (DeviceInDatabase) {
				Connection con = null;
				try {
					// The new address is last, so its index is size-1; the list lock is held
					// during the insert, so another add on this list cannot shift it first.
					int index = ipTable.size() - 1;
					con = DatabaseManager.theDatabase.getConnection("Device.setIpAddress");
					Statement InsertStmt = con.createStatement();
					insertIpAddress(index, con, InsertStmt);
					InsertStmt.close();
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,"DatabaseError:device.setIpAddress() - failed to add address");
				} finally {
					try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
				}
			}			
		}
	}

    /**
     * Returns the address that we would like to try to connect to by default
     *
     * @return
     */
    public String getWorkingAddress() {
        // Prefers the first IP address, then the first IPX address; logs at level 100 and returns
        // null when the device has neither.
        String address = getIpAddress(0);
        if (address == null) {
            address = getIpxAddress(0);
            if (address == null) {
                DebugOutput.log(deviceDebug, 100,"  Could not find address for - " + getDeviceName());
                return (null);
            }
        }
        // In case we get an ipx address some of the hyperlinks may be destroyed so
        // lets change : to . anyway so that those that work still will.
        address = address.replace(':', '.');
        // An IPX address written as net:node comes back as net.node; dotted IPv4 addresses contain
        // no colon and pass through unchanged.
        return (address);
    }

    /**
     * Swaps the address at nIndex with the one at position 0, making it the address tried first.
     * An index of 0 does nothing, and an index past the end throws from Vector. For a stored
     * device all IPAddress rows are deleted and rewritten so each ipindex matches the new order;
     * for example, [a, b, c] with nIndex 2 becomes [c, b, a], and c is written with index 0.
     */
    public void setActiveIpAddress(int nIndex) {
        if (nIndex == 0) {
            return;
        }
        if (ipTable == null) {
            return;
        }
		Connection con;
		synchronized (ipTable) {
            String temp = (String) ipTable.elementAt(0);
            ipTable.setElementAt(ipTable.elementAt(nIndex), 0);
            ipTable.setElementAt(temp, nIndex);

			con = null;
		}
		if (!DeviceInDatabase) return;
		try {
			int index = ipTable.size() - 1;
			con = DatabaseManager.theDatabase.getConnection("Device.setActiveIpAddress");
			Statement updateStmt = con.createStatement();

			// clean out the addresses and readd them
			updateStmt.executeUpdate("delete from IPAddress where devicekey=" + getDeviceDbKey());
			updateStmt.close();

			updateStmt = con.createStatement();
			for (int x = 0; x < ipTable.size(); x++) {
				insertIpAddress(x, con, updateStmt);
			}
			updateStmt.close();
		} catch (SQLException sqle) {
			DebugOutput.log(deviceDebug, 1,"DatabaseError:device.setIpAddress() - failed to add address");
		} finally {
			try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
		}
    }

    public int getIpAddressCount() {
        if (ipTable == null) {
            return (0);
        }
        return ipTable.size();
    }

    /**
     * Returns 1 or 0 rather than a boolean because update() and insert() write the value straight
     * into the IPAddressable column.
     */
    public int getIsIpAddressable() {
        if (getIpAddressCount() > 0) {
            return (1);
        }
        return (0);
    }

    /**
     * Returns null when there is no list or when the index is at or past the end; a negative index
     * makes Vector throw, which is caught and also gives null.
     */
    public String getIpAddress(int nIndex) {
        if (ipTable == null) {
            return (null);
        }
        String IpAddressStr = null;

        synchronized (ipTable) {
            int nCount = ipTable.size();
            if (nIndex < nCount) {
                try {
                    IpAddressStr = (String) ipTable.elementAt(nIndex);
                } catch (ArrayIndexOutOfBoundsException e) {}
            }
        }
        return IpAddressStr;
    }
	
    /**
     * Returns a snapshot array, or null rather than an empty array when there are no addresses;
     * Ping relies on that null check.
     */
    public String[] getAllIpAddresses() {
	    if (ipTable == null) {
		    return (null);
	    }
	    
	    synchronized (ipTable) {
		    if (ipTable.size() <= 0) {
		    	return null;
		    }
		    String[] ipAddresses = new String[ipTable.size()];
		    ipTable.copyInto(ipAddresses);
		    
		    return ipAddresses;
		}
	}	

    public long getIPAddressNumber(int nIndex) {
        String addressString = getIpAddress(nIndex);

        long addressInLongForm;

        long[] longBuffer = new long[4];

        StringTokenizer ipAddressTokened = new StringTokenizer(addressString, ".");
        try {
            for (int i = 0; i < 4; i++) {
                String stringValue = ipAddressTokened.nextToken();
                Long tempLong = new Long(stringValue);

                longBuffer[i] = tempLong.longValue();
            }

        } catch (NoSuchElementException e) {
            System.out.println("Trouble Converting: " + e);
            for (int x = 0; x < 4; x++) {
                longBuffer[x] = 0;
            }
        }

        addressInLongForm = (longBuffer[0] << 24) +
                (longBuffer[1] << 16) +
                (longBuffer[2] << 8) +
                (longBuffer[3] << 0);
        return (addressInLongForm);
    }

    // Remove Ip Address based on the address
    public void removeIpAddress(String address) {
        // Removes the exact address from the list and from the IP and name lookup tables; an
        // address that is not listed changes nothing. For a stored device all IPAddress rows are
        // rewritten so the remaining addresses get consecutive ipindex values; for example,
        // removing b from [a, b, c] moves c from index 2 to 1.
        if (ipTable == null) {
            return;
        }
        synchronized (ipTable) {
			int nIndex = ipTable.indexOf(address);
			if (nIndex < 0) return;
			// remove this address from the address and name hashes
			hashDeviceByIpAddress.remove(address);
			hashDeviceByName.remove(address);
			
			ipTable.removeElementAt(nIndex);

            if (DeviceInDatabase) {
				Connection con = null;
				try {
					con = DatabaseManager.theDatabase.getConnection("Device.removeIpAddress");
					Statement deleteStmt = con.createStatement();

					DebugOutput.log(deviceDebug, 5,"Removing  IP address " + address + " for device " + getDeviceName() + " ip table size " + ipTable.size());

					// clean out the addresses and readd them
					deleteStmt.executeUpdate("delete from IPAddress where devicekey=" + getDeviceDbKey());
					deleteStmt.close();

					deleteStmt = con.createStatement();
					for (int x = 0; x < ipTable.size(); x++) {
						insertIpAddress(x, con, deleteStmt);
					}
					deleteStmt.close();
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,"DatabaseError:device.RemoveIPAddress() - failed to remove IPAddress");
				} finally {
					try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
				}
            }
        }
    }
    
    // Remove Ip Address base on key/index
    public void removeIpAddress(int nIndex) {
        // Same as the string form but by position; the address at nIndex is read first so its
        // lookup entries can be removed before the element goes.
        if (ipTable == null) {
            return;
        }
        synchronized (ipTable) {
            String address = getIpAddress(nIndex);

			// remove this address from the address and name hashes
			hashDeviceByIpAddress.remove(address);
			hashDeviceByName.remove(address);
			
			ipTable.removeElementAt(nIndex);

            if (DeviceInDatabase) {
				Connection con = null;
				try {
					con = DatabaseManager.theDatabase.getConnection("Device.removeIpAddress");
					Statement deleteStmt = con.createStatement();

					DebugOutput.log(deviceDebug, 5,"Removing  IP address " + nIndex + " for device " + getDeviceName() + " ip table size " + ipTable.size());

					// clean out the addresses and readd them
					deleteStmt.executeUpdate("delete from IPAddress where devicekey=" + getDeviceDbKey());
					deleteStmt.close();

					deleteStmt = con.createStatement();
					for (int x = 0; x < ipTable.size(); x++) {
						insertIpAddress(x, con, deleteStmt);
					}
					deleteStmt.close();
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,"DatabaseError:device.RemoveIPAddress() - failed to remove IPAddress");
				} finally {
					try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
				}
            }
        }
    }

    /**
     * Appends without a duplicate check, unlike setIpAddress; for a stored device only the new
     * IPXAddress row is inserted.
     */
    public void setIpxAddress(String ipxAddress) {
        if (ipxTable == null) {
            ipxTable = new Vector(1, 1);
        }
        synchronized (ipxTable) {
	    	ipxTable.addElement(ipxAddress);

			if (DeviceInDatabase) {
				Connection con = null;
				try {
					int index = ipxTable.size() - 1;
					con = DatabaseManager.theDatabase.getConnection("Device.setIpxAddress");
					Statement InsertStmt = con.createStatement();
					insertIpxAddress(index, con, InsertStmt);
					InsertStmt.close();
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,"DatabaseError:device.setIpxAddress() - failed to add address");
				} finally {
					try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
				}
			}
        }
    }

    public int getIpxAddressCount() {
        if (ipxTable == null) {
            return (0);
        }
        return ipxTable.size();
    }

    public int getIsIpxAddressable() {
        if (getIpxAddressCount() > 0) {
            return (1);
        }
        return (0);
    }

    /**
     * The bound test admits nIndex equal to the size; Vector then throws, which is caught, so that
     * index and negative ones return null, just as a missing list does.
     */
    public String getIpxAddress(int nIndex) {
        if (ipxTable == null) {
            return (null);
        }
        String IpxAddressStr = null;
        synchronized (ipxTable) {
            int nCount = ipxTable.size();
            if (nIndex <= nCount) {
                try {
                    IpxAddressStr = (String) ipxTable.elementAt(nIndex);
                } catch (ArrayIndexOutOfBoundsException e) {}
            }
        }
        return IpxAddressStr;
    }

    /**
     * Snapshot array, or null when there are no IPX addresses, the same as getAllIpAddresses.
     */
    public String[] getAllIpxAddresses() {
	    if (ipxTable == null) {
		    return (null);
	    }
	    
	    synchronized (ipxTable) {
		    if (ipxTable.size() <= 0) {
		    	return null;
		    }
		    String[] ipxAddresses = new String[ipxTable.size()];
		    ipxTable.copyInto(ipxAddresses);
		    
		    return ipxAddresses;
		}
	}	
    
	// Remove Ipx Address base on key/index
	public void removeIpxAddress(int nIndex) {
		if (ipxTable == null) {
			return;
		}
		synchronized (ipxTable) {
		
			String address = getIpxAddress(nIndex);

			// remove this ipx address from the hash
			hashDeviceByIpxAddress.remove(address);
			ipxTable.removeElementAt(nIndex);

            if (DeviceInDatabase) {
				Connection con = null;
				try {
					con = DatabaseManager.theDatabase.getConnection("Device.removeIpxAddress");
					Statement deleteStmt = con.createStatement();

					String stmt = "delete from IPXAddress where IPXAddress = '" + InvalidCharCheck.sqlSafeThis(address) + "'";
					deleteStmt.executeUpdate(stmt);
					deleteStmt.close();
				} catch (SQLException sqle) {
					DebugOutput.log(deviceDebug, 1,"DatabaseError:device.RemoveIpxAddress() - failed to remove IPAddress");
				} finally {
					try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
				}
	        }
		}
	}

	/**
	 * Looks up a cache by name and returns its item for this device, using the device object
	 * itself as the key.
	 */
	public Object getExtention( String cacheName ) {
		ItemCacher i = ItemCacher.findCache(cacheName);
		return i.getItem(this);
	}

	/**
	 * URL data lives in the DeviceCapabilities entry cached under this device's key, not in this
	 * object; without such an entry the result is null.
	 */
	public Enumeration getAllDeviceUrls()
	{
		DeviceCapabilities dc=(DeviceCapabilities)DeviceCapabilitiesById.getItem(new Integer(getDeviceDbKey()));
		if(dc!=null)
			return dc.getAllDeviceUrls();
		else
			return null;
	}
	public DeviceUrl getDeviceUrl(DeviceUrlType type)
	{
		if(type==null) return null;
		DeviceCapabilities dc=(DeviceCapabilities)DeviceCapabilitiesById.getItem(new Integer(getDeviceDbKey()));
		if(dc!=null)
			return dc.getDeviceUrl(type);
		else
			return null;
	}

	public void setDeviceUrl(DeviceUrlType urlType, String Url)
	{
		setDeviceUrl(urlType, Url, "", true);
	}

	public void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc)
	{
		setDeviceUrl(urlType, Url, urlDesc, true);
	}

	/**
	 * With saveInDb true the URL and this device go to addDeviceUrl; with false only setDeviceUrl
	 * is called, which the constructors and addDevice use for the SNMP setup URL. Without a
	 * capabilities entry the call does nothing.
	 */
	private void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc,	boolean saveInDb)
	{
		DeviceCapabilities dc=(DeviceCapabilities)DeviceCapabilitiesById.getItem(new Integer(getDeviceDbKey()));
		if(dc!=null)
		{
			DeviceUrl dUrl=new DeviceUrl(urlType, Url, urlDesc);
			if(saveInDb)
				dc.addDeviceUrl(dUrl, this);
			else
				dc.setDeviceUrl(dUrl);
		}
	}
	
	/**
	 * Removal is by URL name and passes this device along; nothing happens without a capabilities
	 * entry.
	 */
	public void removeDeviceUrl(String name)
	{
		DeviceCapabilities dc=(DeviceCapabilities)DeviceCapabilitiesById.getItem(new Integer(getDeviceDbKey()));
		if(dc!=null)
			 dc.removeDeviceUrl(name, this);
	}

    public void setDeviceCondition(String deviceCondition) {
    }

	/**
	 * Synchronized on the device, so a status change and the overall recomputation it triggers run
	 * under one lock.
	 */
	public synchronized void setDeviceStatus(DeviceStatusSource src, DeviceStatusType type) {
        setStatus(src, type);
    }

    /**
     * The entry is found through DeviceStatus equality in Vector.indexOf. An existing entry is
     * updated and triggers a recomputation only when its status changed; a new entry always
     * triggers one. Changes to the overall entry never trigger one, which keeps setOverallStatus,
     * which itself sets the overall entry, from recursing.
     */
    private void setStatus(DeviceStatusSource src, DeviceStatusType type) {
        DeviceStatus devStatus = new DeviceStatus(src, type);
        int pos = vectorDeviceStatus.indexOf(devStatus);
        if (pos >= 0) {
            // just change it
            devStatus = (DeviceStatus) vectorDeviceStatus.elementAt(pos);
            boolean changed = devStatus.setStatus(type);
            DebugOutput.log(deviceDebug, 30, "device.setStatus() for " + getDeviceName() + " changed " + changed + " devStatus " + devStatus);
            if (changed && !devStatus.getStatusSource().equals(StatusSourceOverall)) {
                setOverallStatus();
            }
        } else {
            // add it to the vector
            vectorDeviceStatus.addElement(devStatus);
            if (!devStatus.getStatusSource().equals(StatusSourceOverall)) {
                setOverallStatus();
            }
        }
    }

    /**
     * Takes the highest ord among the non-overall entries, ignoring NOSTATUS and never going below
     * UNKNOWN. It reads the previous overall value from the overall entry, or NOSTATUS if there is
     * none. Only when the two differ does it store the new overall entry, move one count from the
     * old type to the new one, and write the new ord to the devices table. Example: SNMP at ord 3
     * and Insight at ord 5 give the ord 5 type as overall.
     */
    private void setOverallStatus() {
        DeviceStatus worstDevStatus = null;
        DeviceStatusType worstStatusType = DeviceStatusType.UNKNOWN;
        DeviceStatusType thisStatusType = DeviceStatusType.NOSTATUS;
        DeviceStatusType lastOverallStatusType = DeviceStatusType.NOSTATUS;

        // It iterates through the different status sources and determines
        // the worst status to set the overall status to

        for (int x = 0; x < vectorDeviceStatus.size(); x++) {
            DeviceStatus devStatus = (DeviceStatus) vectorDeviceStatus.elementAt(x);
            if (devStatus.getStatusSource().equals(StatusSourceOverall)) {
                lastOverallStatusType = devStatus.getStatus();
            } else {
                thisStatusType = devStatus.getStatus();
                if ((thisStatusType.ord > worstStatusType.ord)
                        && (thisStatusType.ord != DeviceStatusType.NOSTATUS.ord)) {
                    worstStatusType = thisStatusType;
                    worstDevStatus = devStatus;
                }
            }
        }

        DebugOutput.log(deviceDebug, 30, "device.setOverallStatus() for " + getDeviceName() + " lastOverall " + lastOverallStatusType + " worst " + worstStatusType + " from source of " + worstDevStatus);

        if (lastOverallStatusType.ord != worstStatusType.ord) {
            // setDeviceStatus re-enters the same object's monitor, which Java allows for the
            // thread already holding it, and because the source is the overall one, setStatus does
            // not call back here.
            setDeviceStatus(StatusSourceOverall, worstStatusType);
            lastOverallStatusType.decCount();
            worstStatusType.incCount();
            updateDeviceOverallStatus(worstStatusType.ord);
        }
    }

	/**
	 * Compare-and-set: the status changes only when the current type is the same object as
	 * currentStatus. A missing source reads as NOSTATUS, so passing NOSTATUS as currentStatus adds
	 * a new entry.
	 */
	public synchronized void changeDeviceStatus(DeviceStatusSource statusSource,	DeviceStatusType currentStatus, DeviceStatusType newStatus)
	{
        if (getDeviceStatus(statusSource) == currentStatus) {
            setStatus(statusSource, newStatus);
		}
	}

 	/**
 	 * Drops the entry for the source without recomputing, so the overall value still reflects the
 	 * removed source until the next non-overall change.
 	 */
 	public void removeDeviceStatus(DeviceStatusSource src) {
		int pos = vectorDeviceStatus.indexOf(new DeviceStatus(src));
		if ( pos >= 0 ) {
			DeviceStatus devStatus = (DeviceStatus) vectorDeviceStatus.elementAt(pos);
			vectorDeviceStatus.removeElementAt(pos);
		}
	}

    /**
     * Gives NOSTATUS when the source has no entry.
     */
    public DeviceStatusType getDeviceStatus(DeviceStatusSource src) {
        int pos = vectorDeviceStatus.indexOf(new DeviceStatus(src));
        if (pos >= 0) {
            DeviceStatus devStatus = (DeviceStatus) vectorDeviceStatus.elementAt(pos);
            return devStatus.getStatus();
        } else {
            return DeviceStatusType.NOSTATUS;
        }

    }

    public void setProductType(int pType) {
        deviceProductType = pType;
    }

    public int getProductType() {
        return deviceProductType;
    }

    /**
     * Compare-and-set on the product type: returns 1 on success and 0 when the current type did
     * not match.
     */
    public synchronized int changeProductType(int currentType,
                                              int newType) {
        if (currentType == getProductType()) {
            setProductType(newType);
            return (1);     // success
        } else {
            return (0);     // fail
        }
    }

    public void setDeviceGuid(String Id) {
        deviceGuid = Id;
    }

    public String getDeviceGuid() {
        return deviceGuid;
    }

    public void setStatusLastChanged(String time) {
        statusLastChanged = time;
    }

    public String getStatusLastChanged() {
        return (statusLastChanged);
    }

    public String getSnmpCommunityString(UserClass u) {
        return "";
    }

    /**
     * Falls back to the global SnmpCommunityString setting, default public, while no device value
     * is set; the monitor getter below works the same way.
     */
    public String getSnmpControlCommunityString() {
        if (Snmp_ControlCommunityString != null) {
            return Snmp_ControlCommunityString;
        }
        return GlobalSettings.getProperty("SnmpCommunityString", "public");
    }

    public String getSnmpMonitorCommunityString() {
        if (Snmp_MonitorCommunityString != null) {
            return Snmp_MonitorCommunityString;
        }

        return GlobalSettings.getProperty("SnmpCommunityString", "public");
    }

    /**
     * A value equal to the current global setting is stored as null, so the device keeps following
     * the global setting if it later changes; s must not be null.
     */
    public void setSnmpControlCommunityString(String s) {
        if (s.equals(GlobalSettings.getProperty("SnmpCommunityString", "public"))) {
            Snmp_ControlCommunityString = null;
        } else {
            Snmp_ControlCommunityString = s;
        }
    }

    public void setSnmpMonitorCommunityString(String s) {
        if (s.equals(GlobalSettings.getProperty("SnmpCommunityString", "public"))) {
            Snmp_MonitorCommunityString = null;
        } else {
            Snmp_MonitorCommunityString = s;
        }
    }

    /**
     * Applies the same rule to the timeout: a value equal to the global NetworkTimeout (default 5)
     * is stored as 0. With the global at 5, setting 5 stores 0 and the getter then returns
     * whatever the global later is, while setting 10 stores 10. A non-numeric global setting
     * throws NumberFormatException here.
     */
    public void setSnmpNetworkTimeout(int timeout) {
        Integer i = new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));
        if (timeout != i.intValue()) {
            Snmp_NetworkTimeout = timeout;
        } else
            Snmp_NetworkTimeout = 0;
    }

    /**
     * Only a positive stored value overrides the global one.
     */
    public int getSnmpNetworkTimeout() {
        if (Snmp_NetworkTimeout > 0) {
            return Snmp_NetworkTimeout;
        }

        Integer i = new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));
        return i.intValue();
    }

    public void setSnmpEnabled(int snmpEnabledInt) {
        snmpEnabled = snmpEnabledInt;
    }

    public int getSnmpEnabled() {
        return (snmpEnabled);
    }

    public void setDmiEnabled(int dmiEnabledInt) {
        dmiEnabled = dmiEnabledInt;
    }

    public int getDmiEnabled() {
        return (dmiEnabled);
    }

    public void setHttpEnabled(int httpEnabledInt) {
        httpEnabled = httpEnabledInt;
    }

    public int getHttpEnabled() {
        return (httpEnabled);
    }

    public int getDeviceType() {
        return (deviceType);
    }

    public void setDeviceType(int t) {
        deviceType = t;
    }

    public void setUpdateSnmpFlag(boolean flag) {
        updateSnmpFlag = flag;
    }

    public boolean getUpdateSnmpFlag() {
        return (updateSnmpFlag);
    }

    public void setActiveDiscoveryFlag(boolean flag) {
        activeDiscoveryFlag = flag;
    }

    public boolean getActiveDiscoveryFlag() {
        return (activeDiscoveryFlag);
    }

    public void setPostDeviceIdFlag(boolean flag) {
        postDeviceIdFlag = flag;
    }

    public boolean getPostDeviceIdFlag() {
        return (postDeviceIdFlag);
    }

    public void setDeviceDbKey(int key) {
        deviceDbKey = key;
    }

    public int getDeviceDbKey() {
        return deviceDbKey;
    }

    /**
     * update() - writes the current device record back to the database.
     */
    public void update() {
	    // A deleted device is never written. A device not yet stored is inserted instead, and the
	    // call ends there, so the names and SNMP settings of a new device reach the database on
	    // the next update().
	    if (isDeviceDeleted()) return;
        Statement updateStmt = null;

		if (!DeviceInDatabase) {
	        insert();
            return;
		}

        Connection con = null;
        RWLock lock = DatabaseManager.getTableLocker("devices");

        try {
	        // The devices write lock covers only the devices row update and is freed before the
	        // names and SNMP writes, which use the same connection without it; lock is nulled so
	        // the finally does not free it twice.
	        lock.lockWrite();
			
            con = DatabaseManager.theDatabase.getConnection("Device.update");
            updateStmt = con.createStatement();
            String updateStr = "UPDATE devices  SET " +
                    "Type=" + getDeviceType() +
                    ", name='" + InvalidCharCheck.sqlSafeThis(getDeviceName()) + "'" +
                    ", guid='" + InvalidCharCheck.sqlSafeThis(getDeviceGuid()) + "'" +
                    ", IPAddressable=" + getIsIpAddressable() +
                    ", IPXAddressable=" + getIsIpxAddressable() +
                    ", SNMP=" + getSnmpEnabled() +
                    ", HTTP=" + getHttpEnabled() +
                    ", DMI=" + getDmiEnabled() +
                    ", ProductType=" + getProductType() +
                    " WHERE DeviceKey=" + getDeviceDbKey();
            updateStmt.executeUpdate(updateStr);
            updateStmt.close();
			
            RWLock.freeLock(lock);
			lock = null;

            // The flag is cleared only after the names write returns; if the devices update
            // throws, this is skipped and the next update() still rewrites the names.
            if (DBDeviceNameUpdated) {
				updateStmt = con.createStatement();
                dbUpdateDeviceNames(con, updateStmt);
                updateStmt.close();
                DBDeviceNameUpdated = false;
            }

		// SNMP settings are written on every update, with dbInsertSnmpSettings choosing between
		// insert, update and delete.
		updateStmt = con.createStatement();
		dbInsertSnmpSettings(con, updateStmt);
		updateStmt.close();

        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device.update() error updating device information");
        } finally {
			if ( lock != null ) RWLock.freeLock(lock);
			if (updateStmt != null) try { updateStmt.close(); } catch(SQLException sqle) {}
			if (con != null) try { DatabaseManager.theDatabase.releaseConnection(con); } catch(SQLException sqle) {}
        }
    }

    /**
     * Marks the device as stored before writing, so even when the INSERT fails, later calls go to
     * update() rather than insert(). It writes the devices row with the current time as Discovered
     * and OverallStatus 10, the value the class loader resets every row to, then inserts every IP
     * and IPX address. Names and SNMP settings are not written here.
     */
    public void insert() {
	    if (isDeviceDeleted()) return;
		
        DeviceInDatabase = true;
        Connection con = null;
        String insertRequest = "";
        RWLock lock = DatabaseManager.getTableLocker("devices");

        try {
	        lock.lockWrite();
			
            con = DatabaseManager.theDatabase.getConnection("Device.insert");
            Statement InsertStmt = con.createStatement();
            Date cDate = new Date();
            Timestamp ts = new Timestamp(cDate.getTime());

		insertRequest = "INSERT into devices "+
		"(DeviceKey, " +
                "Name, " +
                "Guid, " +
		"Discovered, " +
		"Type," +
                "IPAddressable, " +
                "IPXAddressable, " +
                "SNMP," +
                "HTTP," +
		"DMI," +
                "OverallStatus, " +
                "ProductType," +
				"timestamp)"  +

                "values( " +
                +getDeviceDbKey() + "," +
                "'" + InvalidCharCheck.sqlSafeThis(getDeviceName()) + "', " +
                "'" + InvalidCharCheck.sqlSafeThis(getDeviceGuid()) + "', " +
                "'" + ts + "', " +
                " " + getDeviceType() + ", " +
                " " + getIsIpAddressable() + ", " +
                " " + getIsIpxAddressable() + ", " +
                " " + getSnmpEnabled() + ", " +
                " " + getHttpEnabled() + "," +
				" " + getDmiEnabled() + "," + 
                " " + 10 + ", " +
                " " + getProductType() + "," +
				"default)";
            InsertStmt.executeUpdate(insertRequest);
            InsertStmt.close();
			
            // Freed before the address inserts, which go to the IPAddress and IPXAddress tables.
            RWLock.freeLock(lock);
			lock = null;
			
            if (getIpAddressCount() > 0) {
                InsertStmt = con.createStatement();
                for (int i = 0; i < ipTable.size(); i++) {
                        insertIpAddress(i, con, InsertStmt);
                }
                InsertStmt.close();
            }
            if (getIpxAddressCount() > 0) {
                InsertStmt = con.createStatement();
                for (int i = 0; i < ipxTable.size(); i++) {
                        insertIpxAddress(i, con, InsertStmt);
                }
                InsertStmt.close();
            }
        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device.insert() error inserting new device " + sqle.toString() + " " + insertRequest);
        } finally {
			if ( lock != null ) RWLock.freeLock(lock);
			if(con != null) try { DatabaseManager.theDatabase.releaseConnection(con); } catch (SQLException sqle) {}
        }
    }

    public void deleteIpAddress() {
    }

    /**
     * Writes the address at index with ipindex equal to index and its numeric form from
     * getIPAddressNumber. It uses the caller's statement and leaves closing it to the caller. SQL
     * errors are logged, not thrown, so a caller's loop goes on with the next address.
     */
    public void insertIpAddress(int index, Connection con, Statement InsertStmt) {
	if (isDeviceDeleted()) return;

        try {
            String insertRequest = "INSERT INTO IPAddress    " +
                    "(DeviceKey, " +
                    "ipindex, " +
                    "IPAddress, " +
                    "IPAddressNumber)   " +
                    "VALUES ( " +
                    getDeviceDbKey() + ", " +
                    " " + index + ", " +
                    "'" + InvalidCharCheck.sqlSafeThis(getIpAddress(index)) + "', " +
                    "" + getIPAddressNumber(index) + ")";
            InsertStmt.executeUpdate(insertRequest);
        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device.insertIpAddress() error inserting ip address");
        }
    }

    /**
     * Same as insertIpAddress for the IPXAddress table, which stores only the key and the address.
     */
    public void insertIpxAddress(int index, Connection con, Statement InsertStmt) {
        if (isDeviceDeleted()) return;
			
		try {
            String insertRequest = "INSERT INTO IPXAddress    " +
                    "(DeviceKey, " +
                    "IPXAddress)   " +
                    "VALUES ( " +
                    getDeviceDbKey() + ", " +
                    "'" + InvalidCharCheck.sqlSafeThis(getIpxAddress(index)) + "')";
            InsertStmt.executeUpdate(insertRequest);
        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1,"DatabaseError:device.insertIpxAddress() error inserting ip address");
        }
    }

    /**
     * Inserts the SNMP, IPX and DMI names; when the insert fails or affects no row it falls back
     * to one update through updateDeviceNamesOnce.
     */
    public void dbInsertDeviceNames(Connection con, Statement InsertStmt) {
        if (isDeviceDeleted()) return;
			
		try {
		    String insertRequest = "INSERT INTO deviceNames    " +
		            "(DeviceKey, " +
		            "nameSNMP, " +
		            "nameIPX, " +
		            "nameDMI)   " +
		            "VALUES ( " +
		            getDeviceDbKey() + ", " +
		            " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_SNMP)) + "', " +
		            " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_IPX)) + "', " +
		            " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_DMI)) + "')";
			int rowsUpdated = InsertStmt.executeUpdate(insertRequest);
			
			if ( rowsUpdated == 0 ) {
				updateDeviceNamesOnce(con, InsertStmt);
			}
		} catch (SQLException sqle) {
			// Insert had a problem try to update the record instead
			updateDeviceNamesOnce(con, InsertStmt);
		}
	}

	/**
	 * Per-device guard that ends the mutual fallback between the names insert and the names
	 * update.
	 */
	private boolean namesFallbackActive = false;

	/**
	 * Runs dbUpdateDeviceNames unless a fallback is already running. Trace: the update hits no row
	 * and the insert fails, so this runs the update again. That update hits no row and calls
	 * insert, whose failure reaches here with the flag set and stops. The finally clears the flag
	 * even if the update throws.
	 */
	private void updateDeviceNamesOnce(Connection con, Statement stmt) {
		if (namesFallbackActive) return;
		namesFallbackActive = true;
		try { dbUpdateDeviceNames(con, stmt); } finally { namesFallbackActive = false; }
	}

	/**
	 * Updates the names row and inserts one when no row matched; an SQL error also falls back to
	 * an insert and is then logged.
	 */
	public void dbUpdateDeviceNames(Connection con, Statement InsertStmt) {
		if (isDeviceDeleted()) return;

		try {
		    String updateStr = "UPDATE deviceNames  SET " +
		            "nameSnmp='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_SNMP)) + "'" +
		            ", nameIPX='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_IPX)) + "'" +
		            ", nameDMI='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_DMI)) + "'" +
		            " WHERE DeviceKey=" + getDeviceDbKey();
			int rowsUpdated = InsertStmt.executeUpdate(updateStr);
			
			if ( rowsUpdated == 0 ) {
				dbInsertDeviceNames(con, InsertStmt);
			}
		} catch (SQLException sqle) {
			dbInsertDeviceNames(con, InsertStmt);
        	DebugOutput.log(deviceDebug, 1,"DatabaseError:device.dbUpdateDeviceNames() error adding device name " + sqle);
		}
	}

	/**
	 * When no SNMP value is set, the row is deleted, so defaults are never stored. Otherwise null
	 * community strings are written as empty strings and an unset timeout as 0, which the key
	 * constructor reads back as unset. A failed or no-row insert falls back to
	 * dbUpdateSnmpSettings.
	 */
	public void dbInsertSnmpSettings(Connection con, Statement InsertStmt)
	{
		if (isDeviceDeleted()) return;

		try {
			if (Snmp_ControlCommunityString == null && Snmp_MonitorCommunityString == null
				&& Snmp_NetworkTimeout <= 0) {
				InsertStmt.executeUpdate("delete from deviceSnmpSettings where DeviceKey = " + getDeviceDbKey());
			} else {

				String monitor = "";
				String control = "";
				int timeout = Snmp_NetworkTimeout;

				if (Snmp_MonitorCommunityString != null) {
					monitor = InvalidCharCheck.sqlSafeThis(Snmp_MonitorCommunityString);
				}
				if (Snmp_ControlCommunityString != null) {
					control = InvalidCharCheck.sqlSafeThis(Snmp_ControlCommunityString);
				}

		        String insertRequest = "INSERT INTO deviceSnmpSettings    " +
		                "(DeviceKey, " +
		                "networkTimeout, " +
		                "monitorCommunity, " +
		                "controlCommunity)   " +
		                "VALUES ( " +
		                getDeviceDbKey() + ", " +
		                " " + timeout + ", " +
		                " '" + monitor + "', " +
		                " '" + control + "')";
				int rowsUpdated = InsertStmt.executeUpdate(insertRequest);
				
				if ( rowsUpdated == 0 ) {
					dbUpdateSnmpSettings(con, InsertStmt);
				}
			}
		} catch (SQLException sqle) {
			// Insert had a problem try to update the record instead
			dbUpdateSnmpSettings(con, InsertStmt);
		}
	}

	/**
	 * Updates the settings row with the same encoding as the insert; a missing row or an SQL error
	 * is only logged.
	 */
	public void dbUpdateSnmpSettings(Connection con, Statement InsertStmt)
	{
		if (isDeviceDeleted()) return;

		try {
			String monitor = "";
			String control = "";
			int timeout = Snmp_NetworkTimeout;

			if (Snmp_MonitorCommunityString != null) {
				monitor = InvalidCharCheck.sqlSafeThis(Snmp_MonitorCommunityString);
			}
			if (Snmp_ControlCommunityString != null) {
				control = InvalidCharCheck.sqlSafeThis(Snmp_ControlCommunityString);
			}

		    String updateStr = "UPDATE deviceSnmpSettings  SET " +
		            "networkTimeout=" + timeout +
		            ", monitorCommunity='" + monitor + "'" +
		            ", controlCommunity='" + control + "'" +
		            " WHERE DeviceKey=" + getDeviceDbKey();
			int rowsUpdated = InsertStmt.executeUpdate(updateStr);
			
			if ( rowsUpdated == 0 ) {
	            DebugOutput.log(deviceDebug, 1,"DatabaseError:device.dbUpdateSnmpSettings() error ");
			}
		} catch (SQLException sqle) {
        	DebugOutput.log(deviceDebug, 1,"DatabaseError:device.dbUpdateSnmpSettings() error " + sqle);
		}
	}

    /**
     * Writes the overall status ord under the devices write lock; failures are logged at level 3,
     * and the in-memory status stays as set.
     */
    public void updateDeviceOverallStatus(int id) {
		// updates the OverallStatus column in the devices table
		if (isDeviceDeleted()) return;

		Connection con = null;
		Statement Stmt = null;
		RWLock lock = DatabaseManager.getTableLocker("devices");

        try {
            lock.lockWrite();
			
			con = DatabaseManager.theDatabase.getConnection("Device.updateOverallStatus " + getDeviceName());
			Stmt = con.createStatement();
			String updatestr;
			updatestr = "update devices set OverallStatus=" + id + " where DeviceKey=" + getDeviceDbKey();
			Stmt.executeUpdate(updatestr);
			Stmt.close();
			Stmt = null;
			
            RWLock.freeLock(lock);
			lock = null;
			
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 3,
				"Could not save overall Status " + id + " " + getDeviceName() + " " + e);
		} finally {
			if ( lock != null ) RWLock.freeLock(lock);
			if (Stmt != null) try { Stmt.close(); } catch(SQLException sqle) {}
			if (con != null) try { DatabaseManager.theDatabase.releaseConnection(con); } catch(SQLException sqle) {}
		}
    }

    public String getLastWebMgmtChangeId() { return this.lastWebMgmtChangeId; }

	/**
	 * Returns false without any write when id equals the stored one. Otherwise the field changes
	 * first and the column is written under the devices write lock. Unless id is "0", a
	 * WebMgmtChange event with this device as its source is then fired. The result is true even
	 * when the write failed, and id must not be null.
	 */
	public boolean updateLastWebMgmtChangeId(String id)
	{
		if (isDeviceDeleted()) return false;
		
		if(!id.equals(this.lastWebMgmtChangeId))
		{
			this.lastWebMgmtChangeId = id;
	
			Connection con = null;
			RWLock lock = DatabaseManager.getTableLocker("devices");
			try {
				lock.lockWrite();
				
				con = DatabaseManager.theDatabase.getConnection("Device.Device");
				Statement Stmt = con.createStatement();
				String updatestr = "update devices set LastWebMgmtChangeId='" + InvalidCharCheck.sqlSafeThis(id) +
					"' where DeviceKey=" + getDeviceDbKey();
				Stmt.executeUpdate(updatestr);
				lock.unlock();
				lock = null;
				
				Stmt.close();

			} catch (SQLException e){
				DebugOutput.log(deviceDebug, 9, "Could not update the last web mgmt change time "
					+ getDeviceDbKey());
			} finally {
				if ( lock != null ) lock.unlock();
				if(con != null) try { DatabaseManager.theDatabase.releaseConnection(con); } catch(SQLException sqle) {}
			}

			// fire the web management change event
			if (!id.equals("0"))
			{
				GenericEvent e = new GenericEvent(this,
					"compaq.hmma.WebMgmtChange", this);
				InterconnectEngine.maEngine.fireEvent(e);
			}
				
			return true;
		}
		else
		{
			// no change
			return false;
		}
		
	}

    public void closeConnections()
	{
    }

    /**
     * Must run before StatusSourceSNMP or StatusSourceInsightAgents is used, since both stay null
     * until then; the overall field is replaced with the value returned by registering it again.
     */
    public static void RegisterTypes() {
        StatusSourceOverall = DeviceStatusSource.registerDeviceStatusSource(DEVICE_STATUS_SOURCE_OVERALL);
        StatusSourceSNMP = DeviceStatusSource.registerDeviceStatusSource(DEVICE_STATUS_SOURCE_SNMP);
        StatusSourceInsightAgents = DeviceStatusSource.registerDeviceStatusSource(DEVICE_STATUS_SOURCE_INSIGHTAGENT);
    }

	/**
	 * Tests the given product id, not this device's own type; true only for router, switch,
	 * repeater and remote access device.
	 */
	public boolean isNetworkingProduct(int productId)
	{
		if( (productId==DEVICE_PRODUCTTYPE_ROUTER)
		|| (productId==DEVICE_PRODUCTTYPE_SWITCH)
		|| (productId==DEVICE_PRODUCTTYPE_REPEATER)
		|| (productId==DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE)
		)
			return true;

		return false;
	}
	
	/**
	 * Sends an ICMP echo to each IP address, using the ip_ping_retries and ip_ping_timeout
	 * settings (defaults 2 and 5), and stops at the first reply. Only if none answers does it send
	 * IPX config requests with the ipx_ping_* settings. A device with no addresses returns false.
	 */
	public boolean Ping()
	{
		boolean bPinged = false;
		int retries=2;
		int timeout=5;		
	    //try IP address first
		try {
	        // A non-numeric setting is ignored and the previous value is kept.
	        retries = Integer.parseInt(GlobalSettings.getProperty("ip_ping_retries", "2"));
        } catch (NumberFormatException e) { }
		try {
	        timeout = Integer.parseInt(GlobalSettings.getProperty("ip_ping_timeout", "5"));
        } catch (NumberFormatException e) { }
		
	    String[] ipAddresses = getAllIpAddresses();
	    if( ipAddresses != null )
	    {
		    DebugOutput.log(pollingDebug, 10, "Device.Ping: " + 
		    							getDeviceName() + " has IP addresses");
				int nIpCount=0;
	    	// The loop condition stops at the first address that answers; nIpCount has already
	    	// been advanced when the result is logged, hence the -1.
	    	while( nIpCount < ipAddresses.length && !bPinged )
	    	{
			    IcmpEcho icmpPing = new IcmpEcho(ipAddresses[nIpCount++], retries, timeout);
			
			    bPinged = icmpPing.XmitEcho();
				
				DebugOutput.log(pollingDebug, 10, "Device.Ping: icmp result " + 
		    							getDeviceName()+ ipAddresses[nIpCount-1] + bPinged);
	    	}
	    }
		
	    if( bPinged )
    	    return( true );
    	    
    	// looks like no IP address worked so now try IPX
		try {
	        // A non-numeric IPX setting keeps the value the IP pass used, not a fresh default.
	        retries = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_retries", "2"));
        } catch (NumberFormatException e) { }
		try {
	        timeout = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_timeout", "5"));
        } catch (NumberFormatException e) { }

        String[] ipxAddresses = getAllIpxAddresses();

	    if( ipxAddresses != null ) {
		    DebugOutput.log(pollingDebug, 10, "Device.Ping: " + 
		    		getDeviceName() + " has IPX addresses");
        	int nIpxCount=0;
	    	while( nIpxCount < ipxAddresses.length && !bPinged) {
		    	IpxConfigRequest ipxConfigRequest = new IpxConfigRequest(ipxAddresses[nIpxCount++], retries, timeout);
		    			
	    		bPinged = ipxConfigRequest.SendRequest();
				
				DebugOutput.log(pollingDebug, 10, "Device.Ping: ipxConfigRequest result " + 
		    						getDeviceName() + ipxAddresses[nIpxCount-1] + bPinged);
	    	}
	    }
		
	    return( bPinged );
	}
}
