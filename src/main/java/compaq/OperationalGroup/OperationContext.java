/*
 * Ties an OperationJob and its run number to the Vector that getSubJobCount counts and getNotices
 * enumerates.
 */
package compaq.OperationalGroup;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the sub-jobs of one run of an operation job.
 */

public final class OperationContext implements Serializable
{
	int runCount;
	Vector subJobList;
	OperationJob job;
	/**
	 * useCount and inDatabase are transient, so a deserialized context starts at 0 and false; only
	 * the inDatabase methods are synchronized.
	 */
	transient int useCount;
	transient boolean inDatabase;

	public OperationContext(OperationJob job,int runCount,Vector theList)
	{
		this.job=job;
		this.runCount=runCount;
		this.subJobList=theList;
		this.useCount=0;
	}
	public String toString()
	{
		return new String("OperationContext:"+job.getJobId()+","+runCount+","+inDatabase);
	}
	public int getRunCount()
	{
		return runCount;
	}
	public int getSubJobCount()
	{
		return subJobList.size();
	}
	public Enumeration getNotices()
	{
		return subJobList.elements();
	}
	public OperationJob getJob()
	{
		return job;
	}
	public void destroy() {
	}
	public void acquire()
	{
		useCount++;
	}
	public void release()
	{
		useCount--;
	}
	public synchronized boolean getInDatabase()
	{
		return inDatabase;
	}
	public synchronized void writtenInDatabase()
	{
		inDatabase=true;
	}
}
