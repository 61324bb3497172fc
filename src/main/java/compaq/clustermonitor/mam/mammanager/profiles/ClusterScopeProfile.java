package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Security.AclIdentifier;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.ClusterInfo;
import compaq.clustermonitor.identification.ClusterConfigChangeObj;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
* ClusterScopeProfile Profile of a scope, a group of clusters,
* which can be started and stopped as a single entity.
*/
public class ClusterScopeProfile implements Serializable, Cloneable {
   // Constants
   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
   /**
    * Allowed values of clusterScopeStartup.
    */
   public final static Integer  DISABLED  = new Integer(0);
   public final static Integer  MANUAL    = new Integer(1);
   public final static Integer  AUTOMATIC = new Integer(2);
   public final static Integer  STARTED   = new Integer(100);
   public final static Integer  STOPPED   = new Integer(200);

   /**
    * Next scope id to hand out. It is shared by all instances and filled in by
    * setClusterScopeId().
    */
   static Integer maxScopeId = null;

   // attributes
   Integer clusterScopeId = null;		// ClusterScope Id
   String  clusterScopeName = "";		// Scope Name
   Integer clusterScopeStartup = MANUAL;		// ClusterScope Startup
   Integer aclId = null;			// ACL ID
   java.util.Date   updateTime = null;	// Update Time
   Vector  clusterProfileList = null; // Vector of clusterProfile objects

   // Old Attributes - holds the previous value of datamember if datamember has been modified.
   // If value is NULL, the member has not been changed since loaded from database or last written by update()
   // Filled by setFoo() methods only.
   Integer clusterScopeIdPrev = null;
   /**
    * The fields ending in Prev stay null until the matching setter changes the value. update()
    * writes only the fields whose Prev value is set.
    */
   String  clusterScopeNamePrev = null;
   Integer clusterScopeStartupPrev = null;
   Vector  clusterProfileListPrev = null; // Vector of clusterProfile objects

