package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * A property sheet's request to a CMX's property service, and the service's answer in the same
 * object: load (2) reads the properties of the CMX (global) or of a node (node "All" for every
 * node of the cluster), apply (1) saves those set with setPropertyData.
 */
public class CmxPropertyRequest implements Serializable
{
	public static final int APPLY = 1;
	public static final int LOAD = 2;
	/** save status of an apply answer */
	public static final int SAVED = 1;
	public static final int SAVE_FAILED = 2;

	private int type;
	private boolean global;
	private String clusterName;
	private String clusterAddress;
	private String nodeName;
	private String nodeAddress;
	private GregorianCalendar date;
	private PropertyData propertyData;
	private boolean deviceDeleted;
	private int saveStatus;
	private PollingData pollingData;
	private Vector thresholds;

	/**
	 * @param type APPLY or LOAD
	 * @param global true for the properties of the CMX, false for those of a node
	 * @param date the time of the request
	 */
	public CmxPropertyRequest(int type, boolean global, String clusterName, String clusterAddress,
			String nodeName, String nodeAddress, GregorianCalendar date)
	{
		this.type = type;
		this.global = global;
		this.clusterName = clusterName;
		this.clusterAddress = clusterAddress;
		this.nodeName = nodeName;
		this.nodeAddress = nodeAddress;
		this.date = date;
	}

	public boolean isGlobal()
	{
		return global;
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeAddress()
	{
		return nodeAddress;
	}

	public void setPropertyData(PropertyData data)
	{
		propertyData = data;
	}

	public PropertyData getPropertyData()
	{
		return propertyData;
	}

	public boolean isApplyResponse()
	{
		return type == APPLY;
	}

	public boolean isDeviceDeleted()
	{
		return deviceDeleted;
	}

	public void setDeviceDeleted(boolean deleted)
	{
		deviceDeleted = deleted;
	}

	/**
	 * @return SAVED or SAVE_FAILED in the answer to an apply
	 */
	public int getSaveStatus()
	{
		return saveStatus;
	}

	public void setSaveStatus(int status)
	{
		saveStatus = status;
	}

	/**
	 * @return in the answer, the time the properties were last saved
	 */
	public Date getRawDate()
	{
		return date.getTime();
	}

	public void setDate(GregorianCalendar date)
	{
		this.date = date;
	}

	public boolean isPollingSet()
	{
		return pollingData != null;
	}

	public PollingData getPollingData()
	{
		return pollingData;
	}

	public void setPollingData(PollingData data)
	{
		pollingData = data;
	}

	/**
	 * @return in the answer to a load, a Vector of ThresholdData
	 */
	public Vector getThresholds()
	{
		return thresholds;
	}

	public void setThresholds(Vector thresholds)
	{
		this.thresholds = thresholds;
	}

	public String toString()
	{
		return "type = " + type + ", global = " + global + ", cluster = " + clusterName + " "
			+ clusterAddress + ", node = " + nodeName + " " + nodeAddress + "\npolling: "
			+ pollingData + "\nthresholds: " + thresholds;
	}
}
