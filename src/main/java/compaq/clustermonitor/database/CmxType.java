package compaq.clustermonitor.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.database.DatabaseManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * <h3>A row of the table clusterCmxType: a kind of CMX</h3>
 *
 * Its type number (the CMX_Type of clusterDeviceCmx), its name (the name of the CMX component
 * and of its events), the alias the monitor shows, the pages of its property sheet, data viewer
 * and aggregate viewer, the class that tells whether a device supports it, whether it has global
 * and node properties, and whether it monitors a cluster (level 1) or a node (level 2).
 */
public class CmxType implements Serializable
{
	/** static holding the debugging arg for this class */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

	public static final int CLUSTER_LEVEL = 1;
	public static final int NODE_LEVEL = 2;

	Integer cmxType;
	String cmxName;
	String alias;
	String propertyApplet;
	String dataViewerApplet;
	String aggregationApplet;
	String deviceSupportClass;
	Integer hasGlobalProperties;
	Integer hasNodalProperties;

	/**
	 * @return the CMX types that monitor a cluster, in ascending type order
	 */
	public static Vector getClusterCMXList()
	{
		return getCMXList(CLUSTER_LEVEL);
	}

	/**
	 * @return the CMX types that monitor a node, in ascending type order
	 */
	public static Vector getNodeCMXList()
	{
		return getCMXList(NODE_LEVEL);
	}

	/**
	 * @return the types of the level in ascending type order, empty if there are none or the
	 * table cannot be read
	 */
	private static Vector getCMXList(int level)
	{
		Vector list = new Vector();
		Connection con = null;
		PreparedStatement s = null;
		try
		{
			con = DatabaseManager.theDatabase.getConnection();
			s = con.prepareStatement("select CMX_Type, CMX_Name, Alias, PropertyApplet, DataViewerApplet,"
				+ " AggregationApplet, DeviceSupportClass, HasGlobalProperties, HasNodalProperties"
				+ " from dbo.clusterCmxType where CmxLevel = ? order by CMX_Type");
			s.setInt(1, level);
			ResultSet rSet = s.executeQuery();
			while (rSet.next())
			{
				CmxType type = new CmxType();
				type.cmxType = new Integer(rSet.getInt("CMX_Type"));
				type.cmxName = rSet.getString("CMX_Name");
				type.alias = rSet.getString("Alias");
				type.propertyApplet = rSet.getString("PropertyApplet");
				type.dataViewerApplet = rSet.getString("DataViewerApplet");
				type.aggregationApplet = rSet.getString("AggregationApplet");
				type.deviceSupportClass = rSet.getString("DeviceSupportClass");
				type.hasGlobalProperties = new Integer(rSet.getInt("HasGlobalProperties"));
				type.hasNodalProperties = new Integer(rSet.getInt("HasNodalProperties"));
				list.addElement(type);
			}
			rSet.close();
		}
		catch (SQLException e)
		{
			DebugOutput.log(deviceDebug, 0, "CmxType.getCMXList(" + level + "): query exception " + e);
			list.removeAllElements();
		}
		finally
		{
			try
			{
				if (s != null)
					s.close();
				if (con != null)
					DatabaseManager.theDatabase.releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
		return list;
	}

	public Integer getCMXType()
	{
		return cmxType;
	}

	public String getCMXName()
	{
		return cmxName;
	}

	public String getAlias()
	{
		return alias;
	}

	public String getPropertyApplet()
	{
		return propertyApplet;
	}

	public String getDataViewerApplet()
	{
		return dataViewerApplet;
	}

	public String getAggregationApplet()
	{
		return aggregationApplet;
	}

	public String getDeviceSupportClass()
	{
		return deviceSupportClass;
	}

	public Integer getHasGlobalProperties()
	{
		return hasGlobalProperties;
	}

	public Integer getHasNodalProperties()
	{
		return hasNodalProperties;
	}
}
