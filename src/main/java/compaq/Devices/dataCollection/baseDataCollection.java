/*
 * Collects inventory data from one device over SNMP and stores it in five database tables, each
 * written as an update that falls back to an insert when no row matched. run configures the
 * fetcher from the device given to setDevice and fetches the MIB-II system group first. Only when
 * that succeeds does it go on to the interface table and, depending on the device's status, to the
 * CPU, server info and volume sets. Each set is a static Vector of collectItem entries;
 * doCollection turns it into an SnmpDataTable request, and updateDBTable and insertDBTable bind
 * each fetched row to static prepared statements that every instance shares and locks.
 * processDMIData writes the info and CPU tables from a Hashtable passed in, through those same
 * statements, and run always ends by putting the instance back on
 * baseCollectionComponent.DataCollectionJobQueue.
 */
package compaq.Devices.dataCollection;

import compaq.Devices.DeviceStatusType;
import compaq.Devices.polling.SNMPStatusPolling;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.database.RpreparedStatement;
import compaq.protocol.snmp.SnmpDataFetcher;
import compaq.protocol.snmp.SnmpDataTable;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance serves one device per run; setDevice must be called before run, because run and
 * every database method dereference device.
 */
public class baseDataCollection implements Runnable 
{
    /**
     * Supplies the address, community string, timeout, database key and statuses that drive a run;
     * null until setDevice is called.
     */
    private compaq.Devices.Device device;
    /**
     * Per-instance fetcher; run sets its address and options once, and each doCollection call
     * gives it a fresh SnmpDataTable before executing.
     */
    private SnmpDataFetcher dataFetcher = new SnmpDataFetcher();
    /**
     * Assigned in the static block; the calls here log progress at level 20 and failures at level
     * 9.
     */
    static public DebugSubsystem deviceDataCollectionDebug; 

    /**
     * Static, so all instances and threads use the same statement objects; callers lock on a
     * statement while binding and executing it, so one caller's parameters are not mixed with
     * another's.
     */
    private static RpreparedStatement insertMIBIITable;
    private static RpreparedStatement updateMIBIITable;
    private static RpreparedStatement insertIfTable;
    private static RpreparedStatement updateIfTable;
    private static RpreparedStatement insertInfoTable;
    private static RpreparedStatement updateInfoTable;
    private static RpreparedStatement insertCpuTable;
    private static RpreparedStatement updateCpuTable;
    private static RpreparedStatement insertVolumeTable;
    private static RpreparedStatement updateVolumeTable;

    /**
     * Compared with collectItem.DataType: STRING is cleaned, cut at the first '\0' and
     * length-limited; INT is parsed as hex, with 0 if unparseable; STRINGRAW uses the raw value,
     * cleaned and trimmed only.
     */
    private static final int DATATYPE_STRING = 1;
    private static final int DATATYPE_INT = 2;
    private static final int DATATYPE_STRINGRAW = 3;
;

    /**
     * Entry order matters: updateDBTable binds the device key at position size()+1, and two-index
     * sets bind the first entry's value as the row index, so the first entry of a table set must
     * be its index column.
     */
    private static Vector SNMPItemsToGet = new Vector(4,1);
    private static Vector SNMPIfItemsToGet = new Vector(4,1);
    private static Vector SNMPItemsToGetISAgents = new Vector(10,1);
    private static Vector SNMPItemsToGetCpu = new Vector(4,1);  
    private static Vector SNMPItemsToGetVol = new Vector(4,1);  

