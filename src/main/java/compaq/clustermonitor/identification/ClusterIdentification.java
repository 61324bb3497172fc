package compaq.clustermonitor.identification;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.clustermonitor.database.ClusterNodeInfo;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.database.DatabaseManager;
import compaq.protocol.snmp.SnmpRequest;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**************************************************************************************
*
*  CLASS ClusterIdentification
*
*  During the device discovery process, this class identifies the
*  cluster configuration - the cluster to which the device belongs, which device is the
*  cluster, and the cluster's member list.  It also writes the appropriate data to the
*  appropriate database tables for the MAM.
*
**************************************************************************************/

public class ClusterIdentification {

    static final long serialVersionUID = 5738092277051910032L;

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification");

    // Define identity return values.
    public static final int CLUSTER_YES = 0;
    /**
     * Cluster and member codes share the values 0 to 2, so an int alone does not tell which kind
     * of result it is.
     */
    public static final int CLUSTER_NO = 1;
    public static final int CLUSTER_INDETERMINATE = 2;
    public static final int MEMBER_YES = 0;
    public static final int MEMBER_NO = 1;
    public static final int MEMBER_INDETERMINATE = 2;

    // Defaults and test status.
    transient Device device = null;
    transient Device clusterDev = null;
    transient String clusterName = null;
    transient String clusterIpAddr = null;
    transient String clusterVendorId = null;
    transient String nodeIndex = null;
    transient String nodeName = null;

    // SNMP request object.
    transient SnmpRequest reqObj = null;

    // Identity test results.  Default to indeterminate.
    transient int isaCluster = CLUSTER_INDETERMINATE;
    transient int isaMember = MEMBER_INDETERMINATE;

    /***
    *  STATIC INITIALIZER
    ***/

    static {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.static initializer");

    }

    /***
    *  CONSTRUCTORS
    ***/

    /***
    *  Default constructor
    ***/

    public ClusterIdentification() {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification()");

    }

    /***
    *  Constructor by device
    *
    *  input:  device to be tested
    *
    *  Fails quietly if exception occurrs, because the device may be something other than
    *  a cluster, thus no exception report must be terminal
    ***/

    public ClusterIdentification(Device dev) {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.ClusterIdentification(" + dev.getDeviceName() + ")");
        // If the device lacks a working address or community string, initSnmpRequest throws after
        // the fields are reset. The exception is dropped, so the object keeps null cluster data
        // and indeterminate identities.
        try {
            initialize(dev);
            getClusterInfo();   // get cluster name, IP address and type for later use
        }
        catch(Exception e) {}
    }

    /***
    *  PRIVATE METHODS
    ***/

    /***
    *  Initialize
    *
    *  Sets device object, resets all cluster data to null,
    *  resets identities to indeterminate, sets up the SNMP request
    ***/

    private void initialize(Device dev)
            throws Exception {

        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.initialize(" + dev.getDeviceName() + ")");
        device = dev;

        clusterDev = null;
        clusterName = null;
        clusterIpAddr = null;
        clusterVendorId = null;
        nodeIndex = null;
        nodeName = null;
        isaCluster = CLUSTER_INDETERMINATE;
        isaMember = MEMBER_INDETERMINATE;

        // Fields are reset before the SNMP setup, so a throw from it still leaves the cluster data
        // and identities cleared.
        initSnmpRequest();

    }

    /***
    *  PUBLIC METHODS
    ***/

    /***
    *   Get the device object associated with this test
    *
    *   input:  (none)
    *
    *   output: returned:  the device object
    ***/

    public Device getDevice() {
        // The log line dereferences device, so a device must have been set first.
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.getDevice(" + device.getDeviceName() + ")");
        return(device);
    }

    /***
    *   Set the device object associated with this test, initialize and reset cluster data
    *
    *   input:  device
    *
    *   output: (none)
    ***/

    public void setDevice(Device dev) {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.setDevice(" + dev.getDeviceName() + ")");
        try {
            initialize(dev);
        }
        catch(Exception e) {}
    }

    /***
    *  Get cluster vendor ID
    *
    *  input:   (none)
    *
    *  output:  returned:   cluster vendor ID as a String, null if unknown or error
    ***/

    public String getClusterVendorId() {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterVendorId(" + clusterVendorId + ")");
        return clusterVendorId;
    }

