/*
 * Serializable status record for one run of an operation: id, run count, running and finished
 * flags, progress, start, completion and next-run times, and scheduled and manual flags. Two
 * objects are equal when both operation id and run count match, while hashCode uses only the id,
 * so all runs of an operation share a hash bucket. update copies run state from another instance
 * into this one.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * This class is used to display the status of a particular
 * operation.
 *
 */
public class OperationStatusDisplay implements Serializable
{
	int operationGroupId;
	boolean isRunning;
	boolean isFinished;
	Date nextRun;
	int runCount;
	int percentComplete;
	Timestamp whenStarted;
	Timestamp whenCompleted;
	// Whether this operation has been scheduled
	boolean scheduled;
	boolean manual;


	/**
	 * percentComplete starts at 0, the times at null and isFinished at false.
	 */
	public OperationStatusDisplay(int opId, int runCount)
	{
		operationGroupId = opId;
        this.runCount = runCount;
		isRunning = false;
        manual = false;
        scheduled = false;
	}
    
    public int hashCode()
    {
        // Consistent with equals, since equal objects always share an operation id.
        return operationGroupId;
    }

    public boolean equals(Object obj)
    {
        OperationStatusDisplay test = (OperationStatusDisplay)obj;
        if (test.operationGroupId == operationGroupId &&
            test.runCount == runCount)
                return true;
        return false;
    }

    /**
     * Copies every field except the operation id and the scheduled and manual flags.
     */
    public void update(OperationStatusDisplay osd)
    {
        isRunning = osd.isRunning;
        isFinished = osd.isFinished;
        nextRun = osd.nextRun;
        // Taking the other object's run count changes which run this object is equal to.
        runCount = osd.runCount;
        percentComplete = osd.percentComplete;
        whenStarted = osd.whenStarted;
        whenCompleted = osd.whenCompleted;
    }

    public void setIsScheduled(boolean value)
    {
        scheduled = value;
	}

	public boolean getIsScheduled()
	{
        return scheduled;
	}
    
    public void setIsManual(boolean value)
    {
        manual = value;
	}

	public boolean getIsManual()
	{
        return manual;
	}

	public int getOperationId()
	{
        return operationGroupId;
	}

    public void setIsFinished(boolean value)
    {
        isFinished = value;
    }

	public boolean getIsFinished()
	{
        return isFinished;
	}

	public void setPercentComplete(int value)
	{
        percentComplete = value;
	}

	public int getPercentComplete()
	{
        return percentComplete;
	}

	public void setWhenCompleted(Timestamp value)
	{
        whenCompleted = value;
	}

	public Timestamp getWhenCompleted()
	{
        return whenCompleted;
	}
    
    public void setWhenStarted(Timestamp value)
    {
        whenStarted = value;
    }
    
    public Timestamp getWhenStarted()
    {
        return whenStarted;
    }

	public void setNextRun(Date value)
	{
        nextRun = value;
	}

	public Date getNextRun()
	{
        return nextRun;
	}

    public void setRunCount(int value)
    {
        runCount = value;
    }

    public int getRunCount()
    {
        return runCount;
    }
    
	public void setIsRunning(boolean value)
	{
        isRunning = value;
    }
    
	public boolean getIsRunning()
	{
        return isRunning;
	}
    
    public String toString()
    {
        // Example: operation 7, run 3 gives "OperationStatusDisplay:7 3".
        return "OperationStatusDisplay:"
               .concat(String.valueOf(operationGroupId))
               .concat(String.valueOf(" "))
               .concat(String.valueOf(runCount));
    }
}
