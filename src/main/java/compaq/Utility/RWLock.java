package compaq.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A lock for many readers or one writer. Requests are granted in the order they were made, and
 * a thread that holds the lock may take it again. getList shows the requests that are waiting or
 * granted, with where they were made.
 */
public class RWLock
{
	public static final int READER = 0;
	public static final int WRITER = 1;

	/**
	 * One thread's request: nAcquires is 0 while it waits, then the number of times it holds the
	 * lock; state is READER or WRITER; location tells where the lock was asked for.
	 */
	public class RWNode
	{
		public Thread t;
		public int state;
		public int nAcquires;
		public Object location;

		RWNode(Thread t, int state)
		{
			this.t = t;
			this.state = state;
			nAcquires = 0;
			StringWriter where = new StringWriter();
			new Throwable("lock requested").printStackTrace(new PrintWriter(where));
			location = where.toString();
		}
	}

	private Vector waiters = new Vector();

	private int indexOf(Thread t)
	{
		for (int i = 0; i < waiters.size(); i++)
			if (((RWNode)waiters.elementAt(i)).t == t)
				return i;
		return -1;
	}

	private boolean othersGranted(Thread t)
	{
		for (int i = 0; i < waiters.size(); i++)
		{
			RWNode n = (RWNode)waiters.elementAt(i);
			if (n.t != t && n.nAcquires > 0)
				return true;
		}
		return false;
	}

	/**
	 * The first node that is not a granted reader, or the end of the list.
	 */
	private int firstWriter()
	{
		for (int i = 0; i < waiters.size(); i++)
			if (((RWNode)waiters.elementAt(i)).state == WRITER)
				return i;
		return waiters.size();
	}

	public synchronized void lockRead()
	{
		Thread me = Thread.currentThread();
		int index = indexOf(me);
		RWNode node;
		if (index == -1)
		{
			node = new RWNode(me, READER);
			waiters.addElement(node);
		}
		else
			node = (RWNode)waiters.elementAt(index);
		// A reader goes ahead of every writer that is queued after it.
		while (indexOf(me) > firstWriter())
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		node.nAcquires++;
	}

	public synchronized void lockWrite()
	{
		Thread me = Thread.currentThread();
		int index = indexOf(me);
		RWNode node;
		if (index == -1)
		{
			node = new RWNode(me, WRITER);
			waiters.addElement(node);
		}
		else
		{
			node = (RWNode)waiters.elementAt(index);
			// A reader that asks to write waits until it is the only holder.
			node.state = WRITER;
		}
		while (indexOf(me) != 0 || othersGranted(me))
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		node.nAcquires++;
	}

	public synchronized void unlock()
	{
		int index = indexOf(Thread.currentThread());
		if (index == -1)
			return;
		RWNode node = (RWNode)waiters.elementAt(index);
		if (--node.nAcquires <= 0)
		{
			waiters.removeElementAt(index);
			notifyAll();
		}
	}

	/**
	 * Releases the lock held by the calling thread.
	 */
	public static void freeLock(RWLock lock)
	{
		lock.unlock();
	}

	public synchronized Enumeration getList()
	{
		return ((Vector)waiters.clone()).elements();
	}
}
