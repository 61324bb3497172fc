package compaq.clustermonitor.cmx.properties;

import java.io.Serializable;

/**
 * The thresholds that hold for the resources of one node, as the CMX compares its data with
 * them and the data viewers show them.
 */
public class NodeThresholds implements Serializable
{
	private CmxPropertyData data;
	private String clusterName;
	private String nodeName;

	public NodeThresholds(CmxPropertyData data, String clusterName, String nodeName)
	{
		this.data = data;
		this.clusterName = clusterName;
		this.nodeName = nodeName;
	}

	public int getWarning(String resName)
	{
		return data.getThresholdsFor(clusterName, nodeName, resName).getIntWarning();
	}

	public int getWarningReset(String resName)
	{
		return data.getThresholdsFor(clusterName, nodeName, resName).getIntWarningReset();
	}

	public int getCritical(String resName)
	{
		return data.getThresholdsFor(clusterName, nodeName, resName).getIntCritical();
	}

	public int getCriticalReset(String resName)
	{
		return data.getThresholdsFor(clusterName, nodeName, resName).getIntCriticalReset();
	}
}
