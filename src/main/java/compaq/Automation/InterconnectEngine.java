package compaq.Automation;

import com.objectspace.jgl.Queue;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.SynchedQueue;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.ThreadCache;
import compaq.datamodel.DataModelReceiver;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A single thread takes events from a queue and hands them to the listeners registered for each
 * event id. Unmatched events go to the forwarders.
 */
public final class InterconnectEngine extends Thread
{
	static final int BUCKET_SIZE = 50; // experiment with diff values, this is just a guess
	static int location=0;
	// Nasty event storage, but it'll take a while to fix
	Vector [][] listeners;
	/**
	 * sendEvent runs without a lock, so it writes getBucket's out value here, not into bucketOf,
	 * which the synchronized methods share.
	 */
	int [] bucket = new int[1]; // Oh Well

	SynchedQueue events  = new SynchedQueue();
	public static InterconnectEngine maEngine = null;
	Vector forwarders = null;

	Hashtable categories = new Hashtable(); // Categorized events

	// Inner class optimization, we'll not have to bitch with synchs as much later
	private final class listenerWrapper implements Runnable
	{
		/**
		 * Events waiting for this listener, drained by at most one pool thread at a time.
		 */
		Queue eventsInBound = new Queue();
		AutomationListener listener;
		boolean isRunning = false;
		boolean isConstruction = false;

		public listenerWrapper(AutomationListener listener)
		{
			this.listener = listener;
			// Construction listeners are always called directly on the delivering thread and are
			// never queued.
			if (listener instanceof ConstructionWrapper.baseEventListener)
				isConstruction = true;
		}

		public AutomationListener getListener()
		{
			return listener;
		}

		public void addEvent(AutomationEvent ae, boolean useDispatchers)
		{
			// NOTE -
			// We only use the dispatchers IF we are coming from fxn run(), that is we MUST remove an event
			//
			if (useDispatchers && isConstruction == false)
			{
				// We queue stuff up for all listeners, except for constructors, since they are the Direct Type

				eventsInBound.push(ae);
				needToRun();
				return;
			}

			// either we can process events now, or we're just one of the payload functions inside a construction
			listener.eventOccurred(ae);
		}

		// NEVER CALL FROM NON DEDICATED THREAD FOR THIS INSTANCE!!!!
		public synchronized void needToRun()
		{
			// isRunning makes sure only one pool thread drains this listener, so its events arrive
			// one at a time.
			if (isRunning)
				return; // aleady computing
			isRunning = true; // set it
			dispatchThreads.getThread(this, true); // this will call us later on
		}

		public void run()
		{
			while (true)
			{
				AutomationEvent event;
				synchronized (this)
				{
					// The empty check and clearing isRunning happen under the lock needToRun
					// takes, so an event pushed afterwards starts a new drain.
					if (eventsInBound.size() == 0)
					{
						// empty, we stop running and release our hold on event processing
						isRunning = false;
						return;
					}
					else
					{
						event = (AutomationEvent) eventsInBound.pop();
					}
				}
				// And now, send it
				listener.eventOccurred(event);
			}
		}

		/**
		 * Matches another wrapper or a bare listener by the wrapped listener's equals.
		 */
		public boolean equals(Object obj)
		{
			if (obj instanceof listenerWrapper)
			{
				listenerWrapper lw = (listenerWrapper)obj;
				if (lw.listener.equals(listener))
					return true;
				else
					return false;
			}
			else if (obj instanceof AutomationListener)
			{
				AutomationListener l = (AutomationListener)obj;
				if (l.equals(listener))
					return true;
				else
					return false;
			}
			else
				return false;
		}
	}

	ThreadCache dispatchThreads;

	public static final void setLocation(int l)
	{
		location = l;
	}

	public static DebugSubsystem interconnectEngine = null;

	static
	{
		interconnectEngine = DebugOutput.getDebugSubsystem("InterconnectEngine");
		// Loading the class creates and starts the engine, so maEngine is set before initialize()
		// is normally reached.
		new InterconnectEngine();
	}

	private InterconnectEngine()
	{
		super("InterconnectEngine");

		SystemCapabilities.addCapability("InterconnectEngine");
		dispatchThreads = new ThreadCache("IE Event Dispatchers");
		dispatchThreads.setCachesize(50);
		dispatchThreads.setMinCacheSize(5);
		dispatchThreads.setGrowAsNeeded(false);
		dispatchThreads.setIdleTimeout(5 * 1000);
		dispatchThreads.initialize();
		maEngine = this;
		// Starts with 10 buckets, covering ids 0 to 499; getBucket grows the array on demand.
		listeners = new Vector[10][];
		start();
	}

	// If things are created/loaded, this is needed to properly initialize everything
	public static void initialize()
	{
		if (maEngine == null)
			new InterconnectEngine();
	}

	// Try to quieten down any running event dispatchers or event suppliers
	public void shutdown()
	{
		while (true)
		{
			AutomationEvent ae = (AutomationEvent)events.getItem(false);
			if (ae == null)
				break;
			else
				sendEvent(ae, false);
		}
	}


