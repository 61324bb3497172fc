package compaq.Automation;

import java.util.Hashtable;

/**
 *
 * This is the class that interconnect engine waitForEvent's can access to wait for the event,
 * and get it back if it arrives.  Uses internal hashtable to track all waiters
 *
 */
public final class IEWaiter
{
	public static Hashtable waiters = new Hashtable(5);
	AutomationEvent beingWaitedFor;
	AutomationEvent outboundReply;

	/**
	  * Create a instance of me
	  */
	public IEWaiter(AutomationEvent waitingItem)
	{
		// waitForEvent builds this before firing the request, so even an immediate reply finds its
		// waiter.
		waiters.put(new Integer(waitingItem.getEventIdentifier()), this);
		beingWaitedFor = waitingItem; // neat for debugging
		outboundReply = null;
	}

	/**
	  * Interconnect engine coupling method, used to wake up waiters
	  */
	public static void eventHasArrived(AutomationEvent response)
	{
		// The reply is matched on its source event id, which must equal the request's event
		// identifier.
		IEWaiter waiter = (IEWaiter)waiters.get(new Integer(response.getSourceEventId()));
		// This can happen when we wait for a while on an event, then it's response finally comes (long network)
		// but the original caller had gone away, such as a user closed a window an hour ago.  Ooops!
		if (waiter != null)
			waiter.setReply(response);
	}

	/**
	  * Find out what the initial outbound event was.
	  */
	public AutomationEvent getWaitedFor()
	{
		return beingWaitedFor;
	}

	/**
	  *  The guts of this little package, this is where the waitForEvent hangs out....
	  *  Will return null if missed.
	  */
	public synchronized AutomationEvent getReply(int maxWaitTime)
	{
		long lastTime = System.currentTimeMillis(); // and Thusly sayth...
		long waitingTill = lastTime + maxWaitTime;
		// If the reply came before this call, the loop is skipped. setReply holds the same
		// monitor, so no notify is lost.
		while (outboundReply == null)
		{
			try
			{
				// A maxWaitTime of 0 waits with no limit. A negative one returns null at once
				// because the deadline has already passed.
				if (maxWaitTime == 0)
				{
					wait();
				}
				else // A non infinite time....
				{
					// figure out how much time we have left to spend
					lastTime = System.currentTimeMillis();
					// Remaining time is recomputed on every pass, so spurious wakeups never push
					// out the deadline. For example, 500 ms at 12:00:00.000 with a wakeup at .300
					// gives a wait of 200.
					int waitTime = (int)(waitingTill - lastTime);
					if (waitTime > 0)
						wait(waitTime);
					else // out of time!
						break;
				}
			}
			catch (Exception e)
			{
			} // we'll never interrupt, well almost never
		}
		Integer key = new Integer(beingWaitedFor.getEventIdentifier());
		synchronized (waiters)
		{
			if (waiters.get(key) == this)
				waiters.remove(key);
		}
		return outboundReply;
	}

	public synchronized void setReply(AutomationEvent reply)
	{
		outboundReply = reply;
		notifyAll(); // incase somebody else is waiting on the same event
	}
}
