package compaq.clustermonitor.mam.mammanager.data;

import compaq.Devices.Device;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;
import compaq.clustermonitor.mam.mammanager.profiles.UserProfile;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class DataManager {

	/**
	 * Every new DataManager replaces this reference, but the lists below are static and shared by
	 * all instances.
	 */
	public static DataManager dataManager = null;

	//
	// for CMX Running List purpose
	//
	static Vector cmxRunningList = null;
	
	//
	// for server site Scope Status List 
	//
	static Vector scopeStatusList = null;
	
	/*
	 * Create the shared instance when the class is loaded
	 */
	static {
		new DataManager();
	}

	public DataManager() {
		dataManager = this;
	}

	/* ===================== DB operations ===================== */
	public Vector getUserNamesList() {
		Vector userList = new Vector();

		Connection con = null;
		ResultSet rSet = null;
		Statement s = null;
		try {
			con = DatabaseManager.theDatabase.getConnection();
			s = con.createStatement();

			rSet = s.executeQuery("Select UserName from users");
			while (rSet.next()) {
				userList.addElement(rSet.getString("UserName"));
			}

			rSet.close();
			rSet = null;
			// An empty table and an SQL error both give null, so callers cannot tell them apart.
			if (userList.isEmpty()) {
				userList = null;
			}
		}
		catch (SQLException e) {
			//
			// SQL error while reading the user names
			//
			userList = null;
		}
		finally {
			// rSet is already null after a normal read, so it is closed here only when the query
			// failed. The connection is handed back to DatabaseManager, not closed.
			try {
				if (rSet != null) {
					rSet.close();
				}
				if (s != null) {
					s.close();
				}
				if (con != null) {
					DatabaseManager.theDatabase.releaseConnection(con);
				}
			}
			catch (Exception e) {
			}
			return (userList);
		}
	}

	public UserProfile getUserProfile(String userName) {
		UserProfile userProfile = null;
		userProfile = UserProfile.getProfile(userName);

		return (userProfile);
	}

	public Vector getUserProfileList() {
		Vector users = getUserNamesList();
		Vector userProfileList = new Vector();
		UserProfile userProfile = null;

		// no users or a database error
		if (users == null) {
			return (userProfileList);
		}

		Enumeration enumeration = users.elements();
		while (enumeration.hasMoreElements()) {
			userProfile = UserProfile.getProfile((String) enumeration.nextElement());
			userProfileList.addElement(userProfile);
		}

		return (userProfileList);
	}

	/* ===================== DB operations ===================== */

	public NodeProfile getNodeProfile(String clusterName, String nodeName) {
		Device clusterDev = Device.getDeviceByName(clusterName);
		Device nodeDev = Device.getDeviceByName(nodeName);

		// Null when either name has no device.
		if (clusterDev != null && nodeDev != null) {
			return NodeProfile.getProfile(new Integer(clusterDev.getDeviceDbKey()),
				new Integer(nodeDev.getDeviceDbKey()));
		}
		return (null);
	}

	public int replaceNodeProfile(NodeProfile nodeProfile) {
		return nodeProfile.update();
	}

	public ClusterProfile getClusterProfile(String clusterName) {
		Device clusterDev = null;

		if ((clusterDev = Device.getDeviceByName(clusterName)) == null) {
			return (null);
		}
		return (ClusterProfile.getProfile(new Integer(clusterDev.getDeviceDbKey())));
	}

	public int replaceClusterProfile(ClusterProfile prof) {
		return prof.update();
	}

	public Vector getClusterProfileList() {
		return ClusterProfile.getAllProfiles();
	}

	/* ===================== DB operations ===================== */
	public Vector getClusterScopeProfileList() {
		return ClusterScopeProfile.getAllProfiles();
	}

	public ClusterScopeProfile getScopeProfile(String scopeName) {
		return ClusterScopeProfile.getProfile(scopeName);
	}

	public int addScopeProfile(ClusterScopeProfile scopeProfile) {
		if (scopeProfile.getName() == null) {
			return 107;
		}
		else {
			return scopeProfile.insert();
		}
	}

	public int replaceScopeProfile(ClusterScopeProfile prof) {
		return prof.update();
	}

	public int deleteScopeProfile(String name) {
		ClusterScopeProfile prof = null;

		if (name == null) {
			return 107;
		}
		if ((prof = ClusterScopeProfile.getProfile(name)) != null) {
			return prof.delete();
		}
		else {
			// A name with no stored profile still returns 100.
			return 100;
		}

	}

	public Vector getClusterCMXProfileList() {
		return CMXProfile.getClusterProfileList();
	}

	public Vector getNodeCMXProfileList() {
		return CMXProfile.getNodeProfileList();
	}

	/* ===================== Scope status methods ===================== */
	/**
	 * Get scope status by scope's name
	 * 
	 * @param name the scope's name
	 * @return a ScopeStatus object 
	 */	
	public ScopeStatus getScopeStatus(String name) {
		
		ScopeStatus status = null;
		
		if( name == null ) {
			return( null );
		}
		
		if( scopeStatusList != null) {
			for( int i=0; i<scopeStatusList.size(); i++ ){
				if(name.equals(((ScopeStatus) scopeStatusList.elementAt(i)).getName())){
					status = (ScopeStatus) scopeStatusList.elementAt(i);
					break;
				}
			}
		}

		return( status ); 
	}
		
	/**
	 * Add a scope status object into server site data manager
	 * 
	 * @param status the scope status 
	 * @return error code (100 if successful)
	 */
	public int addScopeStatus(ScopeStatus status){
		
		if(status == null) {
			return( 113 );
		}
		if(status.getName() == null) {
			return( 107 );
		}
		if(scopeStatusList == null) {
			scopeStatusList = new Vector();
		}
		// Duplicates are not checked, so the lookup, delete and replace methods only reach the
		// first entry with a given name.
		scopeStatusList.addElement(status);
		
		return( 100 );
	}

	/**
	 * Delete a scope status object by given name
	 * 
	 * @param name the name of the scope
	 * @return error code (100 if successful)
	 */	
	public int deleteScopeStatus(String name){
		
		boolean found = false;
		
		if( name == null) {
			// A null name gives 113 here, where replaceScopeStatus gives 107.
			return( 113 );
		}
		if(scopeStatusList != null) {
			for( int i=0; i<scopeStatusList.size(); i++ ){
				if(name.equals(((ScopeStatus) scopeStatusList.elementAt(i)).getName())){
					found = true;
					scopeStatusList.removeElementAt(i);
					break;
				}
			}
		}
		if( found )
			return( 100 );
		else
			return( 104 );
	}
	

	/**
	 * Replace a scope status object by given name
	 * 
	 * @param name the name of the scope before changed 
	 * @param status the new scope status
	 * @return error code 
	 */	
	public int replaceScopeStatus(String name, ScopeStatus status){
		
		boolean found = false;
		
		if( name == null || status.getName() ==null ) {
			return( 107 );
		}
		
		if(scopeStatusList != null) {
			for( int i=0; i<scopeStatusList.size(); i++ ){
				if(name.equals(((ScopeStatus) scopeStatusList.elementAt(i)).getName())){
					found = true;
					// name is the old name; the new status may carry a different one and is not
					// checked against it.
					scopeStatusList.setElementAt(status, i);
					break;
				}
			}
		}

		if( found )
			return( 100 );
		else
			return( 104 );
	}
	
	/* ===================== CMX Running List methods ===================== */
	/**
	 * Get running CMX list
	 */	
	public Vector getCMXRunningList() {				
		return( cmxRunningList); 
	}

	/**
	 * Set running CMX list
	 */	
	public void setCMXRunningList( Vector runningList ) {				
		// The caller's vector itself is stored, so later add or remove calls change it too.
		cmxRunningList =  runningList; 
	}
		
	/**
	 * Add a running CMX record into Running CMX list
	 * 
	 * @param cmx the running CMX 
	 * @return ERROR code 
	 */
	public int addRunningCMX(RunningCMX cmx){
		int rtn = 100;
		RunningCMX cmxObj;
		
		// create the list
		if( cmxRunningList == null )
			cmxRunningList = new Vector();

		// find whether it's old one
		cmxObj = getRunningCMX( cmx.getName(), cmx.getClusterName(), cmx.getNodeName(), cmx.getUserName(), cmx.getScopeId());

		if(cmxObj == null ) {
			cmxRunningList.addElement(cmx);
		}
		else {	// already exist
			rtn = 115;
		}
		return( rtn );
	}
	
	/**
	 * Get running CMX object by CMX name, cluster name, node name, user name and Scope ID
	 * 
	 * @return RunningCMX object 
	 */
	public RunningCMX getRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId){
		RunningCMX cmx = null;		// return value
		String tmpNode;

		// The node name may be null and then matches only entries whose node is also null. The
		// other four keys are required, and a null one finds nothing.
		if(cmxName == null || clusterName == null || userName == null || scopeId == null)
			return( cmx );
			
		if(cmxRunningList != null) {
			for( int i=0; i<cmxRunningList.size(); i++ ){
				RunningCMX tmpCMX = (RunningCMX) cmxRunningList.elementAt(i); 
				if(cmxName.equals( tmpCMX.getName()) 
					&& clusterName.equals( tmpCMX.getClusterName()) 
					&& userName.equals( tmpCMX.getUserName()) 
					&& scopeId.equals( tmpCMX.getScopeId()) ) {
					
					tmpNode = tmpCMX.getNodeName();
					if( nodeName == null ? tmpNode == null : nodeName.equals(tmpNode)) {
						cmx = tmpCMX;
						break;
					}
				}
			}
		}
			
		return( cmx ); 
	}
	
	/**
	 * Replace old running CMX with new one
	 * 
	 * @param cmxName CMX name
	 * @param clusterName cluster name
	 * @param nodeName node name
	 * @param userName user name
	 * @param scopeId Scope ID
	 * @param rcmx the new running CMX
	 * @return ERROR code ( 100 if successful )
	 */
	public int replaceRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId, RunningCMX rcmx){
		int rtn = 100;
		
		int index = getRunningCMXindex( cmxName, clusterName, nodeName, userName, scopeId );
		// A found index implies the list exists. The new object is stored without checking its
		// keys against the old ones.
		if( index != -1 ) {		// it is exist
			cmxRunningList.setElementAt( rcmx, index );
		}
		else {
			rtn = 104;
		}
			
		return( rtn );
	}

	/**
	 * Remove running CMX object by CMX name, cluster name, node name, user name and Scope ID
	 * 
	 * @return ERROR code 
	 */
	public int deleteRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId){
		int rtn = 100;
			
		// With no list yet, the delete reports 100 even though nothing was removed.
		if(cmxRunningList != null) {
			int index = getRunningCMXindex( cmxName, clusterName, nodeName, userName, scopeId );
			if( index != -1 ) {		// it is exist
				cmxRunningList.removeElementAt( index );
			}
			else {
				rtn = 104;
			}
		}
			
		return( rtn ); 
	}
	
	/**
	 * Get index of a running CMX by CMX name, cluster name, node name, user name and Scope ID
	 * 
	 * @return index of CMX in running cmx list, -1 if it does not exist 
	 */
	public int getRunningCMXindex(String cmxName, String clusterName, String nodeName, String userName, String scopeId){
		// Matching must stay in step with getRunningCMX, including the null node rule.
		int rtn = -1;
		String tmpNode;

		if(cmxName == null || clusterName == null || userName == null || scopeId == null)
			return( rtn );
			
		if(cmxRunningList != null) {
			for( int i=0; i<cmxRunningList.size(); i++ ){
				RunningCMX tmpCMX = (RunningCMX) cmxRunningList.elementAt(i); 
				if(cmxName.equals( tmpCMX.getName()) 
					&& clusterName.equals( tmpCMX.getClusterName()) 
					&& userName.equals( tmpCMX.getUserName()) 
					&& scopeId.equals( tmpCMX.getScopeId()) ) {
					
					tmpNode = tmpCMX.getNodeName();
					if( nodeName == null ? tmpNode == null : nodeName.equals(tmpNode)) {
						rtn = i;
						break;
					}
				}
			}
		}
			
		return( rtn ); 
	}
}
