package compaq.clustermonitor.cmx.cpucmx;

import java.io.Serializable;

/**
 * One processor of a node: its index and its utilization in percent, -1 while unknown.
 */
public class CpuElem implements Serializable
{
	private int cpuIndex;
	private int cpuUtil = -1;

	public CpuElem(int index)
	{
		cpuIndex = index;
	}

	public int getCpuIndex()
	{
		return cpuIndex;
	}

	public int getCpuUtil()
	{
		return cpuUtil;
	}

	public void setCpuUtil(int util)
	{
		cpuUtil = util;
	}

	public String toString()
	{
		return "CPU " + cpuIndex + " utilization " + cpuUtil;
	}
}