	/**
	* getAllProfiles Utility class method to get clusterscope profiles
	*
	* Reads the entire ClusterScope tables from the database.
	*
	* @return Vector of profile objects; returns null if error
	*/
	public static Vector getAllProfiles() {
		Connection 		con      = null;
		ResultSet  		rSet     = null;
		ClusterScopeProfile 	scopeProfile = null;
		ClusterProfile 		clusterProf   = null;
		Statement          s        = null;
		Vector     clusterList  = new Vector();
		Vector             scopeList    = new Vector();
		Integer			   clusterKey   = null;
		Enumeration			enumeration  = null;
		try {
			con = DatabaseManager.theDatabase.getConnection();
			s = con.createStatement();
			String selectStr = "select * from dbo.clusterScope ";
			rSet = s.executeQuery(selectStr);
			while (rSet.next()) {
				scopeList.addElement(new ClusterScopeProfile(rSet));
			} //endwhile
			// Only one ResultSet per Statement can be open, so each result is closed before the
			// same Statement runs the next query.
			rSet.close();
			rSet = null;
			enumeration = scopeList.elements();
			while(enumeration.hasMoreElements()){
				scopeProfile = (ClusterScopeProfile) enumeration.nextElement();
				// Each scope gets its own Vector. A scope with no device rows ends up with an
				// empty list, not null.
				clusterList = new Vector();
				selectStr = "select * from dbo.clusterScopeDevices " +
					"where ClusterScopeId = "+scopeProfile.clusterScopeId;
				rSet = s.executeQuery(selectStr);
				while (rSet.next()) {
				clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					clusterProf = ClusterProfile.getProfile(
						scopeProfile.clusterScopeName, clusterKey);
					clusterList.addElement(clusterProf);
				} //endwhile
				scopeProfile.clusterProfileList = clusterList;
			} //end while
		} catch (SQLException e) {  // other than not found
			DebugOutput.log(deviceDebug, 0,
				"ClusterScopeProfile.getAllProfiles(): exception " + e);
			// Any SQLException discards all partial results, and the caller gets null.
			scopeList = null;
		} //end try
		finally {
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
			} catch (Exception e) {}
			// Because the return is in finally, the connection is always released before the list
			// (or null) is handed back.
			return scopeList;
		} // end finally
	} // getAllProfiles
	

	/**
	* getProfile(String scopeName) Utility class method to get clusterscope profiles
	*
	* Reads the entire ClusterScope profile from the database using scope name.
	*
	* @return profile or null if profile does not exist
	*/
	public static ClusterScopeProfile getProfile(String szScopeName) {
		Connection 		con      = null;
		ResultSet  		rSet     = null;
		ClusterScopeProfile 	scopeProfile = null;
		ClusterProfile 		clusterProf   = null;
		Statement          s        = null;
		Vector     clusterList  = new Vector();
		Integer			   clusterKey   = null;
		if (szScopeName == null) {
			return scopeProfile;
		}
		try {
			con = DatabaseManager.theDatabase.getConnection();
			s = con.createStatement();
			String selectStr = "select * from dbo.clusterScope "+
				   "where ClusterScopeName   = '"+sqlQuote(szScopeName)+"'";
			rSet = s.executeQuery(selectStr);
			// Only the first matching row is used if several scopes share the name.
			if (rSet.next()) {
				scopeProfile  = new ClusterScopeProfile(rSet);
			}
			rSet.close();
			rSet = null;
			if (scopeProfile != null) {
				selectStr = "select * from dbo.clusterScopeDevices " +
					"where ClusterScopeId = "+scopeProfile.clusterScopeId;
				rSet = s.executeQuery(selectStr);
				while (rSet.next()) {
				clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					clusterProf = ClusterProfile.getProfile(szScopeName, clusterKey);
					clusterList.addElement(clusterProf);
				} //endwhile
				rSet.close();
				rSet = null;
				scopeProfile.clusterProfileList = clusterList;
			}
		} catch (SQLException e) {  // other than not found
			DebugOutput.log(deviceDebug, 0,
				"ClusterScopeProfile.getProfile("+
					szScopeName+"): exception "+e);
			scopeProfile = null;
		} //end try
		finally {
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
			} catch (Exception e) {}
			return scopeProfile;
		} // end finally
	} // getProfile (String)


	/**
	* getProfile(Integer scopeId) Utility class method to get clusterscope profiles
	*
	* Reads the entire ClusterScope profile from the database using scope Id.
	*
	* @return profile or null if profile does not exist
	*/
	public static ClusterScopeProfile getProfile(Integer idScope) {
		Connection 		con      = null;
		ResultSet  		rSet     = null;
		ClusterScopeProfile 	scopeProfile = null;
		ClusterProfile 		clusterProf   = null;
		Statement          s        = null;
		Vector     clusterList  = new Vector();
		Integer			   clusterKey   = null;
		// A null id returns null without touching the database.
		if (idScope == null) {
			return scopeProfile;
		}
		try {
			con = DatabaseManager.theDatabase.getConnection();
			s = con.createStatement();
			String selectStr = "select * from dbo.clusterScope "+
				   "where ClusterScopeId = "+idScope;
			rSet = s.executeQuery(selectStr);
			if (rSet.next()) {
				scopeProfile  = new ClusterScopeProfile(rSet);
			}
			rSet.close();
			rSet = null;
			if (scopeProfile != null) {
				selectStr = "select * from dbo.clusterScopeDevices " +
					"where ClusterScopeId = "+scopeProfile.clusterScopeId;
				rSet = s.executeQuery(selectStr);
				while (rSet.next()) {
				clusterKey = new Integer(rSet.getInt("ClusterDeviceKey"));
					clusterProf = ClusterProfile.getProfile(scopeProfile.clusterScopeName, clusterKey);
					clusterList.addElement(clusterProf);
				} //endwhile
				rSet.close();
				rSet = null;
				scopeProfile.clusterProfileList = clusterList;
			}
		} catch (SQLException e) {  // other than not found
			DebugOutput.log(deviceDebug, 0,
				"ClusterScopeProfile.getProfile("+
					idScope+"): exception "+e);
			scopeProfile = null;
		} //end try
		finally {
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
			} catch (Exception e) {}
			return scopeProfile;
		} // end finally
	} // getProfile (Integer)


	/**
	* reduceScopeProfiles(scope1, scope2) reduces two scope profiles to
	* minimal list of entries.
	* @param scope1, a ClusterScopeProfile
	* @param scope2, a ClusterScopeProfile
	* @return boolean
	*/
	public static boolean reduceScopeProfiles(ClusterScopeProfile scope1,
		ClusterScopeProfile scope2) throws Exception {
		boolean bChanged = true;
		// handle easy cases
		if ((scope1 == null) || (scope2 == null)) {
			return ((scope1 == null) && (scope2 == null));
		} //endif
		try {
			bChanged = ClusterProfile.reduceProfileLists(
				scope1.clusterProfileList, scope2.clusterProfileList);
		} catch (Exception e) {
			bChanged = false;
			throw e;	// pass exception to caller
		} // end try
		return bChanged;
	} // reduceScopeProfiles


	// Constructors
	/** ClusterScopeProfile()
	 * default constructor
	 */
   public ClusterScopeProfile() {}


	/** ClusterScopeProfile(ResultSet)
	 * Create a ClusterScopeProfile from a ResultSet object
	 *
	 * Assumes the the ResultSet "next" has already been
	 * called once so the ResultSet cursor is pointing to
	 * a valid row.
	 *
	 * Will throw exception if any failure.
	 *
	 * @param rSet a SQL ResultSet
	 */
	protected ClusterScopeProfile(ResultSet rSet) throws SQLException {
		// Column getters return 0 for SQL NULL, so a missing AclId or startup value becomes 0
		// here.
		clusterScopeId = new Integer(rSet.getInt("ClusterScopeId"));
		clusterScopeName = rSet.getString("ClusterScopeName");
		clusterScopeStartup = new Integer(rSet.getInt("ClusterScopeStartup"));
		aclId = new Integer(rSet.getInt("AclId"));
		java.sql.Timestamp t = rSet.getTimestamp("UpdateTime");
		updateTime = new java.util.Date(t.getTime());
	}


	/**
	*  Checks whether the given deviceKey is in a given scope
	*
	* @param deviceKey, the key of the device
	* @return true, if device is in the scope.
	*/
	public boolean isDeviceInScope(Integer deviceKey) {
		int targetKey = deviceKey.intValue();
		int ii = 0;
		int jj = 0;
		ClusterProfile cp = null;
		NodeProfile np           = null;
		Vector       nodeProfles = null;
		if (this.clusterProfileList == null)
			return false;
		// A device is in scope if it is one of the clusters or any node of those clusters. A null
		// list means no device is in scope.
		for (ii = 0; ii < this.clusterProfileList.size(); ii++) {
			cp = (ClusterProfile)(this.clusterProfileList.elementAt(ii));
			if (targetKey == cp.getClusterDeviceKey().intValue()){
			    return true;
			}
			// check nodes
			jj = 0;
			nodeProfles = cp.getNodeProfileList();
			// A cluster with no node list is checked only by its own key.
			while ((nodeProfles != null) &&
				(jj < nodeProfles.size())) { // start while
				np = (NodeProfile)nodeProfles.elementAt(jj);
				if (targetKey == np.getNodeDeviceKey().intValue()){
				    return true;
				}
				jj++;
			} // endwhile
		}
		return false;
	} // isDeviceInScope


      /**
       * update   For an existing ClusterScope in the Database, updates the
       * database with the attribute values of this object
       *
       * Key values cannot be altered. Updates are based upon an object having
       * been read and then having selected values changed. Any update will
       * automatically set the UpdateTime.
       *
       * @return result code
       *       100, completed without exception;
       *       116, SQL exception,
       *       117, other exception
       */
	public int update() {
		Connection con = null;
		// Result codes: 100 means success, 116 an SQLException, 117 any other exception, such as a
		// failed read check.
		int       error = 100;
		try {
			con = DatabaseManager.theDatabase.getConnection();
			update(con);
		} catch (SQLException e) {
			error = 116;
		} catch (Exception e) {
			error = 117;
		} finally {
			try {
				if (con != null) {
					DatabaseManager.theDatabase.releaseConnection(con);
				}
			} catch (Exception e) {}
			return error;
		} // end finally
	} // update

      /**
       * update   For an existing ClusterScope in the Database, updates the
       * database with the attribute values of this object
       *
       * Key values cannot be altered. Updates are based upon an object having
       * been read and then having selected values changed. Any update will
       * automatically set the UpdateTime.
       *
       * @param con a valid Connection object
       */
	public void update(Connection con) throws Exception {
		Statement s          = null;
		ResultSet rSet       = null;
		ClusterScopeProfile db = null;
		ClusterProfile cp = null;
		Vector       cpl  = null;
		Vector       cplp = null;
		ClusterConfigChangeObj changeObj = null;
		GenericEvent event = null;
		Enumeration enumeration = null;
		int ii = 0;
		int jj = 0;
		int iiKey = 0;
		int jjKey = 0;
		ClusterProfile cpi = null;
		ClusterProfile cpj = null;
		try {
			// A key change recorded by setClusterScopeId(Integer) is refused, because the id is
			// the row's key.
			if (clusterScopeIdPrev != null) {
				throw new Exception("update cannot change key fields");
			}
			if (clusterScopeId == null) {
				throw new Exception(
					"ClusterScope Id field cannot be null");
			}
			// Check that data has not been changed since read
			s = con.createStatement();
			String selectStr = "select * from dbo.clusterScope "+
				   "where ClusterScopeId = "+clusterScopeId;
			rSet = s.executeQuery(selectStr);
			if (rSet.next()) {
				db = new ClusterScopeProfile(rSet);
			}
			rSet.close();
			rSet = null;
			String updateStr="update dbo.clusterScope set ";
			boolean attrChanged = false;
			// Optimistic check: the value recorded when the field was first changed must still
			// match the stored row. Otherwise another writer got there first and nothing is
			// written.
			if (clusterScopeNamePrev != null) {
				if (!clusterScopeNamePrev.equals(db.clusterScopeName)) {
					throw new Exception(
						"Record changed since it was read");
				}
				updateStr += (" ClusterScopeName = '" +
					sqlQuote(clusterScopeName) + "'");
				attrChanged = true;
			}
			if (clusterScopeStartupPrev != null) {
				if (!clusterScopeStartupPrev.equals(db.clusterScopeStartup)) {
					throw new Exception(
						"Record changed since it was read");
				}
				// The comma is added only when an earlier column is already in the SET list.
				updateStr += ((attrChanged? "," : "") +
					" ClusterScopeStartup = '" + clusterScopeStartup + "'");
				attrChanged = true;
			}
			if (clusterProfileListPrev != null) {
				// must verify any inserted computers still exist
				enumeration = clusterProfileList.elements();
				while(enumeration.hasMoreElements()){
					cp = (ClusterProfile) enumeration.nextElement();
					if (ClusterInfo.getClusterInfo(cp.getClusterDeviceKey()) == null) {
						throw new Exception("Cluster device <"+cp.getName()+
						   "> has been deleted");
					}
				} //end while
			}
			// update super table if attributes changed or there is a change
			// in the clusterProfileList
			if (attrChanged || (clusterProfileListPrev != null)) {
				updateStr += ((attrChanged?"," : "")+
					" UpdateTime = getdate() "+
					" where ClusterScopeId = "+clusterScopeId);
				s.executeUpdate(updateStr);
			}
			// Next, step through changed profle list and insert
			// new cluster profiles
			if (clusterProfileListPrev != null) {
				// step through each list in order to determine which
				// entries to delete or insert
				cpl  = (Vector) clusterProfileList.clone();
				cplp = (Vector) clusterProfileListPrev.clone();
				// The diff below relies on both lists being sorted ascending by cluster device
				// key. For each new entry it walks the old list until it finds an equal key (drop
				// both: unchanged) or a larger one (stop: the new entry must be inserted).
				// Example: new [3,5,8] and old [3,4,8] leave cpl [5] and cplp [4], so 4 is deleted
				// and 5 is inserted.
				for(ii = 0; ii < cpl.size(); ii++){
					cpi = (ClusterProfile) cpl.elementAt(ii);
					iiKey = cpi.getClusterDeviceKey();
					for (jj = 0; jj < cplp.size(); jj++){
						cpj = (ClusterProfile) cplp.elementAt(jj);
						jjKey = cpj.getClusterDeviceKey();
						if (iiKey == jjKey) {
							// no change for this entry
							cpl.removeElementAt(ii);
							cplp.removeElementAt(jj);
							jj = cplp.size();	// force loop exit
							ii--;
						}else if (iiKey > jjKey) { // guarenteed
							// sort order
						} else {
							// if you reach this point then guaranteed
							// cluster profile must be inserted
							jj = cplp.size();
						}
					} // end for cplp
				} // end for cpl
				// first delete unmatched entries in old list
				if (cplp.size() > 0) {
				   enumeration = cplp.elements();
				   while(enumeration.hasMoreElements()){
					   cp = (ClusterProfile) enumeration.nextElement();
					   s.executeUpdate("Delete from dbo.clusterScopeDevices "+
				       "where ClusterScopeId   = " + clusterScopeId +
				       "  and ClusterDeviceKey = " + cp.getClusterDeviceKey());
				   } //end while
				} // endif cplp
				// now insert unmatched entries in new list
				if (cpl.size() > 0) {
				   enumeration = cpl.elements();
				   while(enumeration.hasMoreElements()){
					   cp = (ClusterProfile) enumeration.nextElement();
					   s.executeUpdate("insert dbo.clusterScopeDevices " +
				       "(ClusterScopeId, ClusterDeviceKey)"+
				       "values("+clusterScopeId+","+cp.getId()+")");
				   } //end while
				} // endif cpl
			} // endif if (clusterProfileListPrev != null)
			clusterScopeNamePrev = null;
			clusterScopeStartupPrev = null;
			clusterProfileListPrev = null;
			// step 3, retrieve updateTime
			selectStr = "select UpdateTime from dbo.clusterScope "+
				   "where ClusterScopeId = "+clusterScopeId;
			rSet = s.executeQuery(selectStr);
			if (rSet.next()) {
				java.sql.Timestamp t = rSet.getTimestamp(1);
				updateTime = new java.util.Date(t.getTime());
			}
			rSet.close();
			rSet = null;
			// send a system change event so that all levels of the cluster
			// manager are aware of the change
			if (((cpl != null) && (cpl.size() > 0)) ||
				((cplp != null) && (cplp.size() > 0)))
			{
				changeObj = new ClusterConfigChangeObj(2);
				// add attributes
				Vector keyList = new Vector();
				keyList.addElement(clusterScopeId);
				changeObj.setChangeList(keyList);
				event = new GenericEvent(this,
				   "compaq.clustermonitor.configChanged", changeObj);
				InterconnectEngine.maEngine.fireEvent(event);
			}
		} catch (SQLException sqle) {  // other than not found
			throw sqle;
		} catch (Exception e) {
			throw e;
		} //end try
		finally {
			if (rSet != null) {
				rSet.close();
			}
			if (s != null) { s.close(); }
		} //end finally
	} // update


      /**
       * insert  For a new cluster scope, inserts the scope object into the database
       *
       * If the key field clusterScopeId is not set, the next available
       * scope identifier is used.
       * Automatically sets the UpdateTime. It is valid for a scope to have
       * no nodes associated with it.
       *
       * @return result code
       *       100, completed without exception;
       *       116, exception
       */
	public int insert() {
		Connection con = null;
		int       error = 100;
		try {
			con = DatabaseManager.theDatabase.getConnection();
			insert(con);
		} catch (SQLException e) {
			error = 116;
		} catch (Exception e) {
			// Every failure, SQL or not, is reported as 116 here.
			error = 116;
		} finally {
			try {
				if (con != null) {
					DatabaseManager.theDatabase.releaseConnection(con);
				}
			} catch (Exception e) {}
			return error;
		} // end finally
	} // insert

      /**
       * insert  For a new cluster scope, inserts the scope object into the database
       *
       * Automatically sets the UpdateTime. It is valid for a scope to have
       * no nodes associated with it
       *
       * @param con a valid Connection object
       */
	public void insert(Connection con) throws Exception {
		Statement         s     = null;
		ResultSet         rSet  = null;
		Enumeration enumeration = null;
		ClusterProfile cp = null;
		ClusterProfile clusterProfile = null;
		Connection        connection = null;
		int error = 100;
		try {
			// set defaults
			if (aclId == null) {
				// The default ACL id comes from the ClusterMonAclType identifier.
				aclId = new Integer(
					AclIdentifier.getId("ClusterMonAclType"));
				if (aclId == null) {
					throw new Exception(
					   "ClusterScopeProfile: could not get AclID");
				}
			}
			// An id is assigned before the row is written, so the device rows below can refer to
			// it.
			if (clusterScopeId == null) {
				setClusterScopeId();
			}
			// A null list is refused, but an empty Vector is accepted: a scope may have no
			// devices.
			if (clusterProfileList == null) {
				throw new Exception("ClusterScopeProfile: Missing ClusterProfileList");
			}
			// verify all cluster entries are still in the database
			enumeration = clusterProfileList.elements();
			while(enumeration.hasMoreElements()){
				cp = (ClusterProfile) enumeration.nextElement();
				if (ClusterInfo.getClusterInfo(cp.getClusterDeviceKey()) == null) {
					throw new Exception("Cluster device <"+cp.getName()+
					   "> has been deleted");
				}
			} //end while
			if (clusterScopeStartup == null) {
				// 0 is the same value as DISABLED.
				clusterScopeStartup = new Integer(0);
			}
			s = con.createStatement();
			String insertStr = "insert dbo.clusterScope "+
				   "(ClusterScopeId, "+
				   "ClusterScopeName, "+
				   "ClusterScopeStartup, "+
				   "AclId, "+
				   "UpdateTime)"+
				   " values("+clusterScopeId+
				   ",'"+sqlQuote(clusterScopeName)+"'"+
				   ","+clusterScopeStartup+
				   ","+aclId+
				   ",getdate())";
			s.executeUpdate(insertStr);
			// step 2, retrieve updateTime
			insertStr = "select UpdateTime from dbo.clusterScope "+
				   "where ClusterScopeId = "+clusterScopeId;
			rSet = s.executeQuery(insertStr);
			if (rSet.next()) {
				java.sql.Timestamp t = rSet.getTimestamp(1);
				updateTime = new java.util.Date(t.getTime());
			}
			rSet.close();
			rSet = null;
			enumeration = clusterProfileList.elements();
			while(enumeration.hasMoreElements()) {
				clusterProfile = (ClusterProfile) enumeration.nextElement();
				s.executeUpdate(
					"insert dbo.clusterScopeDevices "+
					"(ClusterScopeId, ClusterDeviceKey)"+
					"values("+clusterScopeId+ ","+
					clusterProfile.getId()+")");
			} // while
		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 0,
				"ClusterScopeProfile.insert(con): exception " + e);
			throw e;
		} //end catch
		finally {
			if (rSet != null) { rSet.close(); }
			if (s != null) { s.close(); }
		} //end try
	} // insert