    /***
    *  Get cluster IP address
    *
    *  input:   (none)
    *
    *  output:  returned:   cluster IP address as a String, null if unknown or error
    ***/

    public String getClusterIpAddr() {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterIpAddr(" + clusterIpAddr + ")");
        return clusterIpAddr;
    }

    /***
    *  Get cluster name
    *
    *  input:   (none)
    *
    *  output:  returned:   cluster name as a String, null if unknown or error
    ***/

    public String getClusterName() {
        DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterName(" + clusterName + ")");
        return clusterName;
    }

    /***
    *  Get cluster device (if a node and cluster is known)
    *
    *  input:  (none)
    *
    *  output: returned:  cluster device object
    ***/

    public Device getClusterDev() {
        // The log line dereferences clusterDev, so call this only once a cluster device has been
        // set.
        DebugOutput.log(deviceDebug, 10, "ClusterIdentifation.getClusterDev(" + clusterDev.getDeviceName() + ")");
        return(clusterDev);
    }

    /***
    *  Is a cluster member, based on looking up the cluster device by the
    *  cluster name or IP address discovered earlier
    *
    *  input:  (none)
    *
    *  output:  (none)
    *  returned:  indeterminate:  internal or lookup error
    *             yes:            the cluster device is known
    *             no:             the cluster device is not known
    ***/

