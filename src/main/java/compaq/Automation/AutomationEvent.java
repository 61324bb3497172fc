package compaq.Automation;

import java.util.EventObject;

/**
 * Base of every event that travels through the InterconnectEngine. Each subclass gives its id.
 * Every event gets an identifier unique in this process; a reply carries the identifier of its
 * request as its source event id, so that the engine can hand it to the thread waiting for it.
 * The location names the process (0 the server, else the applet's session) that waits for a reply.
 * Nothing here may touch InterconnectEngine while an event is built: IntervalTimer builds a
 * TimerEvent while its own class is being initialized, and the engine's initialization needs it.
 */
public abstract class AutomationEvent extends EventObject
{
	private static int nextIdentifier = 1;

	int eventIdentifier;
	int sourceEventId;
	int location;
	boolean locationSet = false;
	boolean waitOnResponse = false;
	boolean responseToEvent = false;

	public AutomationEvent(Object src)
	{
		super(src);
		synchronized (AutomationEvent.class)
		{
			eventIdentifier = nextIdentifier++;
		}
	}

	public abstract int getEventId();

	public int getEventIdentifier()
	{
		return eventIdentifier;
	}

	/**
	 * The identifier of the request this event answers, 0 if it answers none.
	 */
	public int getSourceEventId()
	{
		return sourceEventId;
	}

	/**
	 * Until set, the location is the one of the engine in this process, read when first asked.
	 */
	public int getLocation()
	{
		if (!locationSet)
			return InterconnectEngine.location;
		return location;
	}

	public void setLocation(int l)
	{
		location = l;
		locationSet = true;
	}

	/**
	 * True for a reply to a request whose sender waits for it.
	 */
	public boolean getResponseToEvent()
	{
		return responseToEvent;
	}

	public void setWaitOnResponse()
	{
		waitOnResponse = true;
	}

	/**
	 * Makes this event the answer to the request: it goes back to the request's location, to the
	 * thread waiting on the request's identifier.
	 */
	void answer(AutomationEvent request)
	{
		sourceEventId = request.getEventIdentifier();
		responseToEvent = request.waitOnResponse;
		setLocation(request.getLocation());
	}

	public String toString()
	{
		return getClass().getName() + "[id=" + getEventId() + ",identifier=" + eventIdentifier + ",source=" + sourceEventId + ",location=" + location + "]";
	}
}