    //*** Field Lengths for string inserts and updates ***
	private static int FieldLength_Desc		= 199;	
	/**
	 * In the SNMP path a longer value is cut to one less than the limit, so a 200-character
	 * location keeps 198 characters; processDMIData cuts to the limit itself, so a 120-character
	 * product name keeps 99.
	 */
	private static int FieldLength_Loc		= 199;
	private static int FieldLength_Contact		= 199;
	private static int FieldLength_ProductName	= 99;
	private static int FieldLength_ROM		= 79;
	private static int FieldLength_SerialNumber	= 79;
	private static int FieldLength_AssetTag		= 99;
	private static int FieldLength_OS		= 99;
	private static int FieldLength_OSVer		= 99;
	private static int FieldLength_ClusterName	= 79;
	private static int FieldLength_CPUName		= 99;
	private static int FieldLength_ifDesc		= 149;
	private static int FieldLength_ifMac		= 49;
	private static int FieldLength_VolName		= 199;
    /**
     * Runs once at class load, before any instance exists: fills the collection sets, fetches the
     * debug subsystem and prepares all ten statements. The running 1, 2, 3... number in each entry
     * lines up with the ? positions of the matching update statement, and the insert methods add
     * one to it because DeviceKey comes first there.
     */
    static
    { 
         SNMPItemsToGet.addElement(new collectItem("1.3.6.1.2.1.1.1.0",1,1,1,FieldLength_Desc)); // sysDescr
        SNMPItemsToGet.addElement(new collectItem("1.3.6.1.2.1.1.4.0",1,1,2,FieldLength_Loc)); // sysContact
        SNMPItemsToGet.addElement(new collectItem("1.3.6.1.2.1.1.6.0",1,1,3,FieldLength_Contact)); // sysLocation
        
        // ifIndex must stay first, since updateDBTable reuses its value for the IfIndex=? of the
        // where clause.
        SNMPIfItemsToGet.addElement(new collectItem("1.3.6.1.2.1.2.2.1.1",2,2,1,10));   // ifIndex
        SNMPIfItemsToGet.addElement(new collectItem("1.3.6.1.2.1.2.2.1.2",1,2,2,FieldLength_ifDesc)); // ifDescription
        SNMPIfItemsToGet.addElement(new collectItem("1.3.6.1.2.1.2.2.1.6",3,2,3,FieldLength_ifMac)); // ifPhysAddress
        
        // Eight entries, matching the eight set columns of updateInfoTable, so DeviceKey lands at
        // position 9.
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.2.2.4.2.0",1,1,1,FieldLength_ProductName)); // PRODUCT-ID
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.1.2.3.2.0",2,1,2,10)); // totalZmem        
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.1.2.6.1.0",1,1,3,FieldLength_ROM)); // ROMRevision
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.2.2.2.1.0",1,1,4,FieldLength_SerialNumber)); // chassisSerialNumber
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.2.2.2.3.0",1,1,5,FieldLength_AssetTag)); // cpqSiAssetTag
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.11.2.2.1.0",1,1,6,FieldLength_OS)); // cpqHoOsName
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.11.2.2.2.0",1,1,7,FieldLength_OSVer)); // cpqHoOsVersion
        SNMPItemsToGetISAgents.addElement(new collectItem("1.3.6.1.4.1.232.15.2.2.1.0",1,1,8,FieldLength_ClusterName)); // cpqClusterSwVersion

	// Three entries, so updateDBTable binds DeviceKey at 4 and the CPU index again at 5, matching
	// updateCpuTable.
	SNMPItemsToGetCpu.addElement(new collectItem("1.3.6.1.4.1.232.1.2.2.1.1.1",2,2,1,10)); // CPU Index i.e. 1,2,3 etc.
	SNMPItemsToGetCpu.addElement(new collectItem("1.3.6.1.4.1.232.1.2.2.1.1.3",1,2,2,FieldLength_CPUName)); // processorType
	SNMPItemsToGetCpu.addElement(new collectItem("1.3.6.1.4.1.232.1.2.2.1.1.4",2,2,3,10)); // processorSpeed

        
	// Four entries, so DeviceKey goes to 5 and the volume index to 6 in updateVolumeTable.
	SNMPItemsToGetVol.addElement(new collectItem("1.3.6.1.4.1.232.11.2.4.1.1.1",2,2,1,10)); // volumeIndex        
	SNMPItemsToGetVol.addElement(new collectItem("1.3.6.1.4.1.232.11.2.4.1.1.2",1,2,2,FieldLength_VolName)); // volumeName        
	SNMPItemsToGetVol.addElement(new collectItem("1.3.6.1.4.1.232.11.2.4.1.1.3",2,2,3,10)); // volumeSpace        
	SNMPItemsToGetVol.addElement(new collectItem("1.3.6.1.4.1.232.11.2.4.1.1.5",2,2,4,10)); // percentUsed 
        // Let's build some SQL statements
       deviceDataCollectionDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");
    
       
       
       
       // getDate() is evaluated by the database, so UpdateTime comes from the database server's
       // clock rather than the JVM's.
       insertMIBIITable = new RpreparedStatement("insert into DB_DeviceInfo " + 
                                                    "(DeviceKey, UpdateTime, Description, Contact, Location) " +
                                                    "values(?,getDate(),?,?,?)");
                                      
       // Positions 1 to 3 are the three strings in set order and 4 is DeviceKey; when the device
       // has no row, executeUpdate returns 0 and the insert path runs.
       updateMIBIITable = new RpreparedStatement("update DB_DeviceInfo " + 
                                                    "set UpdateTime=getDate(), Description=?, Contact=?, Location=? " +
                                                    "where DeviceKey=?"); 
                                              
       // Position 1 is DeviceKey and 2 is IfIndex, so an item with field number n goes to n+1.
       insertIfTable = new RpreparedStatement("insert into DB_DeviceInterfaces " +     
                                            "(DeviceKey, IfIndex, UpdateTime, IfDescription, IfMacAddress) " +
                                            "values(?,?,getDate(),?,?)");

       // IfIndex appears twice, as set value 1 and as where value 5; updateDBTable binds both from
       // the first item of each row.
       updateIfTable = new RpreparedStatement("update DB_DeviceInterfaces set IfIndex=?, UpdateTime=getDate(), " + 
                                            "IfDescription=?, IfMacAddress=? " +
                                            "where DeviceKey=? and IfIndex=?");
       
	// ClusterName is position 9 here; processDMIData binds it as an empty string.
	insertInfoTable = new RpreparedStatement("insert into DB_DeviceInfoEx " +     
					"(DeviceKey, UpdateTime, ProductName, TotalMemory, ROMVersion, SerialNumber, AssetTag, " + 
					"OSName, OSVersion, ClusterName) " + 
					"values(?,getDate(),?,?,?,?,?,?,?,?)");
                       
	updateInfoTable = new RpreparedStatement("update DB_DeviceInfoEx " +     
					"set UpdateTime=getDate(), ProductName=?,TotalMemory=?,ROMVersion=?, " + 
					"SerialNumber=?, AssetTag=?, OSName=?, OSVersion=?, ClusterName=? " +
					"where DeviceKey=?");
                      
 
	insertCpuTable = new RpreparedStatement("insert into DB_DeviceCpu "  +      
					    "(DeviceKey, CpuIndex, UpdateTime, CpuName, CpuSpeed) " +
					    "values(?,?,getDate(),?,?)");

	updateCpuTable = new RpreparedStatement("update DB_DeviceCpu set CpuIndex=?, UpdateTime=getDate(), " + 
					    "CpuName=?, CpuSpeed=? " +
					    "where DeviceKey=? and CpuIndex=?");
                                              

	insertVolumeTable = new RpreparedStatement("insert into DB_DeviceVolumes " +       
						   "(DeviceKey, VolumeIndex, UpdateTime, VolumeName, VolumeSpace ," + 
						   "VolumeSpacePercentUsed) " +
						   "values(?,?,getDate(),?,?,?)");

	// Same layout as the CPU and interface updates: four set values, then DeviceKey at 5 and
	// VolumeIndex at 6.
	updateVolumeTable = new RpreparedStatement("update DB_DeviceVolumes set VolumeIndex=?, UpdateTime=getDate(), " + 
					   "VolumeName=?, VolumeSpace=?, VolumeSpacePercentUsed=? " + 
					   "where DeviceKey=? and VolumeIndex=?");
    }
    
