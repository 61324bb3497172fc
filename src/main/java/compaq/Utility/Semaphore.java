package compaq.Utility;

/**
 * A counting semaphore: at most max holders at once, usedInitially of them taken at creation.
 */
public class Semaphore
{
	int count;
	int max;

	public Semaphore(int usedInitially, int max)
	{
		this.count = usedInitially;
		this.max = max;
	}

	/**
	 * Waits until a place is free and takes it; returns 0 when taken.
	 */
	public synchronized int waitForSingleObject()
	{
		while (count >= max)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				return 1;
			}
		}
		count++;
		return 0;
	}

	public synchronized void releaseSemaphore(int n)
	{
		count -= n;
		if (count < 0)
			count = 0;
		notifyAll();
	}

	public synchronized int getCurrentLocks()
	{
		return count;
	}
}
