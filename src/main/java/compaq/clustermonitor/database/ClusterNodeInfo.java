package compaq.clustermonitor.database;

import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
	ClusterNodeInfo.java
	
	Object representation of a row in the [clusterNodeInfo] table
	in the [CM] database.
	This table is used for maintaining information about node in
	a cluster such as contact info and descriptive information.
 */
public class ClusterNodeInfo implements Serializable, Cloneable {
	
public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
	
	Integer clusterDeviceKey	= null;	/** ClusterDeviceKey in clusterNodeInfo table */
	Integer nodeDeviceKey		= null;	/** NodeDeviceKey in clusterNodeInfo table */
	String contactPerson		= "";	/** ContactPerson in clusterNodeInfo table */
	String contactPhone			= "";	/** ContactPhone in clusterNodeInfo table */
	String contactPager			= "";	/** ContactPager in clusterNodeInfo table */
	String contactEmail			= "";	/** ContactEmail in clusterNodeInfo table */
	String dialOutModem			= "";	/** DialOutModem in clusterNodeInfo table */
	String dialInModem			= "";	/** DialInModem in clusterNodeInfo table */
	/**
	 * Two spaces, not "", match what insert and update store in place of an empty value.
	 */
	String applications			= "  ";	/** Applications in clusterNodeInfo table */
	String comments 			= "  ";	/** Comments in clusterNodeInfo table */
	Date updateTime				= null;	/** updated when record modified */

	// Previous values.
	// Set to non-null when setXXX method called, continue to stay non-null
	// until we update the database.  We make sure record has not changed by
	// verifying the current contents equal these previous values.
	Integer clusterDeviceKeyPrev	= null;	/** Original ClusterDeviceKey */
	Integer nodeDeviceKeyPrev		= null;	/** Original NodeDeviceKey */
	String contactPersonPrev		= null;	/** Original ContactPerson */
	String contactPhonePrev			= null;	/** Original ContactPhone */
	String contactPagerPrev			= null;	/** Original ContactPager */
	String contactEmailPrev			= null;	/** Original ContactEmail */
	String dialOutModemPrev			= null;	/** Original DialOutModem */
	String dialInModemPrev			= null;	/** Original DialInModem */
	String applicationsPrev			= null;	/** Original Applications */
	String commentsPrev				= null;	/** Original Comments */

