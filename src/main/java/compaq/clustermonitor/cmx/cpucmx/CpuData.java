package compaq.clustermonitor.cmx.cpucmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * The processors of a node from one poll, by index, with the revision of the MIB that answered.
 */
public class CpuData extends CmxData implements Serializable
{
	private int revMajor;
	private int revMinor;
	private Hashtable cpuTable = new Hashtable();

	public CpuData()
	{
		dateStamp = new GregorianCalendar();
	}

	public void addCpu(int index, CpuElem cpu)
	{
		cpuTable.put(new Integer(index), cpu);
	}

	/**
	 * @return the processor of that index, null if there is none
	 */
	public CpuElem getCpuAt(int index)
	{
		return (CpuElem)cpuTable.get(new Integer(index));
	}

	public Enumeration getCpuElements()
	{
		return cpuTable.elements();
	}

	public int getNumberofCpus()
	{
		return cpuTable.size();
	}

	public void setRevMajor(int value)
	{
		revMajor = value;
	}

	public void setRevMinor(int value)
	{
		revMinor = value;
	}

	public String toString()
	{
		return "TimeStamp = " + getTimeStamp() + "\nError = " + error + "\nrevMajor = " + revMajor
			+ " revMinor = " + revMinor + "\nCPUs = " + cpuTable.values();
	}
}