    /*
    ***************************************************************
    **  Start of the Methods for this class
    ***************************************************************
    */
    
    /* This function checks for null character in the given string and truncates onthe first one found. By not truncating it browsers 
    will not display it.  */  
    
    public String truncateStringAtNull(String str){

        // str must not be null, since length() is called first. Example: "ab\0cd" returns "ab",
        // "\0x" returns an empty string.
        int nStrLen=str.length(); // String length

        int i;
        char wrkChar;
        // Starts as the input, so a string with no '\0' comes back unchanged.
        String trunStr = str;
        for (i=0;i<nStrLen;i++)
        {
            wrkChar=str.charAt(i);
            if (wrkChar=='\0')
            {
                trunStr = str.substring(0,i);
                // Only the first '\0' counts; everything from it on is dropped.
                break;
            }
        }

        return trunStr;

    }
    
    /*
    **  The tough part about this is since every item has a different field name you can't just add an arraylist of string values.
    **  Instead you must write the call statements for each data set that is collected. Currently there are 5, 
    **
    **  MIBII
    **  IF Table
    **  Info Table
    **  CPU Table
    **  Volume Table
    */
    
    
    public boolean insertDBTable(SnmpDataTable dataTable,   java.util.Vector items,  RpreparedStatement insertDeviceInfoTable)
    {
        // Inserts every row of the fetched table, including rows that updateDBTable already
        // updated. Returns true once the loop ends, even if some rows failed; returns false only
        // when something other than a row's SQLException is thrown.
        try {
            boolean cont = true;  
            String strVal;
            int nVal;
            collectItem i;
       
            // Held for the whole table, so another thread cannot rebind this shared statement
            // between rows.
            synchronized (insertDeviceInfoTable)
            { 
                // Bound once, before the row loop; each row rebinds only the item positions,
                // FieldId+1, from 2 up.
                insertDeviceInfoTable.setInt(1,device.getDeviceDbKey()); // Device Key
           
                // Moves the table to its start; the loop body runs at least once because cont
                // starts true, and getNextAll at the bottom ends the loop when it returns false.
                dataTable.getFirstAll();
              
                     
                while (cont)         
                {
                    //** Used through out this function to grab each record that was collected **
	   
                    for (int x=0;x<items.size();x++){

                        // x picks both the collectItem and the fetched value, so the set's order
                        // must match the order items were added to the table.
                        i = (collectItem) items.elementAt(x);

                        switch (i.DataType){

                            case DATATYPE_STRING: 
                                strVal = InvalidCharCheck.sqlSafeThis(dataTable.itemByIndex(x).getValue().trim());
                                strVal = truncateStringAtNull(strVal);
                                // Example with FieldLength 149: a 160-character description keeps
                                // 148 characters, while one of exactly 149 is kept whole.
                                if (strVal.length()>(i.FieldLength)){
			    strVal = strVal.substring(0,(i.FieldLength-1));
                                }
				insertDeviceInfoTable.setString(i.FieldId+1,strVal); 
			    break;

                            case DATATYPE_INT:		
		
                                strVal = dataTable.itemByIndex(x).getValue();
                                try {
                                    // Parsed as hexadecimal: "7" gives 7, "1A" gives 26, "10"
                                    // gives 16; null or non-hex text throws NumberFormatException
                                    // and becomes 0.
                                    nVal = Integer.parseInt(strVal,16);
                                }catch (NumberFormatException e){
                                    nVal = 0;
                                }
                                insertDeviceInfoTable.setInt(i.FieldId+1,nVal);
                                break;

                            case DATATYPE_STRINGRAW:
                                // No '\0' cut and no length limit on this path.
                                insertDeviceInfoTable.setString(i.FieldId+1, InvalidCharCheck.sqlSafeThis(dataTable.itemByIndex(x).getRawValue().trim()));
                                break;      

                        }           
                    }
	
                    // Final Update 
                    try
                    {
                        // A failing row is logged and the loop goes on to the next row.
                        insertDeviceInfoTable.executeUpdate();
                    }
                    catch (SQLException sqle)
                    {
                        DebugOutput.log(deviceDataCollectionDebug,9,
                         "DataCollection on Insert "+device.getDeviceName() + " " + sqle);
                    }
                  
                    cont = dataTable.getNextAll();
                }
            }
            return true;
	
        }catch (Exception e){
            DebugOutput.log(deviceDataCollectionDebug,9,
            "DataCollection in function Insert "+device.getDeviceName()+" "+e);
        }
        return false;
    }
    