	public void destroy()
	{
		dispatchThreads.shutDown();
		stop();
		listeners = null;
		// Once this is null, initialize() builds a new engine.
		maEngine = null;
	}

	public void fireEvent(AutomationEvent ae)
	{
		events.putItem(ae); // no synch since events are concurrent
	}

	/**
	 * Returns null on timeout. A maxWaitTime of 0 waits until a reply arrives.
	 */
	public AutomationEvent waitForEvent(AutomationEvent request, int maxWaitTime)
	{
		// We are just a wrapper of other functions, we shouldn't need to be synchronized
		AutomationEvent reply;
		request.setWaitOnResponse();
		IEWaiter waitElement = new IEWaiter(request);
		fireEvent(request);
		reply = waitElement.getReply(maxWaitTime);
		return (reply != null ? reply : null);
	}

	public synchronized void addEventForwarder(AutomationListener ae)
	{
		if (forwarders == null)
			forwarders = new Vector(5);
		// Adding the same forwarder again has no effect.
		if (!forwarders.contains(ae))
		{
		  forwarders.addElement(ae);
		}
	}

	public synchronized void removeEventForwarder(AutomationListener ae)
	{
		if (forwarders == null)
			return;
		forwarders.removeElement(ae);
	}

	/**
	 * Returns the first DataModelReceiver registered for eventId whose model id matches, or null.
	 */
	public synchronized Object existInEventSink(int modelId, int eventId)
	{
		// gets list where most elements contained
		Vector[] list = getBucket(eventId, bucketOf); // so appropriate bucket is selected
		int slot = eventId % BUCKET_SIZE;
		DataModelReceiver existModel = null;
		// The slot can lie past the end of the row if nothing was ever registered there.
		if (slot < list.length && list[slot] != null)
		{
			Vector vect = list[slot];
			for (int i = 0; i < vect.size(); i++)
			{
				listenerWrapper lw = (listenerWrapper)vect.elementAt(i);
				Object curAE = lw.getListener();
				if (curAE instanceof DataModelReceiver)
				{
					DataModelReceiver curDMR = (DataModelReceiver)curAE;
					if (curDMR.getModelId() == modelId)
					{
						existModel = curDMR;
						break;
					}
				}
			}
		}
		return existModel;
	}


	/**
	 * Add a sink for an event.  These retain the same event object as was passed (that is, they are
	 * immutable).  Thus say, a field can change an event object and pass it up, as these ids do not
	 * track to the Message ID, but instead to the objects that they are associated with.  Also,
	 * these events can be used with a data model
	 */
	public synchronized void addEventSink(AutomationListener ae, int eventId)
	{
		// gets list where most elements contained
		Vector[] list = getBucket(eventId, bucketOf); // so appropriate bucket is selected
		int slot = eventId % BUCKET_SIZE;
		// build new row of matrix
		if (slot > list.length - 1)
		{
			Object[] oldData = list;
			list = new Vector[slot + 1];
			System.arraycopy(oldData, 0, list, 0, oldData.length);
			// tell matrix about new row, under the lock that getBucket grows the matrix with
			synchronized (bucket)
			{
				listeners[bucketOf[0]] = list;
			}
		}
		Vector vect = list[slot];
		if (vect == null)
		{
			vect = new Vector(5, 5);
			list[slot] = vect;
		}
		// No duplicate check, so registering a listener twice delivers each event to it twice.
		listenerWrapper w = new listenerWrapper(ae);
		vect.addElement(w);
	}

	/**
	 * Remove a sink for events
	 */
	public synchronized void removeEventSink(AutomationListener ae, int eventId)
	{
		// gets list where most elements contained
		Vector[] list = getBucket(eventId, bucketOf); // so appropriate bucket is selected
		int slot = eventId % BUCKET_SIZE;
		if (slot > list.length - 1 || list[slot] == null)
			return;
		Vector v = list[slot];
		for (int i = 0; i < v.size(); i++)
		{
			listenerWrapper lw = (listenerWrapper)v.elementAt(i);
			// Matches by identity and removes only the first match.
			if (lw.getListener() == ae)
			{
				v.removeElementAt(i);
				break;
			}
		}
		// Might as well forget the list if empty
		if (v.size() == 0)
			list[slot] = null;
	}


	public synchronized void addEventSink(AutomationListener ae, String messageId)
	{
		int eventId = Message.getMessageId(messageId);
		addEventSink(ae, eventId);
	}

	public synchronized void removeEventSink(AutomationListener ae, String messageId)
	{
		int eventId = Message.getMessageId(messageId);
		removeEventSink(ae, eventId);
	}



	public synchronized boolean addEventSinkForCategory(AutomationListener ae, String category)
	{
		IEEventCategory ec = (IEEventCategory)categories.get(category);
		if (ec == null)
		{
			ec = new IEEventCategory();
			// it exists for all issued up to now
			categories.put(category, ec);
		}
		ec.addListener(ae);
		return true;
	}

