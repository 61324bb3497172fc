package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * The status a CMX reports for one view (user and scope) of its resource, fired as
 * ClusterCmx.UPDATE_EVENT or ClusterCmx.STATUS_RESP_EVENT, or the error of an IsAlive answer.
 * The MAM forwards it to the user's browser inside a CmxToUIStatus.
 */
public class CmxResponse implements Serializable
{
	private int error;
	private String cmxName;
	private String scopeId;
	private String clusterName;
	private String nodeName;
	private String userName;
	private int status;
	private String toolTipText;
	private Vector problemSnapShot;
	private Vector newProblems;
	private GregorianCalendar date;
	private GregorianCalendar lastStatusChanged;

	/**
	 * The answer to an IsAlive request.
	 *
	 * @param error ClusterCmx.ERROR_ALIVE, ERROR_NO_INSTANCE or ERROR_NO_VIEW
	 */
	public CmxResponse(int error)
	{
		this.error = error;
	}

	/**
	 * A status report.
	 *
	 * @param nodeName null for a cluster CMX
	 * @param problems the dialog texts of all current problems
	 * @param newProblems the dialog texts of the problems new with this status
	 */
	public CmxResponse(String cmxName, String scopeId, String clusterName, String nodeName,
			String userName, int status, String toolTipText, Vector problems, Vector newProblems,
			GregorianCalendar date, GregorianCalendar lastStatusChanged)
	{
		this.cmxName = cmxName;
		this.scopeId = scopeId;
		this.clusterName = clusterName;
		this.nodeName = nodeName;
		this.userName = userName;
		this.status = status;
		this.toolTipText = toolTipText;
		this.problemSnapShot = problems;
		this.newProblems = newProblems;
		this.date = date;
		this.lastStatusChanged = lastStatusChanged;
	}

	public String getCmxName()
	{
		return cmxName;
	}

	public String getScopeId()
	{
		return scopeId;
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getUserName()
	{
		return userName;
	}

	public int getStatus()
	{
		return status;
	}

	public String getToolTipText()
	{
		return toolTipText;
	}

	public Vector getProblemSnapShotVec()
	{
		return problemSnapShot;
	}

	public Vector getNewProblemsVec()
	{
		return newProblems;
	}

	/**
	 * @return the time of the data this status was computed from
	 */
	public GregorianCalendar getDate()
	{
		return date;
	}

	public GregorianCalendar getLastStatusChanged()
	{
		return lastStatusChanged;
	}

	public Date getLastStatusChangedRaw()
	{
		return lastStatusChanged == null ? null : lastStatusChanged.getTime();
	}
}