    public void setDevice(compaq.Devices.Device d)
    {
        device = d;
    }

    /* This is the main collection function for just about every item collected. To use this, you add a required item to the properly
    collection sets defined up above in the static block.*/
    
    private boolean doCollection(Vector SNMPCollectItems, RpreparedStatement pInsert, RpreparedStatement pUpdate, int numIndexes){
               
	// Returns false only when the fetch reports an error on its first item, and then nothing is
	// written. numIndexes goes to updateDBTable: 1 for single-row scalar sets, 2 for table sets
	// whose first item is the row index.
	int x;
        SnmpDataTable dataTable = new SnmpDataTable();
      
        for (x=0;x<(SNMPCollectItems.size());x++){
            collectItem i = (collectItem) SNMPCollectItems.elementAt(x);
            // Items go into the request in set order, which is the order itemByIndex(x) relies on
            // later.
            dataTable.addSnmpDataItem(i.Asn,i.RequestType);
        }   
        
        dataFetcher.setSnmpDataTable(dataTable);
        DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:       Start Execute Request "+device.getDeviceName());
        dataFetcher.executeRequest();
        dataTable.getFirstAll();
        // Only item 0 is checked; on error the method returns before any database write, and run
        // treats the set as unavailable.
        if (dataTable.itemByIndex(0).isError()) return false;
	    
        DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:       Start Execute Request Done "+device.getDeviceName());
        // Update first; if any row matched nothing, or the update threw, every row then goes
        // through insertDBTable. The method returns true whatever the database outcome.
        if (!updateDBTable(dataTable,SNMPCollectItems,pUpdate,numIndexes)){
            insertDBTable(dataTable,SNMPCollectItems,pInsert);
        }
	
        return true;
    }
    
