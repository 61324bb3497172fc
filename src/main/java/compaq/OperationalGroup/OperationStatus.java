/*
 * Records, for one operation run, the group id, operation count and run count taken from the first
 * sub-job added, then one key per completed notice in the order they arrive. opKey2 entries also
 * carry an error code and error bytes, while plain opKey entries answer null and 0.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.util.Vector;

/**
 * Collects the notices completed by the sub-jobs of an operation run.
 */

public class OperationStatus implements Serializable
{
	int operationalGroupId,operationCount,runCount;
	Vector operationsCompleted;
	boolean operationRunFailed=false;

	/**
	 * hashCode is the notice id itself, so notice 42 hashes to 42.
	 */
	public class opKey implements Serializable
	{
		int noticeId;

		public opKey(int theNotice)
		{
			noticeId=theNotice;
		}
		public final int hashCode()
		{
			return noticeId;
		}
		public final int getNoticeId()
		{
			return noticeId;
		}
		public byte[] getError()
		{
			return null;
		}
		public int getErrorCode()
		{
			return 0;
		}
	}
	
	public class opKey2 extends opKey
	{
		byte[] error;
		int errorCode;
		
		public opKey2(int theNotice, byte[] theError, int theErrorCode)
		{
			super(theNotice);
			error = theError;
			errorCode = theErrorCode;
		}
		
		public byte[] getError()
		{
			return error;
		}
		public int getErrorCode()
		{
			return errorCode;
		}
	}
	
	public OperationStatus()
	{
		operationalGroupId=0;
		operationsCompleted=new Vector(1);
	}
	public void setOperationRunFailed(boolean theValue)
	{
		operationRunFailed=theValue;
	}
	public boolean getOperationRunFailed()
	{
		return operationRunFailed;
	}
	public void addSubJob(OperationSubJob theElement)
	{
		// An operationalGroupId of 0 marks an empty status, so only the first sub-job sets the
		// three ids and later sub-jobs leave them unchanged.
		if (operationalGroupId==0) {
			operationalGroupId=theElement.getJobWeAreApartOf().getOperationalGroupId();
			operationCount=theElement.getJobWeAreApartOf().getOperationId();
			runCount=theElement.getRunCount();
		}
		int noticeId = theElement.getNotice().getId();
		operationsCompleted.addElement(new opKey(noticeId));
	}
	/**
	 * Takes errorCode before error, the reverse of the opKey2 constructor's order.
	 */
	public void addSubJob(OperationSubJob theElement, int errorCode, byte[] error)
	{
		if (operationalGroupId==0) {
			operationalGroupId=theElement.getJobWeAreApartOf().getOperationalGroupId();
			operationCount=theElement.getJobWeAreApartOf().getOperationId();
			runCount=theElement.getRunCount();
		}
		int noticeId=theElement.getNotice().getId();
		operationsCompleted.addElement(new opKey2(noticeId,error,errorCode));
	}
	public Vector getCompletedOperations()
	{
		return operationsCompleted;
	}
	public int getOperationalGroupId()
	{
		return operationalGroupId;
	}
	public int getOperationCount()
	{
		return operationCount;
	}
	public int getRunCount()
	{
		return runCount;
	}
}