//######################################################################
	/**
	* delete this cluster scope in the database
	*
	* @return result code
	*       100, completed without exception;
	*       116, SQL exception;
	*       117, other exception;
	*/
	public int delete() {
		Connection connection = null;
		int error = 100;
		try {
			connection = DatabaseManager.theDatabase.getConnection();
			delete(connection);		// perform transaction
		} catch (SQLException e) {
			error = 116;
		} catch (Exception e) {
			// Non-SQL failures such as a missing key give 117.
			error = 117;
		} finally {
			try {
				if (connection != null) {
					DatabaseManager.theDatabase.releaseConnection(connection);
				}
			} catch (Exception e) {}
			return error;
		} // end finally
	} // delete


	/**
	* delete this cluster scope and its device entries in the database.
	*
	* @param con Connection a valid database connection
	*/
	public void delete(Connection con) throws Exception {
		Statement s = null;
		try {
			if (clusterScopeId == null)
				throw new Exception("missing key value");
			s = con.createStatement();
			s.executeUpdate("delete from dbo.clusterScope where "+
				"  ClusterScopeId = "+clusterScopeId);
			// The device rows are keyed by ClusterScopeId only, so they are removed whether or not
			// the scope row existed.
			s.executeUpdate("Delete from dbo.clusterScopeDevices "+
				"where ClusterScopeId = "+clusterScopeId);
		}  finally {
			if (s != null) { s.close(); }
		} //end try
	} // delete



	void setClusterScopeId() {
		Connection 	con  = null;
		Statement   f    = null;
		ResultSet   rs   = null;
		int         id   = 0;
		// The next id is cached in the static maxScopeId, so the database is read only on the
		// first call. Later ids are counted up locally. Example: if the largest stored id is 7,
		// this scope gets 8 and maxScopeId becomes 9.
		synchronized (ClusterScopeProfile.class) {
		if (maxScopeId == null) {
			try {
				con = DatabaseManager.theDatabase.getConnection();
				f = con.createStatement();
				// isNull makes an empty table start at 1.
				String cmd = "select isNull(max(ClusterScopeId)+1,1) from dbo.clusterScope";
				rs = f.executeQuery(cmd);
				rs.next();
				id = rs.getInt(1);
			} catch (SQLException sqle) {
				// When the lookup fails, no id is assigned and the next call reads the table again.
				throw new RuntimeException("ClusterScopeProfile: could not get next scope id: " + sqle);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					if (f != null) {
						f.close();
					}
					if (con != null) {
						DatabaseManager.theDatabase.releaseConnection(con);
					}
				} catch (Exception e) {}
			}
		} else {
			id = maxScopeId.intValue();
		}
		// set the local object and then also set the static one
		setClusterScopeId(id);
		id++;
		maxScopeId = new Integer(id);
		} // end synchronized
	} // setClusterScopeId



	// Getters
	public int getID() {
		return clusterScopeId.intValue();
	}
	public void setClusterScopeId(Integer i) {
		// Only the first change is kept in clusterScopeIdPrev, so it holds the value as loaded.
		// Setting an equal id records nothing.
		if (clusterScopeId != null) {
			if (!clusterScopeId.equals(i)) {
				if (clusterScopeIdPrev == null)
					clusterScopeIdPrev = this.clusterScopeId;
				this.clusterScopeId = i;
			}
		} else
			this.clusterScopeId = i;
	}
	   public void setClusterScopeId(int i) {
			this.clusterScopeId = new Integer(i);
		}

	   public String getName() {
		// The name is trimmed on read.
		return clusterScopeName.trim();
      }
      public void setName(String name) {
			// Only the first change is kept in clusterScopeNamePrev, so update() can compare it
			// with the stored row.
			if(!this.clusterScopeName.equals(name)){
				if (clusterScopeNamePrev == null)
					clusterScopeNamePrev = this.clusterScopeName;
				this.clusterScopeName = name;
			}
      }

	   public Integer getClusterScopeStartup() {
		return this.clusterScopeStartup;
      }
	   public Integer getAclId() {
		return this.aclId;
      }
   	public GregorianCalendar getUpdateTime() {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(updateTime);
		return gc;
	}
   	public Vector getClusterProfileList() {
		// Returns a shallow copy, so adding or removing elements in the result does not change
		// this profile. Use setClusterProfileList for that, so the change is recorded.
		return (clusterProfileList != null ? (Vector) clusterProfileList.clone() : null);
	}
      public void setClusterProfileList(Vector cpl) {
			// Any call, even with the same Vector, marks the list as changed and makes update()
			// diff it against the list as loaded.
			if (clusterProfileListPrev == null)
				clusterProfileListPrev = this.clusterProfileList;
			this.clusterProfileList      = cpl;
      }

      public void setClusterScopeStartup(Integer i) {
			// Only the first change is recorded. Calling this always marks the startup value as
			// changed, even when the value is the same.
			if (clusterScopeStartupPrev == null)
				clusterScopeStartupPrev = this.clusterScopeStartup;
			this.clusterScopeStartup = i;
		}

      public void setClusterScopeStartup(int i) {
			// Same rule as the Integer overload.
			if (clusterScopeStartupPrev == null)
				clusterScopeStartupPrev = this.clusterScopeStartup;
			this.clusterScopeStartup = new Integer(i);
		}


	// doubles single quotes so the value stays inside its SQL string literal
	private static String sqlQuote(String value) {
		return (value == null ? null : value.replace("'", "''"));
	}


	/** toString().
	 * Give the scope a string representation
	 * @return String "ClusterScopeProfile"
	 */
	public String toString() {
		// Every instance prints the same text. It does not include the name or id.
		return "ClusterScopeProfile";
	}


} // ClusterScopeProfile
