package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Vector;

/**
 * The alerts a user has seen in a browser session, kept by the server between two openings of
 * the monitor.
 */
public class ContextInfo implements Serializable
{
	private Vector alerts = new Vector();

	public void addVisitedAlert(VisitedAlert alert)
	{
		alerts.addElement(alert);
	}

	public void removeVisitedAlert(VisitedAlert alert)
	{
		alerts.removeElement(alert);
	}

	public boolean contains(VisitedAlert alert)
	{
		return alerts.contains(alert);
	}

	/**
	 * @return the index of the alert for the same CMX, -1 if there is none
	 */
	public int getIndexOf(VisitedAlert alert)
	{
		return alerts.indexOf(alert);
	}

	public VisitedAlert getElementAt(int index)
	{
		return (VisitedAlert)alerts.elementAt(index);
	}
}
