package compaq.Utility;

/**
 * A lock held by one thread at a time. The thread that holds it may take it again; it is free
 * when that thread has freed it as many times as it took it.
 */
public class BusyFlag
{
	Thread owner = null;
	int count = 0;

	public synchronized void getBusyFlag()
	{
		while (!tryGetBusyFlag())
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public synchronized boolean tryGetBusyFlag()
	{
		if (owner == null || owner == Thread.currentThread())
		{
			owner = Thread.currentThread();
			count++;
			return true;
		}
		return false;
	}

	/**
	 * Only the owner frees the flag.
	 */
	public synchronized void freeBusyFlag()
	{
		if (owner != Thread.currentThread())
			return;
		if (--count == 0)
		{
			owner = null;
			notify();
		}
	}
}
