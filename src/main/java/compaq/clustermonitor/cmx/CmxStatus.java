package compaq.clustermonitor.cmx;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * The status a CMX computes from one poll for one view: the overall status, the status of each
 * resource, the current problems (CmxProblem objects, and their texts for the tooltip, the
 * dialog and the data viewer) and whether the status changed since the previous one.
 */
public class CmxStatus implements Serializable
{
	private GregorianCalendar date;
	private GregorianCalendar lastStatusChanged;
	private int status = GlobalSymbols.STATUSUNKNOWN;
	private boolean statusChanged;
	private InternalStatus internalStatus = new InternalStatus();
	private Vector probObjectVector = new Vector();
	private String toolTipText;
	private Vector problemVector = new Vector();
	private Vector newProblemVector = new Vector();
	private String dataViewerDesc = "";

	/**
	 * @param date the time of the data the status is computed from; it is also the time of the
	 * last change until setLastStatusChanged carries an earlier one forward
	 */
	public CmxStatus(GregorianCalendar date)
	{
		this.date = date;
		lastStatusChanged = date;
	}

	public GregorianCalendar getDate()
	{
		return date;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public boolean isStatusChanged()
	{
		return statusChanged;
	}

	/**
	 * A change makes the time of this status the time of the last change.
	 */
	public void setStatusChanged(boolean changed)
	{
		statusChanged = changed;
		if (changed)
			lastStatusChanged = date;
	}

	public GregorianCalendar getLastStatusChanged()
	{
		return lastStatusChanged;
	}

	public void setLastStatusChanged(GregorianCalendar lastChanged)
	{
		lastStatusChanged = lastChanged;
	}

	public void setStatusFor(String resource, int status)
	{
		internalStatus.setStatusFor(resource, status);
	}

	/**
	 * @return the status of the resource, 100 (unknown) for a resource not in this status
	 */
	public int getStatusFor(String resource)
	{
		return internalStatus.getStatusFor(resource);
	}

	public InternalStatus getInternalStatusObject()
	{
		return internalStatus;
	}

	public Vector getProbObjectVector()
	{
		return probObjectVector;
	}

	public void setProbObjectVector(Vector problems)
	{
		probObjectVector = problems;
	}

	public String getToolTipText()
	{
		return toolTipText;
	}

	public void setToolTipText(String text)
	{
		toolTipText = text;
	}

	public Vector getProblemVector()
	{
		return problemVector;
	}

	public void setProblemVector(Vector problems)
	{
		problemVector = problems;
	}

	public Vector getNewProblemVector()
	{
		return newProblemVector;
	}

	public void setNewProblemVector(Vector problems)
	{
		newProblemVector = problems;
	}

	/**
	 * Adds a text to the problem description of the data viewers, on a line of its own.
	 */
	public void addDataViewerDesc(String desc)
	{
		if (dataViewerDesc.length() > 0 && desc.length() > 0)
			dataViewerDesc += "\n";
		dataViewerDesc += desc;
	}

	public String getDataViewerDesc()
	{
		return dataViewerDesc;
	}
}
