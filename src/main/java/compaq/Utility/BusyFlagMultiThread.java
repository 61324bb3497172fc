package compaq.Utility;

// This class implements a Method of using a synchronized busy flag so the resource can be used by many threads.
public class BusyFlagMultiThread
{
	private Thread busythread = null;
	private boolean busyflag  = false;
	private int busycount     = 0;
	
	/**
	 * op 1 only reads. op 2 sets the flag and records the calling thread. op 3 clears it. Any
	 * other value just reads.
	 */
	synchronized boolean accessBusyFlag(int op)
	{
		// If op is 2 then set busy flag.  If op is 3 reset busy flag.
		if (op == 2)
		{
			busythread = Thread.currentThread();
			busyflag=true;
		}
		else if (op == 3)
		{
			busyflag = false;
		}
		
		// Return busy flag state to caller.
		return (busyflag);
	}

	public synchronized void getBusyFlag()
	{
		// Re-checks after every wake, since a tryGetBusyFlag caller may take the flag first.
		// Exceptions from wait, including interrupts, are ignored and waiting continues.
		while(tryGetBusyFlag()==false)
			try {wait();} catch(Exception exp) {}
	}
	
	public synchronized boolean tryGetBusyFlag()
	{
		// Test and set happen under one lock, so only one caller sees the flag free.
		if(accessBusyFlag(1)==false)
		{	// Busy flag wasn't busy so we now got it so set it to busy and return.
			accessBusyFlag(2);
			return(true);
		}
		else
		{
			return(false);
		}
	}

	public synchronized void freeBusyFlag()
	{
		accessBusyFlag(3);
		notify(); // wake one thread waiting on this instance for the free flag.
	}

	public boolean getBusyFlagState()
	{
		// Return busy flag state to caller without changing state.
		return(accessBusyFlag(1));
	}
}
