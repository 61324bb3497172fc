package compaq.OperationalGroup;

import compaq.Utility.DebugOutput;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This is an internal class used to generate a ready to execute job out of a group operation.
 */

public final class OperationJob implements Serializable
{
	/**
	 * The next job id, computed from the jobs table the same way as OperationId. It is 1 when the
	 * table is empty, and 1 until it is read again when the query fails.
	 */
	private static int maxJobId=0;
	/** has maxJobId been read from the database **/
	private static boolean maxJobIdRead=false;

	static {
		readMaxJobId();
		if (!maxJobIdRead) maxJobId=1;
	}

	int jobId;
	GroupOperation groupOperation;
	public OperationJob(GroupOperation groupOperation)
	{
		this.jobId=getAnId();
		this.groupOperation=groupOperation;
	}

	/**
	 * Takes an existing id and leaves maxJobId unchanged.
	 */
	public OperationJob(GroupOperation groupOperation, int jobId)
	{
		this.jobId = jobId;
		this.groupOperation = groupOperation;
	}
	
	public int getEventId()
	{
		return groupOperation.getOperation().getFunction().getEventId();
	}
	
	public int getOperationType()
	{
		return groupOperation.getOperationType();
	}
	
	public int getGroupList()
	{
		return groupOperation.getGroupList();
	}
	
	public GroupOperation getGroupOperation()
	{
		return groupOperation;
	}
	
	public int getJobId() { return jobId; }

	public final Operation getOperation() {
		return groupOperation.getOperation();
	}

	public int getOperationalGroupId() {
		return groupOperation.getOperationalGroupId();
	}

	/**
	 * Returns the group operation's getOperationCount value. OperationStatus stores this value as
	 * operationCount.
	 */
	public int getOperationId() {
		return groupOperation.getOperationCount();
	}

	/**
	 * Post-increment: with maxJobId at 5 this returns 5 and leaves 6. It is synchronized.
	 */
	private static final synchronized int getAnId()
	{
		if (!maxJobIdRead) readMaxJobId();
		return maxJobId++;
	}
	private static void readMaxJobId()
	{
		Connection theConnection = null;
		Statement theStatement = null;
		ResultSet rs = null;
		try {
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.OperationJob:90");
			theStatement=theConnection.createStatement();
			rs=theStatement.executeQuery("select isNull(max(JobId)+1,1) from jobs");
			rs.next();
			maxJobId=Math.max(maxJobId,rs.getInt(1));
			maxJobIdRead=true;
		} catch (java.sql.SQLException sqle) {
			DebugOutput.log(GroupObject.operationalGroup,5,"Could not read max JobId from jobs, it is read again for the next job: "+sqle);
		} finally {
			try { if (rs != null) rs.close(); if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}
	public void generateJob(OperationContext context)
	{
		Connection theConnection=null;
		Statement theStatement = null;
		try {
			DebugOutput.log(GroupObject.operationalGroup,5,"Creating job "+jobId+" "+context.getRunCount());
			theConnection=compaq.database.DatabaseManager.theDatabase.getConnection("OperationalGroup.OperationJob:231");
			theStatement=theConnection.createStatement();
			// The flag is set before the insert runs. A failed insert is therefore never repeated
			// for this context, and each context is inserted at most once.
			if (!context.getInDatabase())
			{
				try { context.writtenInDatabase(); } catch (Exception sqle) { };
				// WhenStarted comes from the database server's getDate(), not from this JVM's
				// clock.
				theStatement.executeUpdate("insert into jobs (JobId,RunCount,OverallStatus,WhenStarted) values ("+jobId+","+context.getRunCount()+","+0x2+",getDate())");
			}
		} catch (java.sql.SQLException sqle) {
		} finally {
			try { if (theStatement != null) theStatement.close(); } catch (SQLException sqle) { }
			try { compaq.database.DatabaseManager.theDatabase.releaseConnection(theConnection); } catch (SQLException sqle) { }
		}
	}
}