	/**
	 * Retrieve list of [ClusterNodeInfo] records for
	 * specified parent cluster and return these as Vector.
	 * @returns Vector[ClusterNodeInfo] or null if error/no records
	 */
	public static Vector/*[ClusterNodeInfo]*/ getClusterNodeInfoList(
		Integer clusterDeviceKey
		) throws SQLException {
		Connection  con = null;
		Statement   s = null;
		ResultSet   rSet = null;
		Vector/*[ClusterNodeInfo]*/  nodeList = new Vector();
		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.getClusterNodeInfoList()");
			con = DatabaseManager.theDatabase.getConnection();

			s = con.createStatement();
			rSet = s.executeQuery("select * from dbo.clusterNodeInfo where ClusterDeviceKey  = "+clusterDeviceKey);
			while (rSet.next()) {
				nodeList.addElement(new ClusterNodeInfo(rSet));
			}
			
			rSet.close();
			rSet = null;
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfoList: query exception "+e);
			throw e;

		} finally {
			if (rSet != null) rSet.close();
			if (s != null) s.close();
			if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
		}
		// An empty result is returned as null, not as an empty Vector. Callers must test for
		// null.
		if (nodeList.isEmpty())
			nodeList = null;
		return nodeList;
	}

	/**
	 * Retrieve [ClusterNodeInfo] record with  keys specified.
	 * @returns record if found, or null if not found.
	 */
	public static ClusterNodeInfo getClusterNodeInfo(
		Integer clusterId, 
		Integer nodeId
		) {
		Connection  con = null;
		Statement   s = null;
		ResultSet   rSet = null;
		ClusterNodeInfo db = null;
		try {
			DebugOutput.log(deviceDebug, 10, 
					"ClusterNodeInfo.getClusterNodeInfo(" +clusterId + nodeId + ")");
			con = DatabaseManager.theDatabase.getConnection();

			s = con.createStatement();
			rSet = s.executeQuery("select * from dbo.clusterNodeInfo where ClusterDeviceKey = "
				+clusterId+" and  NodeDeviceKey    = "+nodeId);
			// Only the first matching row is used. Any extra rows are ignored.
			if (rSet.next()) {
				db = new ClusterNodeInfo(rSet);
			}
			
			rSet.close();
			rSet = null;
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.getClusterNodeInfo: query exception "+e);
			// A query failure is logged and reported as null, the same as "not found".
			db = null;

		} finally {
			// Errors while closing or releasing are ignored so the result is still returned.
			try {
				if (rSet != null) rSet.close();
				if (s != null) s.close();
				if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
			}
			catch (Exception e) {
			}
			return db;
		}
	}

	public ClusterNodeInfo() {
	}

	/**
	 * Construct object from database query.
	 */
	private ClusterNodeInfo(ResultSet rSet) throws SQLException {
		// getInt returns 0 for a SQL NULL key.
		clusterDeviceKey = new Integer(rSet.getInt("ClusterDeviceKey"));
		nodeDeviceKey = new Integer(rSet.getInt("NodeDeviceKey"));
		// Strings are trimmed on read. The setters compare against trimmed values, so padding in
		// the column is never treated as a change.
		contactPerson = rSet.getString("ContactPerson").trim();
		contactPhone = rSet.getString("ContactPhone").trim();
		contactPager = rSet.getString("ContactPager").trim();
		contactEmail = rSet.getString("ContactEmail").trim();
		dialOutModem = rSet.getString("DialOutModem").trim();
		dialInModem = rSet.getString("DialInModem").trim();
		applications = rSet.getString("Applications").trim();
		comments = rSet.getString("Comments").trim();
		Timestamp t = rSet.getTimestamp("UpdateTime");
		updateTime = new Date(t.getTime());
	}

	/**
	 * Clear previous values when records saved to database.
	 */
	public void clearPreviousValues() {
		clusterDeviceKeyPrev	= null;
		nodeDeviceKeyPrev		= null;
		contactPersonPrev		= null;
		contactPhonePrev		= null;
		contactPagerPrev		= null;
		contactEmailPrev		= null;
		dialOutModemPrev		= null;
		dialInModemPrev			= null;
		applicationsPrev		= null;
		commentsPrev			= null;
	}

	/**
	 * Update database, checking to make sure record has not been
	 * modified by someone else since this object was fetched.
	 */
	public void update() throws Exception {
		Connection con = null;

		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.update()");

			con = DatabaseManager.theDatabase.getConnection();
			// Prev values are cleared only after update(con) succeeds. After a failed update or
			// conflict they remain, so a retry is still checked against the originally read
			// values.
			update(con);
			clearPreviousValues();

		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.update: exception "+e);
			throw e;

		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.update: exception "+e);
			throw e;
		
		} finally { 
				if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
		}
	}

	/**
	 * Update database, checking to make sure record has not been
	 * modified by someone else since this object was fetched.
	 */
	public void update(Connection con) throws Exception {
		ResultSet   rSet = null;
		ClusterNodeInfo db = null;
		PreparedStatement p = null;
		Statement   s = null;
		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.update(con)");
			// Key fields identify the row to read and write, so they cannot be changed here. A
			// Prev key is set only when a key that was already non-null is changed to a different
			// value. Setting the keys once on a new object does not block a later update.
			if (clusterDeviceKeyPrev != null || nodeDeviceKeyPrev != null)
				throw new Exception("update cannot change key fields");
			s = con.createStatement();
			rSet = s.executeQuery("select * from dbo.clusterNodeInfo where ClusterDeviceKey = "
				+clusterDeviceKey+" and  NodeDeviceKey    = "+nodeDeviceKey);
			if (!rSet.next()) {
				throw new Exception("Record no longer exists");
			}
			db = new ClusterNodeInfo(rSet);
			rSet.close();
			rSet = null;
			
			// attrChanged tells each later column whether a comma is needed before it.
			String updateStr = "update dbo.clusterNodeInfo set ";
			boolean attrChanged = false;
			boolean commentsChanged = false;
			boolean applsChanged = false;
			// values bound to the string placeholders, in order
			Vector stringParams = new Vector();

			// Optimistic concurrency: each changed column must still hold, in a fresh read of the
			// row, the value this object held before its first change. Otherwise the whole update
			// is refused and nothing is written. Only columns with a non-null Prev are checked and
			// written.
			if (contactPersonPrev != null) {
				if (!contactPersonPrev.equals(db.contactPerson)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += " ContactPerson"+" = ?";
					stringParams.addElement(contactPerson);
					attrChanged = true;
				}
			}

			if (contactPhonePrev != null) {
				if (!contactPhonePrev.equals(db.contactPhone)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" ContactPhone"+" = ?";
					stringParams.addElement(contactPhone);
					attrChanged = true;
				}
			}

			if (contactPagerPrev != null) {
				if (!contactPagerPrev.equals(db.contactPager)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" ContactPager"+" = ?";
					stringParams.addElement(contactPager);
					attrChanged = true;
				}
			}

			if (contactEmailPrev != null) {
				if (!contactEmailPrev.equals(db.contactEmail)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" ContactEmail"+" = ?";
					stringParams.addElement(contactEmail);
					attrChanged = true;
				}
			}

			if (dialOutModemPrev != null) {
				if (!dialOutModemPrev.equals(db.dialOutModem)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" DialOutModem"+" = ?";
					stringParams.addElement(dialOutModem);
					attrChanged = true;
				}
			}

			if (dialInModemPrev != null) {
				if (!dialInModemPrev.equals(db.dialInModem)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" DialInModem"+" = ?";
					stringParams.addElement(dialInModem);
					attrChanged = true;
				}
			}

			if (applicationsPrev != null) {
				if (!applicationsPrev.trim().equals(db.applications)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" Applications"+" = ?";
					attrChanged = true;
					applsChanged = true;
				}
			}

			if (commentsPrev != null) {
				if (!commentsPrev.trim().equals(db.comments)) {
					throw new Exception("Record changed since it was read");
				} else {
					updateStr += ((attrChanged) ? "," : "")+" Comments"+" = ?";
					attrChanged = true;
					commentsChanged = true;
				}
			}

			// If no setter changed anything, no statement runs and updateTime keeps its old value.
			// The caller still clears the Prev values.
			if (attrChanged) {
				// UpdateTime is set by the server's getdate(), not by this object, so it is read
				// back below.
				updateStr += ", UpdateTime = getdate() "+
					" where ClusterDeviceKey = "+clusterDeviceKey+
					"   and NodeDeviceKey    = "+nodeDeviceKey;
				p = con.prepareStatement(updateStr);
				// Binding order must match the order of placeholders built above: the six string
				// columns in stringParams, then Applications, then Comments. Moving either stream
				// column earlier in updateStr would bind values to the wrong columns.
				int paramIndex = 1;
				for (int i = 0; i < stringParams.size(); i++) {
					p.setString(paramIndex++, (String) stringParams.elementAt(i));
				}
				if (applsChanged) {
					// An empty Applications or Comments value is stored as two spaces. This
					// matches the field defaults. Reads trim it back to "", so callers still see
					// an empty value.
					if (applications.length() ==0){
							applications = "  ";
				  }
					p.setAsciiStream(paramIndex++, new
								StringBufferInputStream(applications), applications.length());
				}
				if (commentsChanged){
						if (comments.length() ==0){
							comments = "  ";
						}
					// Comments is always the last placeholder, so the index is not advanced after
					// it.
					p.setAsciiStream(paramIndex, new
							StringBufferInputStream(comments), comments.length());
				}
				DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.update(con): updatestr <"+updateStr+">");
				p.executeUpdate();
				p.clearParameters();
				p.close();
				p =null;
				// Refresh updateTime from the row just written so it matches the server clock
				// value.
				s.close();
				s = con.createStatement();
				rSet = s.executeQuery(
					"select UpdateTime from dbo.clusterNodeInfo where ClusterDeviceKey = "+clusterDeviceKey+
					"  and NodeDeviceKey    = "+nodeDeviceKey);
				if (rSet.next()) {
					Timestamp t = rSet.getTimestamp(1);
					updateTime = new Date(t.getTime());
				}
				rSet.close();
				rSet = null;
			}
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.update(con): update exception "+e);
			throw e;
		} finally {
			if (rSet != null) rSet.close();
			if (s != null) s.close();
			if (p != null) {
				p.clearParameters();
				p.close();
			}
		}
	}

	/**
	 * Insert record into database.
	 */
	public void insert()
		throws SQLException {
		Connection con =null;
		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.insert()");
			con = DatabaseManager.theDatabase.getConnection();
			insert(con);
			// Prev values are cleared only after a successful insert.
			clearPreviousValues();
			
		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}

	}

	/**
	 * Insert record into database.
	 */
	public void insert(Connection con)
		throws SQLException {
		PreparedStatement p =null;
		ResultSet   rSet = null;
		Statement   s = null;
		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.insert(con)");
			String insertStr = ("insert dbo.clusterNodeInfo (ClusterDeviceKey,    "+
				"NodeDeviceKey,       "+
				"ContactPerson,       "+
				"ContactPhone,        "+
				"ContactPager,        "+
				"ContactEmail,        "+
				"DialOutModem,        "+
				"DialInModem,         "+
				"Applications,        "+
				"Comments,            "+
				"UpdateTime)         values(              "+
				clusterDeviceKey+","+
				nodeDeviceKey+","+
				"?,?,?,?,?,?,"+
				"?,?,getdate())");
		// Only the six contact and modem columns and the two stream columns are bound. Both keys
		// are written directly into the SQL text.
		p = con.prepareStatement(insertStr);
		p.setString(1, contactPerson);
		p.setString(2, contactPhone);
		p.setString(3, contactPager);
		p.setString(4, contactEmail);
		p.setString(5, dialOutModem);
		p.setString(6, dialInModem);
		// Empty Applications and Comments are replaced by two spaces before streaming, as in
		// update. The replacement also changes the field in this object.
		if (applications.length() == 0) applications = "  ";
		p.setAsciiStream(7, new StringBufferInputStream(applications), applications.length());
		if (comments.length() ==0) comments = "  ";
		p.setAsciiStream(8, new StringBufferInputStream(comments), comments.length());
		p.executeUpdate();
		p.clearParameters();
		p.close();
		p = null;
		s = con.createStatement();
		rSet = s.executeQuery(
			"select UpdateTime from dbo.clusterNodeInfo where ClusterDeviceKey = "+clusterDeviceKey+
			"  and NodeDeviceKey    = "+nodeDeviceKey);
		if (rSet.next()) {
			Timestamp t = rSet.getTimestamp(1);
			updateTime = new Date(t.getTime());
		}
		rSet.close();
		rSet = null;
					
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterInfo.insert: exception "+e);
			throw e;
		} finally {
			if (rSet != null) rSet.close();
			if (s != null) s.close();
			if (p != null) {
				p.clearParameters();
				p.close();
			}
		}	
		// When a node is added to a cluster, we will update the Cluster Monitor
		// URL for the node.
		Device clusDev = Device.getDeviceById(clusterDeviceKey);
		Device nodeDev = Device.getDeviceById(nodeDeviceKey);
		DeviceUrlType cmUrlType = 
				DeviceUrlType.getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR");
		if (clusDev != null && nodeDev != null) {
			String url = clusDev.getDeviceName().trim() +"&nodeName=" + nodeDev.getDeviceName().trim()+"&menuIndex=2";
			nodeDev.setDeviceUrl(cmUrlType, url);
		}
	}
		
	
	/**
	 * Delete record from database.
	 */
	public void delete()
		throws SQLException {
		Connection con = null;
		try {
			DebugOutput.log(deviceDebug, 10, "ClusterNodeInfo.delete()");
			con = DatabaseManager.theDatabase.getConnection();
			delete(con);
			// Prev values are cleared only after a successful delete.
			clearPreviousValues();	

		} finally {
			DatabaseManager.theDatabase.releaseConnection(con);
		}
	}
	
	
	/**
	 * Delete record from database.
	 */
	public void delete(Connection con)
		throws SQLException {     
		Statement   s = null;
		try {
			DebugOutput.log(deviceDebug, 5, "ClusterNodeInfo.delete(con)");
			s = con.createStatement();
			s.execute("delete from dbo.clusterNodeInfo where     ClusterDeviceKey = "+clusterDeviceKey+
				"and NodeDeviceKey    = "+nodeDeviceKey);
  
		} catch (SQLException e) {
			DebugOutput.log(deviceDebug, 0, "ClusterNodeInfo.delete(con): exception "+e);
			throw e;

		} finally {
			if (s != null) s.close();
		}
 		
		// When a node is removed from a cluster, delete the Cluster Monitor URL for the node.
		Device dev = Device.getDeviceById(nodeDeviceKey);
 		if(dev != null)
			dev.removeDeviceUrl("compaq.hmma.CLUSTER_MONITOR");
	}

	/** 
	 * Return value of ClusterDeviceKey
	 */
	public Integer getClusterDeviceKey(){
		return clusterDeviceKey;
	}
	
	/** 
	 * Set value of ClusterDeviceKey
	 */
	public void setClusterDeviceKey(Integer devicekey){
		// Prev is recorded only for the first change of a non-null key. That makes update() refuse
		// to run until the Prev values are cleared.
		if (clusterDeviceKey != null && clusterDeviceKeyPrev == null &&
				!clusterDeviceKey.equals(devicekey)) {
			clusterDeviceKeyPrev = clusterDeviceKey;
		}
		clusterDeviceKey = devicekey;
	}


	/** 
	 * Set value of clusterDeviceKey
	 */
	public void setClusterDeviceKey(int deviceKey){
		setClusterDeviceKey(new Integer(deviceKey));

	} 	
	
	/** 
	 * Return value of NodeDeviceKey
	 */
	public Integer getNodeDeviceKey(){
		return nodeDeviceKey;
	}
	
	/** 
	 * Set value of NodeDeviceKey
	 */
	public void setNodeDeviceKey(Integer deviceKey){
		if (nodeDeviceKey != null && nodeDeviceKeyPrev == null &&
				!nodeDeviceKey.equals(deviceKey)) {
			nodeDeviceKeyPrev = nodeDeviceKey;
		}
		nodeDeviceKey = deviceKey;
	}


	/** 
	 * Set value of nodeDeviceKey
	 */
	public void setNodeDeviceKey(int deviceKey){
		setNodeDeviceKey(new Integer(deviceKey));

	} 	

	/** 
	 * Return value of ContactPerson
	 */
	public String getContactPerson(){
		return contactPerson;
	}
	
	/** 
	 * Set value of ContactPerson
	 */
	public void setContactPerson(String contactPerson){
		// The value is trimmed before comparing. Setting the same text with extra blanks is not a
		// change. Prev keeps the value from the first change only, so later sets still compare
		// against what was read. Setting the original value back leaves Prev non-null, and
		// update() will still check and write that column. A null argument fails in trim().
		if (!this.contactPerson.equals(contactPerson.trim())) {
			if (contactPersonPrev == null)
				contactPersonPrev = this.contactPerson;
			this.contactPerson = contactPerson.trim();
		}
	}

	/** 
	 * Return value of ContactPager
	 */
	public String getContactPager(){
		return contactPager;
	}
	
	/** 
	 * Set value of ContactPager
	 */
	public void setContactPager(String contactPager){
		if (!this.contactPager.equals(contactPager.trim())) {
			if (contactPagerPrev == null)
				contactPagerPrev = this.contactPager;
			this.contactPager = contactPager.trim();
		}
	}
	/** 
	 * Return value of ContactPhone
	 */
	public String getContactPhone(){
		return contactPhone;
	}
	
	/** 
	 * Set value of ContactPhone
	 */
	public void setContactPhone(String contactPhone){
		if (!this.contactPhone.equals(contactPhone.trim())) {
			if (contactPhonePrev == null)
				contactPhonePrev = this.contactPhone;
			this.contactPhone = contactPhone.trim();
		}
	}
	/** 
	 * Return value of ContactEmail
	 */
	public String getContactEmail(){
		return contactEmail;
	}
	
	/** 
	 * Set value of ContactEmail
	 */
	public void setContactEmail(String contactEmail){
		if (!this.contactEmail.equals(contactEmail.trim())) {
			if (contactEmailPrev == null)
				contactEmailPrev = this.contactEmail;
			this.contactEmail = contactEmail.trim();
		}
	}
	/** 
	 * Return value of DialOutModem
	 */
	public String getDialOutModem(){
		return dialOutModem;
	}
	
	/** 
	 * Set value of DialOutModem
	 */
	public void setDialOutModem(String dialOutModem){
		if (!this.dialOutModem.equals(dialOutModem.trim())) {
			if (dialOutModemPrev == null)
				dialOutModemPrev = this.dialOutModem;
			this.dialOutModem = dialOutModem.trim();
		}
	}

	/** 
	 * Return value of DialInModem
	 */
	public String getDialInModem(){
		return dialInModem;
	}
	
	/** 
	 * Set value of DialInModem
	 */
	public void setDialInModem(String dialInModem){
		if (!this.dialInModem.equals(dialInModem.trim())) {
			if (dialInModemPrev == null)
				dialInModemPrev = this.dialInModem;
			this.dialInModem = dialInModem.trim();
		}
	}

	/** 
	 * Return value of Applications
	 */
	public String getApplications(){
		return applications;
	}
	
	/** 
	 * Set value of Applications
	 */
	public void setApplications(String applications){
		if (!this.applications.equals(applications.trim())) {
			if (applicationsPrev == null)
				applicationsPrev = this.applications;
			this.applications = applications.trim();
		}
	}
	
	/** 
	 * Return value of Comments
	 */
	public String getComments(){
		return comments;
	}
	
	/** 
	 * Set value of Comments
	 */
	public void setComments(String comments){
		if (!this.comments.equals(comments.trim())) {
			if (commentsPrev == null)
				commentsPrev = this.comments;
			this.comments = comments.trim();
		}
	}
	
	/**
	 * Return value of updateTime, converted to Calendar object
	 * @return GregorianCalendar date.
	 */
	public GregorianCalendar getUpdateTime() {
		// updateTime is null until the object is read, inserted or updated with a change. Until
		// then setTime has no date to use.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(updateTime);
		return(gc);
	}

}