    /**
     * Binds and executes the update statement once for each fetched row. Returns true only when
     * every row changed at least one record; a row that matched nothing, or any exception, makes
     * the result false, which sends doCollection to the insert path.
     */
    public boolean updateDBTable(SnmpDataTable dataTable, java.util.Vector items,  RpreparedStatement updateDeviceInfoTable, int numIndexes)
    {
        try
        {
         
            int count;
            boolean cont;  
            boolean updateSuccessful;
    
            String strVal;
            int nVal;
            int x;
         
            // Held for the whole table so that per-row bindings on the shared statement are not
            // interleaved with another caller's.
            synchronized (updateDeviceInfoTable)
            {
                cont = true;
                // Reset for each call; a single row that matches nothing turns it false, but the
                // remaining rows are still updated.
                updateSuccessful = true;
       
                dataTable.getFirstAll();
                 
                while (cont)
                    
                {
                            
                    // x is declared outside the loop because afterwards it equals items.size(),
                    // and the key and index positions are computed from it.
                    for (x=0;x<items.size();x++){
						
                        collectItem i = (collectItem) items.elementAt(x);
			           
                        switch (i.DataType){
                          
                            case DATATYPE_STRING: 
                               	   
                                strVal = InvalidCharCheck.sqlSafeThis(dataTable.itemByIndex(x).getValue().trim());
                                strVal = truncateStringAtNull(strVal);
                                // Keeps FieldLength-1 characters when too long; for FieldLength
                                // 199, a 250-character value becomes 198 characters.
                                if (strVal.length()>i.FieldLength) strVal = strVal.substring(0,i.FieldLength-1);
				// Update positions use FieldId itself, unlike the insert's FieldId+1, because the
				// set columns come before the where clause.
				updateDeviceInfoTable.setString(i.FieldId,strVal); 
                                break;
                          
                            case DATATYPE_INT:		
                          
                                strVal = dataTable.itemByIndex(x).getValue();
                                try {
                                    nVal = Integer.parseInt(strVal,16);
                                }catch (NumberFormatException e){
                                    nVal = 0;
                                }
                                updateDeviceInfoTable.setInt(i.FieldId,nVal);
                                break;
                          
                            case DATATYPE_STRINGRAW:
                                updateDeviceInfoTable.setString(i.FieldId, InvalidCharCheck.sqlSafeThis(dataTable.itemByIndex(x).getRawValue().trim()));
                                break;
                          
                           }           
                           }
		           // For MIB-II, x is 3, so DeviceKey is bound at 4, matching updateMIBIITable.
		           updateDeviceInfoTable.setInt(x+1,device.getDeviceDbKey());
			
		           // For two-index sets, the first item's value, parsed as hex, picks the row: in
		           // the interface set x is 3, so the key goes to 4 and the index to 5. With
		           // numIndexes 1, nothing more is bound.
		           if (numIndexes>1) {
				strVal = dataTable.itemByIndex(0).getValue();
	                        try {
	                            nVal = Integer.parseInt(strVal,16);
	                        }catch (NumberFormatException e){
	                            nVal = 0;
        	                }
                	        updateDeviceInfoTable.setInt(x+2,nVal);
			   }
                           

				// Final Update
                                count = 0;
                                try
                                {
					// count stays 0 when the update throws, so a failed update is handled like an
					// update that matched nothing.
					count = updateDeviceInfoTable.executeUpdate();
                                }
                                catch (SQLException sqle)
                                {
                                DebugOutput.log(deviceDataCollectionDebug,9,
                                    "DataCollection on Update "+device.getDeviceName() + " " + sqle);
                                }
                                
                                if ( count == 0 ) { 
                                    //didn't actually update anything
                                    // try inserting
                                    updateSuccessful = false;
                                }
                             
                                // Advances to the next row; a false result ends the loop and the
                                // method returns the combined result.
                                cont = dataTable.getNextAll();
                                 
                         }
                         return updateSuccessful;
                    }
        }catch (Exception e){
		DebugOutput.log(deviceDataCollectionDebug,9,
                   "DataCollection in function Update " + device.getDeviceName()+" "+e);
        }
        // Reached after an exception; the false result makes doCollection try the insert.
        return false;	
    }

    
    // Function Used to Handle all of the information that is returned during the colleciton and discover.
	/*
	  * DataCollected is a hashtable with the following items:
	  * Device device;
	  * String ProductName;
	  * String TotalMemory;
	  * String ROMVersion;
	  * String SerialNumber;
	  * String AssetTag;
	  * String OSName;
	  * String OSVersion;
	  * String CpuName_x;
	  * String CpuSpeed;
	  
	  * 
	  */
   
