package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * An alert of the monitor the user has seen: the CMX of a cluster or node, with its status and
 * the time that status began. Alerts are the same when they name the same cluster, node and CMX.
 */
public class VisitedAlert implements Serializable
{
	private String clusterName;
	private String nodeName;
	private String cmxName;
	private int status;
	private GregorianCalendar lastChanged;

	public VisitedAlert(String clusterName, String nodeName, String cmxName, int status)
	{
		this(clusterName, nodeName, cmxName, status, null);
	}

	public VisitedAlert(String clusterName, String nodeName, String cmxName, int status,
			GregorianCalendar lastChanged)
	{
		this.clusterName = clusterName;
		this.nodeName = nodeName;
		this.cmxName = cmxName;
		this.status = status;
		this.lastChanged = lastChanged;
	}

	public int getStatus()
	{
		return status;
	}

	public GregorianCalendar getDate()
	{
		return lastChanged;
	}

	public Date getRawDate()
	{
		return lastChanged == null ? null : lastChanged.getTime();
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof VisitedAlert))
			return false;
		VisitedAlert a = (VisitedAlert)obj;
		return same(clusterName, a.clusterName) && same(nodeName, a.nodeName) && same(cmxName, a.cmxName);
	}

	public int hashCode()
	{
		int h = clusterName == null ? 0 : clusterName.hashCode();
		h = 31 * h + (nodeName == null ? 0 : nodeName.hashCode());
		return 31 * h + (cmxName == null ? 0 : cmxName.hashCode());
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
