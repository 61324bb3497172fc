package compaq.clustermonitor.cmx;

import compaq.Security.UserSession;

import java.io.Serializable;

/**
 * A browser session that has data viewers open on a resource view: the event id its data goes
 * out under and how many of its viewers are open.
 */
public class CmxDvSession implements Serializable
{
	private String eventId;
	private transient UserSession session;
	private int numberOfDvs = 1;

	/**
	 * Counts the first viewer of the session.
	 */
	public CmxDvSession(String eventId, UserSession session)
	{
		this.eventId = eventId;
		this.session = session;
	}

	public UserSession getSession()
	{
		return session;
	}

	public String getEventId()
	{
		return eventId;
	}

	public void incrementNumberOfDvs()
	{
		numberOfDvs++;
	}

	/**
	 * @return the number of viewers still open
	 */
	public int decrementNumberOfDvs()
	{
		return --numberOfDvs;
	}
}
