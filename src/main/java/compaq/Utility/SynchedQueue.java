package compaq.Utility;

import java.util.Vector;

/**
 * A first-in first-out queue that threads can wait on.
 */
public class SynchedQueue
{
	Vector items = new Vector(10, 10);

	public synchronized void putItem(Object item)
	{
		items.addElement(item);
		notify();
	}

	/**
	 * Returns the oldest item; when the queue is empty, waits for one if wait is true, else
	 * returns null.
	 */
	public synchronized Object getItem(boolean wait)
	{
		while (items.size() == 0)
		{
			if (!wait)
				return null;
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		Object item = items.elementAt(0);
		items.removeElementAt(0);
		return item;
	}

	public synchronized int size()
	{
		return items.size();
	}
}
