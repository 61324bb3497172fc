package compaq.clustermonitor.mam.mammanager.profiles;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.database.CmxType;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class CMXProfile implements Serializable, Cloneable {

	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmProfile");

	CmxType cmxType = null;

	/**
	 * get a vector of CMXProfiles.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 */
	public static Vector getClusterProfileList() {
		Vector cmxTypeList = null;
		Vector cmxProfList = new Vector();
		CMXProfile prof = null;
		Enumeration enumeration = null;

		cmxTypeList = CmxType.getClusterCMXList();
		enumeration = cmxTypeList.elements();
		while (enumeration.hasMoreElements()) {
			prof = new CMXProfile();
			prof.cmxType = (CmxType) enumeration.nextElement();
			cmxProfList.addElement(prof);
		}

		// Callers get null rather than an empty vector when no types exist.
		if (cmxProfList.isEmpty()) {
			cmxProfList = null;
		}

		return (cmxProfList);
	}

	/**
	 * get a vector of CMXProfiles.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 */
	public static Vector getNodeProfileList() {
		Vector cmxTypeList = null;
		Vector cmxProfList = new Vector();
		CMXProfile prof = null;
		Enumeration enumeration = null;

		cmxTypeList = CmxType.getNodeCMXList();
		enumeration = cmxTypeList.elements();
		while (enumeration.hasMoreElements()) {
			prof = new CMXProfile();
			prof.cmxType = (CmxType) enumeration.nextElement();
			cmxProfList.addElement(prof);
		}

		if (cmxProfList.isEmpty()) {
			cmxProfList = null;
		}

		return (cmxProfList);
	}

	/**
	 * get a vector of CMXProfiles by Device ID.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 * @param deviceId The device ID
	 */
	public static Vector getProfileList(Integer deviceId) {
		Connection con = null;
		Vector cmxList = null;

		try {
			con = DatabaseManager.theDatabase.getConnection();
			cmxList = getProfileList(con, deviceId);
		}
		catch (Exception e) {
			cmxList = null;
		}
		finally {
			try {
				if (con != null) {
					DatabaseManager.theDatabase.releaseConnection(con);
				}
			}
			catch (Exception e) {
			}
			return (cmxList);
		}
	}

	/**
	 * get a vector of CMXProfiles by Device ID.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 * @param con The database connection
	 * @param deviceId The device ID
	 */
	public static Vector getProfileList(Connection con, Integer deviceId) {
		Statement s = null;
		ResultSet rSet = null;
		int cmxIdx = 0;
		int cmxType = 0;
		int cmxProfileType = 0;
		CMXProfile cmxProfile = null;
		Vector cmxList = null;
		Device device = Device.getDeviceById(deviceId);
		boolean done = false;
		boolean foundOne = false;
		boolean validCmx = false;
		String deleteCmxStmt = null;

		if (device == null) {
			//
			// Bad device id specified. Return the null list.
			//
			return (null);
		}
		try {

			// Product type 6 selects the cluster CMX types; every other product type uses the node
			// CMX types.
			if (device.getProductType() == 6) {
				cmxList = getClusterProfileList();
			}
			else {
				cmxList = getNodeProfileList();
			}

			s = con.createStatement();
			// The walk below is a merge that assumes both the candidate list and these rows ascend
			// by CMX type. Example: candidates 1,3,5 and rows 3,4 drop 1, keep 3, mark 4 for
			// deletion, and the tail loop drops 5, leaving [3].
			rSet = s.executeQuery("select CMX_Type from dbo.clusterDeviceCmx where DeviceKey = " + deviceId
				.intValue() + " order by CMX_Type");

			while (rSet.next()) { //
				//
				// We have a CMX Id
				//
				cmxType = rSet.getInt("CMX_Type");
				done = false;
				validCmx = false;
				while (cmxIdx < cmxList.size() && !done) {
					cmxProfile = (CMXProfile) cmxList.elementAt(cmxIdx);
					cmxProfileType = cmxProfile.getCMXType();
					if (cmxProfileType == cmxType) {
						cmxIdx++;
						done = true;
						validCmx = true;
					}
					else {
						if (cmxProfileType > cmxType) {
							done = true; // We will not match
						}
						else {
							//keep looking
							cmxList.removeElementAt(cmxIdx);
						}
					}
				}
				if (!validCmx) {
					if (deleteCmxStmt == null) {
						deleteCmxStmt = new String("delete from dbo.clusterDeviceCmx " + " where DeviceKey = " + deviceId.intValue()
							+ "   and (CMX_Type  = " + cmxType);
					}
					else {
						deleteCmxStmt = deleteCmxStmt + " or CMX_Type = " + cmxType;
					}
				}
			}
			//
			// Close the query results
			//
			rSet.close();
			rSet = null;

			// Reading a device's profiles also deletes its stored rows whose CMX type is not a
			// candidate for its product type.
			if (deleteCmxStmt != null) {
				DebugOutput.log(deviceDebug, 0, "CMXProfile.getProfileList(" + deviceId
					+ "): deleting CMXs <" + deleteCmxStmt + ")>");
				// The OR group is opened in the first unmatched clause and closed only here, after
				// every unmatched type has been collected.
				deleteCmxStmt = deleteCmxStmt + ")";
				s.executeUpdate(deleteCmxStmt);
			}
			// Candidates past the last matched row have no stored row for this device, so they are
			// dropped.
			while (cmxIdx < cmxList.size()) {
				cmxList.removeElementAt(cmxIdx);
			}

			//
			// Check to see if we have any CMX's in it
			//
			if (cmxList.size() == 0) {
				cmxList = null;
			}

		}
		catch (Exception e) {
			// If there are no candidate types, cmxList is null and the first size() call lands
			// here, so the result is null.
			cmxList = null;
		}
		finally {
			// The connection belongs to the caller and is not released here.
			try {
				if (rSet != null) {
					rSet.close();
				}
				if (s != null) {
					s.close();
				}
			}
			catch (Exception e) {
			}
			return (cmxList);
		}
	}

	/**
	 * get a vector of CMXProfiles by cluster id.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 * @param scopeName The user selected aggregation scope name
	 * @param clusterId Id of the cluster
	 */
	public static Vector getProfileList(String scopeName, Integer clusterId) {
		// scopeName is ignored; the list depends only on clusterId.
		return getProfileList(clusterId);
	}

	/**
	 * get a vector of CMXProfiles by node id.
	 * 
	 * @return java.util.Vector List of CMXProfile objects contain in the DB
	 * @param scopeName The user selected aggregation scope name
	 * @param clusterId Id of the cluster
	 * @param nodeId Id of the node
	 */
	public static Vector getProfileList(String scopeName, Integer clusterId, Integer nodeId) {
		// scopeName and clusterId are ignored; the list depends only on nodeId.
		return getProfileList(nodeId);
	}

	/**
	 * reduceProfileLists remove the CMXs that are common to both of the CMX lists leaving those uniques to each list
	 * 
	 * @return boolean returns true if both lists were reduced to empty (or both are null) otherwise false
	 * @param cmxList1 A list of CMXs
	 * @param cmxList2 A list of CMXs
	 */
	public static boolean reduceProfileLists(Vector cmxList1, Vector cmxList2) throws Exception {
		// Both lists are assumed to ascend by CMX type. Matched pairs are removed in place from
		// the caller's vectors. Example: [1,2,4] and [2,3,4] end as [1] and [3], giving false.
		boolean result = true;
		int type1 = 0;
		int type2 = 0;
		int index1 = 0;
		int index2 = 0;
		CMXProfile cmx1 = null;
		CMXProfile cmx2 = null;

		// Two null lists count as equal. Only one null gives false.
		if ((cmxList1 == null) || (cmxList2 == null)) {
			result = (cmxList1 == null) && (cmxList2 == null);
		}
		else {
			try {
				while (index1 < cmxList1.size() && index2 < cmxList2.size()) {
					cmx1 = (CMXProfile) cmxList1.elementAt(index1);
					cmx2 = (CMXProfile) cmxList2.elementAt(index2);
					type1 = cmx1.getCMXType();
					type2 = cmx2.getCMXType();
					if (type1 == type2) {
						cmxList1.removeElementAt(index1);
						cmxList2.removeElementAt(index2);
					}
					else {
						if (type1 > type2) {
							index2++;
						}
						else {
							index1++;
						}
					}
				}
				//
				// If either list is not empty then that means not all of them
				// were deleted
				//
				if ((cmxList1.size() > 0) || (cmxList2.size() > 0)) {
					result = false;
				}
			}
			catch (Exception e) {
				result = false;
				throw e; // Rethrow this
			}
		}
		return (result);
	}

	/**
	 * cmxType is set only by the list builders, so these getters need a profile built there.
	 */
	public Integer getCMXType() {
		return cmxType.getCMXType();
	}

	public String getName() {
		return cmxType.getCMXName();
	}

	public String getAlias() {
		return cmxType.getAlias();
	}

	public String getPropertyAppName() {
		return cmxType.getPropertyApplet();
	}

	public String getDVAppName() {
		return cmxType.getDataViewerApplet();
	}

	public String getAggregationAppName() {
		return cmxType.getAggregationApplet();
	}

	public String getDeviceSupportClass() {
		return cmxType.getDeviceSupportClass();
	}

	public Integer getHasGlobalProperties() {
		return cmxType.getHasGlobalProperties();
	}

	public Integer getHasNodalProperties() {
		return cmxType.getHasNodalProperties();
	}

	public int getDefaultStatus() {
		int status = GlobalSymbols.STATUSUNKNOWN;

		//
		// the Cluster Admin CMX defaults to started
		//
		if (cmxType.getCMXName().trim().equalsIgnoreCase("Cluster Admin")) {
			status = GlobalSymbols.STATUSNORMAL;
		}

		return (status);
	}

}
