/*
 * Automation component whose output fires only when the parent job of the current sub-job is in
 * CancelledOperationList, which CancelOperation fills. A sub-job stays set until replaced, and a
 * wrongly typed property leaves it null so the output never fires.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.CancelledOperationList;
import compaq.OperationalGroup.OperationSubJob;

public class CheckOperationCancelled extends ManagementAutomatableAdapter
{
	transient OperationSubJob subJob;
	
	public String ComponentName()
	{
		return new String( "CheckOperationCancelled" );
	}
	
	static final long serialVersionUID = 1338252225075818068L;
	
	public void destroy()
	{
	}
	
	public void start()
	{
		super.start();
	}
	
	public void stop()
	{
		super.stop();
	}

	/**
	 * A value of another type is logged and clears subJob instead of throwing.
	 */
	public void setOperationJob( Object job )
	{
		try
		{
			subJob = (OperationSubJob) job;
		}
		catch( ClassCastException cce )
		{
			System.out.println( "CheckOperationCancelled component in" + getConstruction().getConstructionName() + ": You have improperly connected the OperationJob property" );
			subJob = null;
		}
	}

	public boolean determineOutputState( boolean comingFromPath )
	{
		if( subJob != null )
		{
			// The lookup uses the parent job's id, not an id of the sub-job itself.
			int operationId = subJob.getJobWeAreApartOf().getJobId();
			
			if( CancelledOperationList.isOperationCancelled( operationId ) )
			{
				return true;
			}
		}
		
		return false;
	}
}