	public synchronized boolean removeEventSinkForCategory(AutomationListener ae, String category)
	{
		IEEventCategory ec = (IEEventCategory)categories.get(category);
		if (ec == null)
			return false;
		ec.removeListener(ae);
		return true;
	}

	/**
	 * Add a new id to a category
	 */
	public synchronized void registerEvent(int eventId, String category)
	{
		IEEventCategory ec = (IEEventCategory)categories.get(category);
		if (ec == null)
		{
			ec = new IEEventCategory();
			// it exists for all issued up to now
			categories.put(category, ec);
		}
		ec.addId(eventId);
	}

	/**
	 * Add a new id to a category
	 */
	public synchronized void registerEvent(String messageId, String category)
	{
		registerEvent(Message.getMessageId(messageId), category);
	}

	// internal stuff, don't call this stuff directly

	/**
	  * Internal guts of the class, this is the event dispatcher
	  */
	public final void run()
	{
		// this just dispatches things as they occur
		while (true)
		{
			AutomationEvent ae = (AutomationEvent) events.getItem(true); // wait for an item to show up
			sendEvent(ae, true);
		}
	}

	int[] bucketOf = new int[1];

	private void sendEvent(AutomationEvent ae, boolean useDispatchers)
	{
		// See if its from us and it is going to someone waiting for an event of this id
		if (ae.getLocation() == location) // we sent it
			if (ae.getResponseToEvent()) // and it is to cause a response
				  eventHasArrived(ae);
		// gets list where most elements contained
		int eventId = ae.getEventId();
		// This should overlap nicely with the most often used sections of the matrix
		Vector[] list = getBucket(eventId, bucket); // so appropriate bucket is selected
		int slot = eventId % BUCKET_SIZE;
		// An event is forwarded only when no local sink exists for its id.
		if (slot <= list.length - 1)
		{
			// We don't need to lock this since these lock down listeners as well as vectors, which
			// you really shouldn't be going to touch in the middle of reenrantation asnyways
			Vector v = list[slot];
			if (v == null)
			{
				forwardEvent(ae);
			}
			else
			{
			  for (Enumeration vals = v.elements(); vals.hasMoreElements(); )
			  {
				// We send a listener who will execute the action outside of this one and simultaneously
				// Thus, you can do I get event, launch a new thread to poll I/O and
				// not phase out the rest of the system while you get what you are doing done
				listenerWrapper lw = (listenerWrapper) vals.nextElement();
				lw.addEvent(ae, useDispatchers);
			  }
			}
		}
	  else
	  { // no listeners, go up another level
		 forwardEvent(ae);
	  }
	}


	/**
	  * Right now not in their own thread, might need to change later.  We simply forward all of the events
	  * to the point where they all get routed out of ME and to the inbound Socket Dispatcher
	  */
	public final void forwardEvent(AutomationEvent ae)
	{
		// With no forwarders, the event is dropped and only logged at level 5.
		if (forwarders == null || forwarders.size() == 0)
		{
			if (interconnectEngine.check(5))
				DebugOutput.log(interconnectEngine, 5, "Forwarding event: no forwarders " + ae);
			return;
		}
		// This doesn't need to be synched since it can only be populated from Application context
		// and will be cleared before any event is sent out
		for (Enumeration e = forwarders.elements(); e.hasMoreElements(); )
		{
			AutomationListener al = (AutomationListener)e.nextElement();
			al.eventOccurred(ae); // you might want to rethread after filtering these if you are choke readers, just in case
		}
	}

	/**
	  * Internal coupling method
	  * Note that this needs to be done in thread of the Event Source, and not the Eventual Receiver
	  */
	private final void eventHasArrived(AutomationEvent response)
	{
		if (interconnectEngine.check(5))
			DebugOutput.log(interconnectEngine, 5, "WaitForEvent arrived:" + response.getLocation() + " " + response.getSourceEventId() + " " + response.getEventId());
		IEWaiter.eventHasArrived(response);
	}

	/**
	  * Gets, or if needed creates a bucket in the matrix.  This function appropriatly resizes
	  * the storage area to hold all of the elements in use.
	  * @return bucket array the appropriate vector bucket for this eventID, @param bucketOut returned the specific bucket element in bucket referencing
	  * which bucket this eventID is located on
	  */
	private final Vector[] getBucket(int eventId, int[] bucketOut)
	{
		// The lock is never held while waiting, so sendEvent can take it while a synchronized
		// method waits for a reply.
		synchronized (bucket)
		{
			// Ids must be non-negative; a negative id gives a negative array index.
			bucketOut[0] = (eventId / BUCKET_SIZE);
			int bucket = bucketOut[0];
			if (bucket > listeners.length - 1)
			{
			  Object[] oldData = listeners;
			  listeners = new Vector[bucket + 1][];
			  System.arraycopy(oldData, 0, listeners, 0, oldData.length);
			  oldData = null; // Take out the garbage
			}
			Vector[] vect = listeners[bucket];
			if (vect == null)
			{
			  // A new row has 10 slots; addEventSink extends it when a higher slot is needed.
			  vect = new Vector[10];
			  listeners[bucket] = vect;
			}

			return vect;
		}
	}

}
