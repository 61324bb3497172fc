package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * The stored properties of one CMX: its polling interval and its thresholds, global and set for
 * a node (node name "All" for every node of a cluster), with the time each was last saved.
 */
public class CmxPropertyData implements Serializable
{
	private PollingData pollingData;
	private CmxThresholds globalThresholds;
	private GregorianCalendar date = new GregorianCalendar();
	private Hashtable nodeTable = new Hashtable();

	/**
	 * @param thresholds the default thresholds, null for a CMX without thresholds
	 * @param polling the default polling interval
	 */
	public CmxPropertyData(CmxThresholds thresholds, PollingData polling)
	{
		globalThresholds = thresholds;
		pollingData = polling;
	}

	public PollingData getPollingData()
	{
		return pollingData;
	}

	public CmxThresholds getGlobalThresholds()
	{
		return globalThresholds;
	}

	/**
	 * Sets the global properties; null leaves a value as it is.
	 */
	public void setGlobal(PollingData polling, CmxThresholds thresholds, GregorianCalendar saved)
	{
		if (polling != null)
			pollingData = polling;
		if (thresholds != null)
			globalThresholds = thresholds;
		date = saved;
	}

	/**
	 * @return the time the global properties were last saved
	 */
	public GregorianCalendar getDate()
	{
		return date;
	}

	/**
	 * @return the thresholds set for the node, null if none are
	 */
	public CmxNodeData getNodeData(String clusterName, String nodeName)
	{
		return (CmxNodeData)nodeTable.get(clusterName + "/" + nodeName);
	}

	public void setNodeData(String clusterName, String nodeName, CmxNodeData nodeData)
	{
		nodeTable.put(clusterName + "/" + nodeName, nodeData);
	}

	/**
	 * @return the thresholds of the resource: those set for the node, else those set for every
	 * node of the cluster, else the global ones under the resource's name
	 * @exception NoSuchElementException when the CMX has no thresholds
	 */
	public ThresholdData getThresholdsFor(String clusterName, String nodeName, String resName)
	{
		ThresholdData thresholds = lookup(getNodeData(clusterName, nodeName), resName);
		if (thresholds == null)
			thresholds = lookup(getNodeData(clusterName, "All"), resName);
		if (thresholds != null)
			return thresholds;
		if (globalThresholds == null)
			throw new NoSuchElementException("no thresholds for " + resName);
		return new ThresholdData(resName, globalThresholds);
	}

	/**
	 * A single "All" entry holds for each resource.
	 */
	private static ThresholdData lookup(CmxNodeData nodeData, String resName)
	{
		if (nodeData == null)
			return null;
		ThresholdData thresholds = nodeData.getThresholdsFor(resName);
		if (thresholds == null)
			thresholds = nodeData.getThresholdsFor("All");
		if (thresholds == null)
			return null;
		return new ThresholdData(resName, thresholds.getCmxThresholds());
	}
}
