package compaq.clustermonitor.cmx.diskcmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * The file systems of a node from one poll, by index, with the revision of the MIB that
 * answered.
 */
public class DiskData extends CmxData implements Serializable
{
	private int revMajor;
	private int revMinor;
	private Hashtable diskTable = new Hashtable();

	public DiskData()
	{
		dateStamp = new GregorianCalendar();
	}

	public void addDisk(int index, DiskElem disk)
	{
		diskTable.put(new Integer(index), disk);
	}

	/**
	 * @return the file system of that index, null if there is none
	 */
	public DiskElem getDiskAt(int index)
	{
		return (DiskElem)diskTable.get(new Integer(index));
	}

	public Enumeration getDiskElements()
	{
		return diskTable.elements();
	}

	public int getNumberofDisks()
	{
		return diskTable.size();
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
			+ " revMinor = " + revMinor + "\nDisks = " + diskTable.values();
	}
}
