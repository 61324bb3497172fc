package compaq.clustermonitor.cmx.diskcmx;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * One file system of a node: its index, its description as the agent gives it (the drive or
 * mount point, then the label), its size and use in MB and its use in percent. Values the agent
 * did not give are -1.
 */
public class DiskElem implements Serializable
{
	private int diskIndex;
	private String diskDesc = "";
	private int diskSize = -1;
	private int diskUsed = -1;
	private int percentUsed = -1;

	public DiskElem(int index)
	{
		diskIndex = index;
	}

	public void setDiskDesc(String desc)
	{
		diskDesc = desc;
	}

	/**
	 * @return the first word of the description, for example "C:" or "/", or " " for a file
	 * system without one (no mount point)
	 */
	public String getDriveLetter()
	{
		StringTokenizer st = new StringTokenizer(diskDesc);
		if (!st.hasMoreTokens())
			return " ";
		return st.nextToken();
	}

	/**
	 * @return the rest of the description without a leading "Label:", or "No Label" when there
	 * is none
	 */
	public String getLabel()
	{
		String label = diskDesc.trim();
		int blank = label.indexOf(' ');
		if (blank == -1)
			return "No Label";
		label = label.substring(blank).trim();
		if (label.startsWith("Label:"))
			label = label.substring(6).trim();
		if (label.length() == 0)
			return "No Label";
		return label;
	}

	public void setDiskSize(int size)
	{
		diskSize = size;
	}

	public int getDiskSize()
	{
		return diskSize;
	}

	public void setDiskUsed(int used)
	{
		diskUsed = used;
	}

	public void setPercentUsed(int percent)
	{
		percentUsed = percent;
	}

	public int getPercentUsed()
	{
		return percentUsed;
	}

	public String toString()
	{
		return "disk " + diskIndex + " " + diskDesc + " size " + diskSize + " used " + diskUsed
			+ " (" + percentUsed + "%)";
	}
}
