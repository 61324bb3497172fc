package compaq.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * A problem a CMX found in one poll, with its state (the status it causes) and the time of the
 * data. Subclasses give its texts and say by equals which problems are the same one, so that a
 * problem seen again is not reported as new.
 */
public abstract class CmxProblem implements Serializable, Cloneable
{
	protected String cmxName;
	protected GregorianCalendar timeStamp;
	protected int intState;

	public void setIntStatus(int state)
	{
		intState = state;
	}

	/**
	 * Takes the state from the status.
	 */
	public void setStatus(CmxStatus status)
	{
		intState = status.getStatus();
	}

	public int getIntState()
	{
		return intState;
	}

	public GregorianCalendar getTimeStamp()
	{
		return timeStamp;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * @param noOfProblems the number of current problems, shown when not 0
	 */
	public abstract String toolTipText(int noOfProblems);

	public abstract String dataViewerString();

	public abstract String dialogBoxString();
}
