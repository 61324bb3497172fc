package compaq.Utility;

/**
 * A counter that threads change one at a time, and that a thread can wait on until it is 0.
 */
public class InterlockedInt
{
	int value;

	public InterlockedInt(int value)
	{
		this.value = value;
	}

	public synchronized void increment()
	{
		value++;
	}

	public synchronized void decrement()
	{
		value--;
		if (value == 0)
			notifyAll();
	}

	public synchronized boolean testZero()
	{
		return value == 0;
	}

	public synchronized void waitForZero()
	{
		while (value != 0)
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
}
