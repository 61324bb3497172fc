/*
 * Automation component that adds a job id to the shared CancelledOperationList, where
 * CheckOperationCancelled looks it up later; its output always fires.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.CancelledOperationList;

public class CancelOperation extends ManagementAutomatableAdapter
{
	public String ComponentName()
	{
		return new String( "CancelOperation" );
	}
	
	static final long serialVersionUID = 7831349032860186770L;
	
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

	public void setJobToCancel( Object jobId )
	{
		// The value must be an Integer, or this cast throws ClassCastException.
		Integer operId = (Integer) jobId;
		
		CancelledOperationList.addCancelledOperation( operId );
	}

	public boolean determineOutputState( boolean comingFromPath )
	{
		return true;
	}
}