        static public synchronized void processDMIData(Hashtable hData)
    	{
	    	// Writes the info table and then the CPU table from hData, each as an update followed
	    	// by an insert when 0 rows matched. static synchronized lets only one call run at a
	    	// time, and the statement locks keep it from interleaving with instances using the
	    	// same statements. Expected keys: "device", "ProductName", "TotalMemory",
	    	// "ROMVersion", "SerialNumber", "AssetTag", "OSName", "OSVersion", "CpuName_1",
	    	// "CpuName_2" and so on, and "CpuSpeed".
	    	String strVal = "";
            String strVal2 = "";
		    Hashtable discoveredData = hData;
            // A missing "device" entry gives null here, and the log call below, which sits outside
            // the try, then throws NullPointerException.
            compaq.Devices.Device d = (compaq.Devices.Device) discoveredData.get("device");
			int count;
			int cpuIndex;
	
            DebugOutput.log(deviceDataCollectionDebug,20,"  Start UpdateDMIData on " + d.getDeviceName());
            
            try 
            { 
                
                //
                // Put the Direct Mapped Information in the Info Table
                //
                synchronized (updateInfoTable) 
                {	
                    // new String throws NullPointerException when the key is absent; only
                    // SQLException is caught below, so that would leave the method without the
                    // completion log.
                    strVal = InvalidCharCheck.sqlSafeThis(new String((String)discoveredData.get("ProductName")));
                    if (strVal.length()>FieldLength_ProductName) strVal = strVal.substring(0,FieldLength_ProductName);
                    updateInfoTable.setString(1,strVal);

                    String totalMemStr = (String)discoveredData.get("TotalMemory");		
                    int nVal;
                    try 
                    {
                        // Base 10 here, unlike the SNMP path: "512" gives 512; null or "2G" gives
                        // 0.
                        nVal = Integer.parseInt(totalMemStr, 10);
                    }
                    catch (NumberFormatException e)
                    {
                        nVal = 0;
                    }
                    updateInfoTable.setInt(2,nVal);

                    strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("ROMVersion"));
			        if (strVal.length()>FieldLength_ROM) strVal = strVal.substring(0,FieldLength_ROM);
                    updateInfoTable.setString(3,strVal);

                    strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("SerialNumber"));
			        if (strVal.length()>FieldLength_SerialNumber) strVal = strVal.substring(0,FieldLength_SerialNumber);
                    updateInfoTable.setString(4,strVal);
                
			        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("AssetTag"));
			        if (strVal.length()>FieldLength_AssetTag) strVal = strVal.substring(0,FieldLength_AssetTag);
                    updateInfoTable.setString(5,strVal);

			        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("OSName"));
			        if (strVal.length()>FieldLength_OS) strVal = strVal.substring(0,FieldLength_OS);
                    updateInfoTable.setString(6,strVal);
			    
			        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("OSVersion"));
			        if (strVal.length()>FieldLength_OSVer) strVal = strVal.substring(0,FieldLength_OSVer);
                    updateInfoTable.setString(7,strVal);

                    // This path always stores an empty cluster name.
                    updateInfoTable.setString(8,"");

                    updateInfoTable.setInt(9,d.getDeviceDbKey());
                    
                    DebugOutput.log(deviceDataCollectionDebug,20,"     Update DMIData into InfoTable");
                    // count is read after the lock is released; since the method is static
                    // synchronized, no other call of it can change count in between.
                    count = updateInfoTable.executeUpdate();
			   
                }       
                if ( count == 0 ) 
                {
                    // We didn't actually update anything and should try to insert a brand new record
                    synchronized (insertInfoTable) 
                    {
                        // Insert positions are one higher than in the update because DeviceKey
                        // comes first.
                        insertInfoTable.setInt(1,d.getDeviceDbKey());
                        
                        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("ProductName"));		
			            if (strVal.length()>FieldLength_ProductName) strVal = strVal.substring(0,FieldLength_ProductName);
                        insertInfoTable.setString(2,strVal);
                    
                        String totalMemStr = (String)discoveredData.get("TotalMemory");		
                        int nVal;
                        try
                        {
                            nVal = Integer.parseInt(totalMemStr,10);
                        }
                        catch (NumberFormatException e)
                        {
                            nVal = 0;
                        }
                        insertInfoTable.setInt(3,nVal);

                        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("ROMVersion"));
			            if (strVal.length()>FieldLength_ROM) strVal = strVal.substring(0,FieldLength_ROM);
                        insertInfoTable.setString(4,strVal);

                        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("SerialNumber"));
			            if (strVal.length()>FieldLength_SerialNumber) strVal = strVal.substring(0,FieldLength_SerialNumber);
                        insertInfoTable.setString(5,strVal);

                        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("AssetTag"));
			            if (strVal.length()>FieldLength_AssetTag) strVal = strVal.substring(0,FieldLength_AssetTag);
                        insertInfoTable.setString(6,strVal);

			            strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("OSName"));
			            if (strVal.length()>FieldLength_OS) strVal = strVal.substring(0,FieldLength_OS);
                        insertInfoTable.setString(7,strVal);

			            strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("OSVersion"));
			            if (strVal.length()>FieldLength_OSVer) strVal = strVal.substring(0,FieldLength_OSVer);
                        insertInfoTable.setString(8,strVal);

                        insertInfoTable.setString(9,"");
                        DebugOutput.log(deviceDataCollectionDebug,20,"      Insert DMIData into InfoTable");
                        insertInfoTable.executeUpdate();
                    }
                }

                synchronized (updateCpuTable) 
                {
                    // CPU keys are 1-based ("CpuName_1", "CpuName_2"...) but rows are stored
                    // 0-based. With CpuName_1 and CpuName_2 present and CpuName_3 absent, rows
                    // CpuIndex 0 and 1 are written and the loop stops; a CpuName_4 would never be
                    // read.
                    cpuIndex = 1;
                    String indexStr = "_" + cpuIndex;
                    boolean cont = false;

                    // Without "CpuName_1", no CPU row is touched.
                    if ( discoveredData.get("CpuName_1") != null)
                        cont = true;

                
                    while (cont) 
                    {
			            //Discover is now using 0 based indexes so it has to be decremented 
                        updateCpuTable.setInt(1, cpuIndex-1);
					
			            // Process each CPU
                        strVal = InvalidCharCheck.sqlSafeThis((String)discoveredData.get("CpuName" + indexStr));
			            if (strVal.length()>FieldLength_CPUName) strVal = strVal.substring(0,FieldLength_CPUName);
                        updateCpuTable.setString(2, strVal);					

                        //NOTE: A single speed value is used for every Cpu. 
					
                        String speed = ((String)discoveredData.get("CpuSpeed"));
                        int nVal;
                        try
                        {
                            nVal = Integer.parseInt(speed,10);
                        }
                        catch (NumberFormatException e)
                        {
                            nVal = 0;
                        }
                        updateCpuTable.setInt(3,nVal);

                        updateCpuTable.setInt(4,d.getDeviceDbKey());
                        // The same 0-based index is bound as set value 1 and as where value 5,
                        // after DeviceKey at 4.
                        updateCpuTable.setInt(5,cpuIndex-1);
                        DebugOutput.log(deviceDataCollectionDebug,20,"      Update DMIData into CPUTable");
                        count = updateCpuTable.executeUpdate();
                    
                        // No CPU row with this key and index exists, so a new one is inserted.
                        if ( count == 0 ) 
                        {
                            synchronized (insertCpuTable) 
                            {
                                // Positions: 1 DeviceKey, 2 index, 3 name, 4 the shared speed.
                                insertCpuTable.setInt(1, d.getDeviceDbKey());
                                insertCpuTable.setInt(2, cpuIndex-1);

                                insertCpuTable.setString(3,InvalidCharCheck.sqlSafeThis(
                                (String)discoveredData.get("CpuName" + indexStr)));
                                try
                                {
                                    nVal = Integer.parseInt(speed,10);
                                }
                                catch (NumberFormatException e)
                                {
                                    nVal = 0;
                                }
                                insertCpuTable.setInt(4,nVal);
                                DebugOutput.log(deviceDataCollectionDebug,20,"      Insert DMIData into CPUTable");
                                insertCpuTable.executeUpdate(); 
                            }
		        	    }
			            // Moves to the next key; indexStr is updated only when that key exists,
			            // and otherwise the loop ends.
			            cpuIndex += 1;
                        if (discoveredData.get("CpuName_"+(cpuIndex)) != null)
                        {
			    indexStr = "_"+cpuIndex;
                        }
                    	else cont = false;
                    }
                }
            }
            catch (SQLException e)
            {
                // Any SQLException stops the remaining steps, such as later CPUs; it is logged at
                // level 9, and the completion log below still runs.
                DebugOutput.log(deviceDataCollectionDebug,9," SQLTrouble saving info for update " + d.getDeviceName());
            }
            DebugOutput.log(deviceDataCollectionDebug,20,"  Completed updating DMIData to DBs on " + d.getDeviceName());
       }
 
    /**
     * Order per run: address check, fetcher setup, MIB-II, interfaces, then, status permitting,
     * CPU, info and volume. Every early return still passes through finally, so the instance is
     * requeued in every case.
     */
    public void run()
    {
       try
       { 
            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection: Start collection for "+device.getDeviceName());
            
            String address = device.getWorkingAddress();
            // Without a working address nothing is fetched or written, but finally still requeues
            // the instance.
            if (address == null)
            {
    		    return;
            }else
            {     
                dataFetcher.setDeviceAddress(address);
                dataFetcher.setCommunityName(device.getSnmpMonitorCommunityString());
                // The fetcher takes the timeout as text, so the number is turned into a string by
                // concatenation.
                dataFetcher.setTimeout(""+device.getSnmpNetworkTimeout());
                dataFetcher.setNumberOfRetries("2");
          
	            // Get Basic MIBII Data ***************************************************************
	            if (doCollection(SNMPItemsToGet,	insertMIBIITable,	updateMIBIITable, 1)) 
	            {
                    // We Got good MIBII data from this device, so we need to check the interface data
                    doCollection(SNMPIfItemsToGet,	insertIfTable, updateIfTable,2);
                    //
			        // ISAgents seems to be a good determinator that this a Compaq Server
			        // so we need to check if our status source shows that 
                    DeviceStatusType stype = device.getDeviceStatus(SNMPStatusPolling.statusSrcISAgents);
                    // The interface result is not checked. CPU, info and volume data are collected
                    // when the ISAgents status's ord is below CRITICAL's, or when the overall
                    // status is NOSTATUS.
                    if (stype.ord < DeviceStatusType.CRITICAL.ord || device.getDeviceStatus(compaq.Devices.Device.StatusSourceOverall) == DeviceStatusType.NOSTATUS) 
                    {
        			    // We either didn't get ISAgents status or its good, so lets
	        			// try to collect info
		        		// This another check if ISAgents is not responding, but the device it still up.
                        DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do Cpu "+device.getDeviceName());
                        // CPU collection gates the rest: if it returns false, info and volume are
                        // skipped.
                        if (doCollection( SNMPItemsToGetCpu,   insertCpuTable,    updateCpuTable,   2))
                        {
                            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do Cpu Done "+device.getDeviceName());
                            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do SIS1 "+device.getDeviceName());
                            doCollection(SNMPItemsToGetISAgents,    insertInfoTable,    updateInfoTable,  1);
                            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do SIS1 Done"+device.getDeviceName());
                            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do Volume "+device.getDeviceName());
                            doCollection(SNMPItemsToGetVol,         insertVolumeTable,  updateVolumeTable,2);
                            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection:    Do Volume Done"+device.getDeviceName());
                            
                        }
                        else
                        {
                            // Early exit after a failed CPU fetch; the finish log is skipped, but
                            // the instance is still requeued.
                            return;
                        }
						        
		    	    }
            	}
                else
                {
                    // MIB-II failed, so no other set is tried for this device.
                    return;
                }
            } 
            DebugOutput.log(deviceDataCollectionDebug,20," DataCollection: Finish collection for "+device.getDeviceName());
        
        
        }
        catch (Exception e)
        {
            // Exceptions here go to standard output rather than through DebugOutput.
            System.out.println("DataCollection Exception "+e);
        }
        finally
        {
            // Runs after every path, normal, early return or exception, so the instance goes back
            // on the job queue for later use.
            baseCollectionComponent.DataCollectionJobQueue.add(this);
        }
    }
}