    public int isaClusterMember() {

        // If this is a cluster, not a member.  Clusters will not be members of any group.
        if(isaCluster == CLUSTER_YES) {
            // This relies on isaCluster from an earlier isaCluster(Device) call on this object.
            // Without one it is INDETERMINATE and the lookup below still runs.
            isaMember = MEMBER_NO;
            return(isaMember);
        }

        // Catch all exceptions to ensure return of indeterminate on error.
        try {

            // Do we have a cluster device object? If not, try setting it from
            // either the discovered name, or the discovered address.

            if( clusterDev == null && clusterName != null)
                clusterDev = Device.getDeviceByName(clusterName);

            // The address is tried only when no name was read or the name lookup found no device.
            if( clusterDev == null && clusterIpAddr != null)
                clusterDev = Device.getDeviceByIpAddress(clusterIpAddr);

            // If we have a cluster device object, this device is a cluster member.
            // Otherwise not.
            isaMember = (clusterDev != null) ? MEMBER_YES : MEMBER_NO;

        }
        catch(Exception e) {
            isaMember = MEMBER_INDETERMINATE;
        }
        finally {
            DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaClusterMember: " +
                device.getDeviceName() + "(" + device.getDeviceDbKey() + ")" +
                ( isaMember == MEMBER_YES ? " yes" : isaMember == MEMBER_NO ? " no" : "indeterminate" ) );
            return(isaMember);
        }
    }

    /***
    *  Identify cluster (determine if a device is a cluster)
    *
    *  input:   Device to be identified
    *
    *  output:  cluster identity of the device, one of:
    *               indeterminate, device is a cluster, device is not a cluster
    ***/

    public int isaCluster(Device dev) {

        // Catch all exceptions to ensure return of indeterminate on error.
        try {
            DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster:" + dev.getDeviceName() +
                    "(" + dev.getDeviceDbKey() + ")" + ", IP address " + dev.getWorkingAddress());

            // Initialize
            initialize(dev);

            // The device is a cluster only if it reports cluster information whose
            // cluster name or IP address matches the device itself.
            if( !getClusterInfo() ||
                (!clusterName.equals(device.getDeviceName()) && !clusterIpAddr.equals(device.getWorkingAddress())) ) {
                // This branch is reached when the poll fails, or when the reported name differs
                // from the device name and the reported address also differs from its working
                // address. A false from getClusterInfo short-circuits the test before the possibly
                // null fields are compared.
                isaCluster = CLUSTER_NO;
                clusterDev = null;
            }
            else {
                 isaCluster = CLUSTER_YES;
                 clusterDev = device;
            }

        }
        catch(Exception e) {
            // Once initialize has run, isaCluster stays at the INDETERMINATE value it set, and
            // that value is what the finally block returns.
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification:isaCluster: " + device.getDeviceName() +
                    "(" + device.getDeviceDbKey() + ")" + " Exception " + e);
            clusterDev = null;
        }
        finally {
            DebugOutput.log(deviceDebug, 5, "ClusterIdentification.isaCluster: " +
                device.getDeviceName() + "(" + device.getDeviceDbKey() + ")" +
                ( isaCluster == CLUSTER_YES ? " yes" : isaCluster == CLUSTER_NO ? " no" : "indeterminate" ) );
            return(isaCluster);
        }
    }

    /***
    *  Identify cluster on delete.
    *
    *  Used during the delete function to detect cluster deletion.  If the device was a
    *  cluster, delete all cluster information associated with the device.  If the device
    *  was a node in one or more clusters, do not delete cluster information but delete
    *  DeviceCmx entries for member nodes if they do not appear in any other cluster.
    *
    *  All database actions for the device are closed out at exit of this method.
    *
    *  input:   device
    *
    *  output:
    *  returned: true:   delete is complete
    *            false:  delete failed
    ***/

    public boolean deleteCluster(Device dev) {

        boolean result = false;
        // devKey is read before the try, so a null dev throws here instead of returning false.
        int devKey = dev.getDeviceDbKey();
        Connection con = null;
        Statement s = null;
        ResultSet rSet = null;
        ClusterInfo clusterInfo = null;
        ClusterNodeInfo nodeInfo = null;
        Integer clusterKey = null;
        Integer nodeKey = null;
        Vector nodeList = null;
        Enumeration enumeration = null;
        boolean first = false;

        try {
            device = dev;
            DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster:" + device.getDeviceName() +
                    "(" + device.getDeviceDbKey() + ")");

            // Get a connection and a vector of cluster node information associated
            // with either this cluster or this node.
            con = DatabaseManager.theDatabase.getConnection();
            s = con.createStatement();
            // A cluster row keyed by this device means the device is itself the cluster. Its
            // member list is read before the cluster row is deleted, so the members can still be
            // processed below.
            if( (clusterInfo = ClusterInfo.getClusterInfo(new Integer(device.getDeviceDbKey()))) != null) {
                nodeList = ClusterNodeInfo.getClusterNodeInfoList(clusterInfo.getClusterDeviceKey());
                if(nodeList == null) nodeList = new Vector();
                // this device is a cluster, remove the scope devices
                s.execute("delete dbo.clusterScopeDevices where ClusterDeviceKey = " + devKey);
                // remove the cluster record
                clusterInfo.delete(con);
            }
            else {
                // not a cluster, look for associated nodes
                nodeList = new Vector();
                // Otherwise one entry is collected for each cluster that lists this device as a
                // node.
                rSet = s.executeQuery("select ClusterDeviceKey, NodeDeviceKey  from dbo.clusterNodeInfo " +
                                     " where NodeDeviceKey = " + devKey);
                while(rSet.next()) {
                    clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
                    nodeKey = new Integer(rSet.getInt("NodeDeviceKey"));
                    nodeList.addElement(ClusterNodeInfo.getClusterNodeInfo(clusterKey, nodeKey));
                }
                // The cursor is closed before s is reused below. Running another query on the same
                // Statement would close it anyway.
                rSet.close();
                rSet = null;
            }

            // remove this device's CMX records if they exist
            s.executeUpdate("delete dbo.clusterDeviceCmx where DeviceKey = " + devKey);

            // Now, check to see if this device is a node in any other clusters.

            // check each node to see if it shows up as a node in some other cluster
            String deviceCmxDeleteStr = "delete dbo.clusterDeviceCmx where DeviceKey = ";
            // For each collected node row, the node's CMX rows are dropped only if no other
            // cluster still lists the node, and then the node row itself is deleted.
            for(enumeration = nodeList.elements(), first = true;
                    enumeration.hasMoreElements(); first = false) {

                nodeInfo = (ClusterNodeInfo) enumeration.nextElement();
                // Only the cluster of the current row is excluded, so membership in any other
                // cluster keeps the node's CMX rows.
                rSet = s.executeQuery(
                    "select ClusterDeviceKey from dbo.clusterNodeInfo" + " where NodeDeviceKey = " +
                    nodeInfo.getNodeDeviceKey() + "   and ClusterDeviceKey <> " + nodeInfo.getClusterDeviceKey() );
                if(!rSet.next()) {  // no rows means no reference is found to the node
                    s.executeUpdate(deviceCmxDeleteStr + nodeInfo.getNodeDeviceKey());
                }
                rSet.close();
                rSet = null;
                nodeInfo.delete(con);

            }

            result = true;
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.deleteCluster( " +
                device.getDeviceName() + "," + device.getDeviceDbKey() + "):" + " Exception " + e);
        }
        finally {
            DebugOutput.log(deviceDebug, 5, "ClusterIdentification.deleteCluster( " +
                device.getDeviceName() + "," + device.getDeviceDbKey() + "):" +
                ( result ? " delete complete" : " delete failed"));
            try {
                if(rSet != null) rSet.close();
                if(s != null) s.close();
                if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch(Exception e) {}

            return(result);
        }

    }

    /***
     *  Initialize a snmpRequest object for future use in polling discovery
     *
     *  input:      device object
     *
     *  output:     (none)
     ***/

    private void initSnmpRequest()
            throws Exception {

        String deviceIpAddress = device.getWorkingAddress();
        String deviceCommunityString = device.getSnmpMonitorCommunityString();

        // Both a working address and a monitor community string are required. Without them no
        // request object is built and the exception goes to the caller.
        if( deviceIpAddress == null || deviceCommunityString == null)
            throw new Exception("not configured for SNMP");

        reqObj = new SnmpRequest();
        reqObj.setDevice(device);
        reqObj.setDeviceAddress(deviceIpAddress);
        reqObj.setCommunityName(deviceCommunityString);
        reqObj.setTimeout("" + device.getSnmpNetworkTimeout());
        reqObj.setNumberOfRetries("1");

    }

    /***
    *  Identify an MSCS cluster
    *
    *  Uses SNMP polling to determine an MSCS cluster's node list and keep it updated in
    *  the database.  Records changes to the cluster database, drops items that no longer
    *  are valid.
    *
    *  input:  device:    expected to be an MSCS cluster
    *
    *  output: rtnValue:   true if no exception occurred.  Doesn't mean no change, just that
    *                      success was achieved.
    ***/

    public boolean identifyMscsCluster()
            throws Exception {

        Device memberDevice = null;
        ClusterInfo dbCluster = null;
        ClusterNodeInfo dbNode = null;
        Vector dbNodeList = null;
        Integer deviceKey = new Integer(device.getDeviceDbKey());
        boolean mibScanDone = false;
        boolean nodeFound = false;
        Enumeration enumeration = null;
        Connection con = null;
        Statement s = null;
        boolean cmxsChanged = false;
        boolean nodesChanged = false;
        boolean newCluster = false;
        boolean result = true;

        // Write a detailed message
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyMscsCluster: examining cluster " + device.getDeviceName());

        try {
            // Intialize
            if(reqObj == null) initSnmpRequest();
            con = DatabaseManager.theDatabase.getConnection();

            // Check for cluster record, insert cluster record, add supported CMX list
            if( (dbCluster = ClusterInfo.getClusterInfo(deviceKey)) == null) {
                // new cluster
                dbCluster = insertMscsCluster(con);
                newCluster = true;
            }
            cmxsChanged = updateCmxList(con, device);   // true only if the CMX list was changed

            // Retrieve current member list
            if( (dbNodeList = ClusterNodeInfo.getClusterNodeInfoList(deviceKey)) == null) dbNodeList = new Vector();

            // For each member in the SNMP list, see if it is also in the current list
            nodeIndex = null;
            nodeName = null;
            // Each call advances one row. The loop ends when the reply leaves the node columns,
            // reports ERROR, or gets no answer.
            while(getNodeInfo()) {

                // Names not found in the device table get no node row. If such a node was stored
                // before, it stays in dbNodeList and is removed below as stale.
                if( (memberDevice = Device.getDeviceByName(nodeName)) == null) {
                    // cluster member not found in device table, skip this cluster entry
                    DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyMscsCluster: member <" + nodeName +
                        "> not found in device table, skipped");
                    nodeName = null;
                    continue;
                }

                // Search node list for this node, remove node if found
                for(enumeration = dbNodeList.elements(), nodeFound = false; enumeration.hasMoreElements() && ! nodeFound ; ) {

                    dbNode = (ClusterNodeInfo) enumeration.nextElement();
                    if(memberDevice.getDeviceDbKey() == dbNode.getNodeDeviceKey().intValue()) {
                        // A matched node is taken off dbNodeList. Whatever remains after the SNMP
                        // walk is a stored node the cluster no longer reports, and those rows are
                        // deleted below.
                        dbNodeList.removeElement(dbNode);
                        nodeFound = true;

                        // write message
                        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyMscsCluster: member <" +
                            nodeName + "> found in ClusterNodeInfo table");
                    }

                }

                // If not found, this is an added node
                if( ! nodeFound) {
                    insertMscsNode(memberDevice, con);
                    nodesChanged = true;
                }

                // Get current list of supported CMXes for this node - add or delete
                // items if something has changed.
                cmxsChanged = updateCmxList(con, memberDevice) ? true : cmxsChanged;

                // setup for next iteration
                nodeName = null;
            }

            // The following list of nodes was not found, remove them
            for(enumeration = dbNodeList.elements(); enumeration.hasMoreElements(); ) {
                dbNode = (ClusterNodeInfo) enumeration.nextElement();
                nodesChanged = true;
                DebugOutput.log(deviceDebug, 10, "ClusterIdentification.identifyMscsCluster: removing member with device key " +
                    dbNode.getNodeDeviceKey());

                // Before deleting the node, delete any CMX profiles associated with the node.
                s = con.createStatement();
                s.execute("delete dbo.clusterDeviceCmx where DeviceKey = " + dbNode.getNodeDeviceKey());
                s.close();
                s = null;
                dbNode.delete(con);

            }

            // Fire a configuration change event if the list has changed
            // and if it's not a new cluster.
            if( !newCluster && (cmxsChanged || nodesChanged) ) {

                ClusterConfigChangeObj changeObj = new ClusterConfigChangeObj(0);
                Vector keyList = new Vector();
                keyList.addElement(deviceKey);
                changeObj.setChangeList(keyList);
                GenericEvent event = new GenericEvent(this, "compaq.clustermonitor.configChanged", changeObj);
                InterconnectEngine.maEngine.fireEvent(event);

            }

        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.identifyMscsCluster: exception: " + e);
            result = false;
            throw e;
        }
        finally {
            try {
                if(s != null) s.close();
                if(con != null) DatabaseManager.theDatabase.releaseConnection(con);
            }
            catch(Exception e) {}
            // The return in this finally block replaces the exception rethrown above, so callers
            // receive false instead of an exception even though the method declares throws
            // Exception.
            return(result);
        }
    }

    /***
    *   Insert an MSCS cluster record
    *
    *   input:  device
    *           connection
    *
    *   output: returned: inserted cluster object, null on error
    ***/

    private ClusterInfo insertMscsCluster(Connection con)
            throws SQLException {

        ClusterInfo clusterInfo = null;
        Statement s = null;
        ResultSet rSet = null;
        boolean autoCommit = true;
        Enumeration support = null;
        Enumeration profile = null;

        // Write a message
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertMscsCluster: " + device.getDeviceName());

        try {

            // New cluster object
            clusterInfo = new ClusterInfo();
            clusterInfo.setClusterDeviceKey(device.getDeviceDbKey() );
            // Set type - Since this routine is called by an SNMP identification,
            // type is always MSCS.
            clusterInfo.setClusterType("MSCS");

            // Retrieve default location and contact person from Device Info table
            s = con.createStatement();
            rSet = s.executeQuery(
                "select Location, Contact from dbo.DB_DeviceInfo" +
                " where DeviceKey = " + device.getDeviceDbKey() );
            // Location and contact are copied only when the device has a DB_DeviceInfo row.
            // Otherwise they stay unset on insert.
            if(rSet.next()) {
                clusterInfo.setClusterLocation(rSet.getString("Location"));
                clusterInfo.setContactPerson(rSet.getString("Contact"));
            }
            rSet.close();
            rSet = null;


            // Insert cluster record
            clusterInfo.insert(con);

        }
        catch(SQLException sqle) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertMscsCluster: exception: " + sqle);
            clusterInfo = null;
            throw sqle;
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertMscsCluster: exception: " + e);
            // Non-SQL failures also return null, without logging anything to the caller beyond
            // this line.
            clusterInfo = null;
        }
        finally {
                if(rSet != null) rSet.close();
                if(s != null) s.close();
                // The SQLException rethrown above reaches the caller; other failures return a null
                // result. The cursor and statement are closed before either.
        }
        return(clusterInfo);
    }

    /***
    *   Insert an MSCS node record
    *
    *   input:  node device
    *           cluster device
    *           open connection
    *
    *   output: (none)
    ***/

    private void insertMscsNode(Device memberDevice, Connection con)
            throws SQLException {

        ClusterNodeInfo nodeInfo = null;
        String snmpResponse = null;
        VarBind vb = null;
        int i = 0;
        ResultSet rSet = null;
        Statement s = null;

        // Get the SNMP address and community string for this node
        String nodeIpAddress = memberDevice.getWorkingAddress();
        String nodeCommunityString = memberDevice.getSnmpMonitorCommunityString();
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.insertMscsNode: (" +
                            device.getDeviceName() + "," + memberDevice.getDeviceName() + ")");

        try {

            // New node object
            nodeInfo = new ClusterNodeInfo();
            nodeInfo.setNodeDeviceKey(memberDevice.getDeviceDbKey() );
            nodeInfo.setClusterDeviceKey(device.getDeviceDbKey() );

            // Retrieve contact person name from Device Info table
            s = con.createStatement();
            rSet = s.executeQuery(
                "select Contact from   dbo.DB_DeviceInfo" +
                " where  DeviceKey = " + memberDevice.getDeviceDbKey());
            if(rSet.next()) nodeInfo.setContactPerson(rSet.getString("Contact"));
            rSet.close();
            rSet = null;

            // Insert node record
            nodeInfo.insert(con);

        }
        catch(SQLException sqle) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertMscsNode: exception " + sqle);
            throw sqle;
        }
        catch(Exception e) {
            DebugOutput.log(deviceDebug, 0, "ClusterIdentification.insertMscsNode: exception " + e);
            // Non-SQL failures leave the node without a row, yet the caller still counts it as a
            // change. An SQLException does propagate, because this finally block has no return.
            return;     // continue on exception, try to finish clean
        }
        finally {
            if(rSet != null) rSet.close();
            if(s != null) s.close();
        }

    }

    /***
    *   SNMP get-request to cluster for cluster name, IP address, vendor/ID
    *
    *   input:  (none)
    *
    *   output: success/failure
    *            class:  clusterName
    *            class:  clusterIpAddr
    *            class:  clusterVendorId
    ***/

    private boolean getClusterInfo()
            throws Exception {

        String snmpResponse = null;
        VarBind vb = null;
        int i = 0;

        // Initialize
        if(reqObj == null) initSnmpRequest();

        // Perform SNMP get-request to cluster
        reqObj.setAsn1Numbers("1.3.6.1.4.1.232.15.2.2.1.0,1.3.6.1.4.1.232.15.2.2.3.0,1.3.6.1.4.1.232.15.2.2.8.0");
        reqObj.SnmpGet();

        // Get the response
        if( (snmpResponse = reqObj.getResponseBuffer()) == null) {
            // no response
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getClusterInfo: no response polling " +
                            device.getDeviceName());
            return(false);
        }
        DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getClusterInfo: SNMP get response message: " + snmpResponse);

        // Parse the response
        StringTokenizer myTokenizer = new StringTokenizer(snmpResponse,"[]=\n");

        // Get their value, write the data
        for(i = 0; i < 3; i++) {

            vb = new VarBind(myTokenizer);
            if(vb.oid.equals("1.3.6.1.4.1.232.15.2.2.1.0")) { clusterName = vb.value; continue; }
            if(vb.oid.equals("1.3.6.1.4.1.232.15.2.2.3.0")) { clusterIpAddr = vb.value; continue; }
            if(vb.oid.equals("1.3.6.1.4.1.232.15.2.2.8.0")) { clusterVendorId = vb.value; continue; }
            // default
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getClusterInfo: SNMP get response content mismatch");
            // Fields set by earlier pairs in this loop keep the values already read when a
            // mismatch returns false here.
            return(false);

        }

        // Success?
        if(clusterName.equals("ERROR") || clusterIpAddr.equals("ERROR") || clusterVendorId.equals("ERROR")) {    // error response
            // A single ERROR value among the three fails the whole poll.
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getClusterInfo: SNMP 'ERROR' response ");
            // Clear the values so the error text is not used as cluster data.
            clusterName = null;
            clusterIpAddr = null;
            clusterVendorId = null;
            return(false);
        }

        return(true);
    }

    /***
    *   SNMP get-next to cluster for name of next member node
    *
    *   input:  (none)
    *
    *   output: success/failure
    *           class:  node name
    *           class:  node index (next get-next position)
    ***/

    private boolean getNodeInfo() {

        String snmpResponse = null;
        VarBind vb = null;
        int i = 0;

        // Initialize
        try {
            if(reqObj == null) initSnmpRequest();
        }
        catch(Exception e) {
            return(false);
        }

        // Perform SNMP get-next to cluster, either from start of table or from the node index
        if(nodeIndex == null) {
            // With no index the request names the column OIDs themselves, so get-next returns the
            // first row. After that, the value read from the first column is used as the row
            // suffix. For nodeIndex "3" the request is "...1.1.1.3,...1.1.2.3", which yields the
            // row after 3.
            reqObj.setAsn1Numbers("1.3.6.1.4.1.232.15.2.3.1.1.1,1.3.6.1.4.1.232.15.2.3.1.1.2");
        }
        else {
            reqObj.setAsn1Numbers("1.3.6.1.4.1.232.15.2.3.1.1.1." + nodeIndex +
                                  ",1.3.6.1.4.1.232.15.2.3.1.1.2" + "." + nodeIndex );
        }
        reqObj.SnmpGetNext();

        // Get the response
        if( (snmpResponse = reqObj.getResponseBuffer()) == null) {
            // no response
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getNodeInfo: no response polling " +
                            device.getDeviceName());
            return(false);
        }
        DebugOutput.log(deviceDebug, 50, "ClusterIdentification.getNodeInfo: SNMP getNext response message: " + snmpResponse);

        // Parse the response, get value-bindings
        StringTokenizer myTokenizer = new StringTokenizer(snmpResponse,"[]=\n");

        // Get their value, write the data
        for(i = 0; i < 2; i++) {

            vb = new VarBind(myTokenizer);
            // startsWith accepts the instance suffix that get-next appends. Once the walk runs
            // past these columns the OIDs no longer match, and the false result ends the caller's
            // loop.
            if(vb.oid.startsWith("1.3.6.1.4.1.232.15.2.3.1.1.1")) { nodeIndex = vb.value; continue; }
            if(vb.oid.startsWith("1.3.6.1.4.1.232.15.2.3.1.1.2")) { nodeName = vb.value; continue; }
            // default
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getNodeInfo: SNMP getnext response content mismatch");
            return(false);

        }

        // Success?
        if(nodeName.equals("ERROR") || nodeIndex.equals("ERROR")) {   // error response
            DebugOutput.log(deviceDebug, 20, "ClusterIdentification.getNodeInfo: SNMP 'ERROR' response ");
            nodeName = null;
            nodeIndex = null;
            return(false);
        }

        return(true);
    }

    /***
    *   Updates the CMX list in the database, for a current device.
    *
    *   input:  Connection
    *           Device
    *           Device is a cluster root or a host
    *
    *   output: returned:  true if a change was made
    ***/

    public boolean updateCmxList(Connection con, Device dev)
           throws SQLException {

        // Get the current cluster CMX list from the database.
        Vector cmxProfileList = CMXProfile.getProfileList(con, new Integer(dev.getDeviceDbKey()));

        // Get the supported cluster CMX list by testing the device.
        Vector cmxSupportList = supportedCmxList(dev);
        CMXProfile cmx = null;
        Statement s = con.createStatement();

        // temporaries
        Enumeration enumeration = null;
        boolean first = true;
        boolean dbChanged = false;

        // write some debug
        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.updateCmxList(" + dev.getDeviceName() +
            "(" + dev.getDeviceDbKey() + "))");

        // Synchronize the lists - write out deletions and insertions
        try {

            // A true result is treated as no difference between stored and supported types.
            // Otherwise the entries left in each list are applied below.
            if( CMXProfile.reduceProfileLists(cmxSupportList, cmxProfileList) ) {
                DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
                    dev.getDeviceName() + "): no changes");
                return(dbChanged);
            }

            // Delete the CMXes left in the database list for this device.
            String deleteStr = "delete dbo.clusterDeviceCmx where DeviceKey = " +
                                dev.getDeviceDbKey() + " and (";
            // The size check keeps an empty "and ()" clause out of the statement. With types 3 and
            // 5 left for key 42, the statement ends "DeviceKey = 42 and ( CMX_Type = 3 or CMX_Type
            // = 5)".
            if(cmxProfileList != null && cmxProfileList.size() > 0) {

                for(enumeration = cmxProfileList.elements(), first = true;
                        enumeration.hasMoreElements(); first = false) {

                    cmx = (CMXProfile) enumeration.nextElement();
                    deleteStr += (first ? " CMX_Type = " : " or CMX_Type = ") + cmx.getCMXType();

                }
                deleteStr += ")";
                s.executeUpdate(deleteStr);
                dbChanged = true;
                DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
                    dev.getDeviceName() + "): " + deleteStr);

            }

            // Insert the supported CMXes left in the list.
            if(cmxSupportList != null && cmxSupportList.size() > 0) {

                for(enumeration = cmxSupportList.elements(); enumeration.hasMoreElements(); ) {

                    cmx = (CMXProfile) enumeration.nextElement();

                    s.executeUpdate(
                        "insert dbo.clusterDeviceCmx (CMX_Type," +
                        "            DeviceKey)" +
                        "          values(" +
                        "              " + cmx.getCMXType() + "," +
                        dev.getDeviceDbKey() + ")");
                    dbChanged = true;
                    DebugOutput.log(deviceDebug, 20, "ClusterIdentification.updateCmxList(: " +
                        dev.getDeviceName() + "): inserting " + cmx.getCMXType());

                }

            }

        }
        catch(SQLException e) {
            throw e;
        }
        catch(Exception e) { // report other failures as SQL failures
            throw new SQLException(e.toString());
        }
        finally {

           if(s != null) s.close();
           // The statement is closed on every path; a failed update reaches the caller as an
           // SQLException rather than a change flag.

        }
        return(dbChanged);
    }

    /***
    *   Based on product type, completely test this device for all possible home CMX classes, build CMX
    *   objects for all that test positive.
    *
    *   input:  Device
    *
    *   output: returned:  Vector of supported CMXProfiles
    ***/

    public Vector supportedCmxList(Device dev) {

        Vector cmxList = null;
        int cmxIndex = 0;
        Boolean isSupportedObj = null;
        boolean isSupported = false;
        CMXProfile cmx = null;

        DebugOutput.log(deviceDebug, 10, "ClusterIdentification.supportedCmxList( " + dev.getDeviceName() +
            "(" + dev.getDeviceDbKey() + ")): product type=" + dev.getProductType());

        // Get the list of cluster objects
        switch(dev.getProductType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // The list obtained here is pruned in place by the loop below.
                cmxList = CMXProfile.getNodeProfileList();   // this is a host and not a cluster
                break;

            case 6:   // cluster root
                cmxList = CMXProfile.getClusterProfileList();   // this is a cluster
                break;

            default:
                return((Vector) null);
        }

        // Test the device for CMX support; the index only advances past supported entries
        for(cmxIndex = 0; cmxIndex < cmxList.size(); ) {
            try {
                // Instantiate the object and call the method
                cmx = (CMXProfile) cmxList.elementAt(cmxIndex);
                // Each profile names its test class by string, and blanks around the name are
                // trimmed before lookup. The class needs a public no-argument constructor and a
                // public isDeviceSupported(Device) method returning Boolean.
                Class c = Class.forName(cmx.getDeviceSupportClass().trim());
                Object cmxInst = c.newInstance();
                Method m = c.getMethod( "isDeviceSupported", Class.forName("compaq.Devices.Device") );
                isSupportedObj = (Boolean) m.invoke(cmxInst, dev);
                // A null result throws on unboxing and is removed like any other failure.
                isSupported = isSupportedObj;
                DebugOutput.log(deviceDebug, 20, "ClusterIdentification.supportedCmxList: " + cmx.getCMXType() +
                    (isSupported ? " supported on " : " not supported on") + dev.getDeviceName());
                if(isSupported) cmxIndex++;
                else cmxList.removeElementAt(cmxIndex);
            }
            catch (Exception e) {
                // Presume not supported, weed it out on any exception
                cmxList.removeElementAt(cmxIndex);
            }
        }

        return(cmxList);

    }

}
