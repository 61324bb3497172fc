/*
 * Keeps DeleteListeners, each added at most once, and tells every one of them of a deleted item.
 */
package compaq.Utility;

import java.util.Vector;

/**
 * The listeners to tell when an item is deleted.
 */
public class DeleteHandler
{
	Vector listeners = new Vector(5);

	public synchronized void addListener(DeleteListener l)
	{
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public synchronized void removeListener(DeleteListener l)
	{
		listeners.removeElement(l);
	}

	public void notifyListeners(Object item)
	{
		Vector copy;
		synchronized (this)
		{
			// The calls run on a copy made under the lock, so a listener may add or remove
			// listeners during the loop.
			copy = (Vector)listeners.clone();
		}
		for (int i = 0; i < copy.size(); i++)
			((DeleteListener)copy.elementAt(i)).itemDeleted(item);
	}
}
