/*
 * Keeps one process-wide table of UserSessions keyed by session id, created by the static
 * initializer, with lookups by id, token, client address or user. The interval timer calls
 * timerTriggered, which drops sessions reporting themselves out of date. Adds and removes notify
 * registered listeners.
 */
package compaq.Security;

import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SessionList implements TimerListener
{
	public Hashtable allSessions;
	public static SessionList sessionList = null;

	private SessionList()
    {
		// Keeps the first instance as the shared one.
		if (sessionList != null) return;
		sessionList = this;
		allSessions = new Hashtable();
		IntervalTimer.addTimerListener(this);
    }

	/**
	 * Enumerates the shared table itself rather than a snapshot.
	 */
	public static java.util.Enumeration sessionList()
    {
		return sessionList.allSessions.elements();
    }

	public synchronized void addSession(UserSession session)
	{
		this.allSessions.put(new Integer(session.getId()), session);
		fireEvent(new SessionListEvent(session, 70));
	}

	public synchronized void removeSession(UserSession session)
	{
		this.allSessions.remove(new Integer(session.getId()));
		fireEvent(new SessionListEvent(session, 72));
	}


	public synchronized UserSession getSession(int id)
	{
		return (UserSession) allSessions.get(new Integer(id));
	}

	/**
	 * Linear scan that returns the first session whose checkToken accepts the token, or null.
	 */
	public synchronized UserSession getSession(String token)
	{
		Enumeration list = allSessions.elements();

		while (list.hasMoreElements())
		{
			UserSession session = (UserSession)list.nextElement();
			if (session.checkToken(token)) return session;
		}

		return null;
	}

	public synchronized UserSession getSession(InetAddress addr)
	{
		Enumeration list = allSessions.elements();

		while (list.hasMoreElements())
		{
			UserSession session = (UserSession)list.nextElement();
			if (session.matchIpAddress(addr)) return session;
		}

		return null;
	}

	public synchronized UserSession getSession(WbemUser user)
	{
		Enumeration list = allSessions.elements();

		while (list.hasMoreElements())
		{
			UserSession session = (UserSession)list.nextElement();
			// Matches the user by reference, not by equals.
			if (session.getUser() == user) return session;
		}

		return null;
	}

	public int getInterval()
	{
		return 30;
	}

	/**
	 * Expired sessions are collected first and removed afterwards, so the table isn't changed
	 * during its own enumeration. Each removal fires its own event.
	 */
	public synchronized void timerTriggered(TimerEvent event)
	{
		Enumeration list = allSessions.elements();
		Vector outOfDate = new Vector (5, 5);

		while (list.hasMoreElements())
		{
			UserSession session = (UserSession) list.nextElement();
			if (session.outOfDate())
				outOfDate.addElement(session);
		}

		Enumeration oodList = outOfDate.elements();

		while (oodList.hasMoreElements())
		{
			UserSession session = (UserSession) oodList.nextElement();
			removeSession(session);
		}
	}

	public void addSessionListListener(SessionListListener l) {
		listeners.addElement(l);
	}

	public void removeSessionListListener(SessionListListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Iterates a clone, so a listener may add or remove listeners inside eventOccurred without
	 * disturbing the loop.
	 */
	public void fireEvent (SessionListEvent event) {
		Vector lists;

		lists = (Vector) listeners.clone();

		Enumeration e;

		e = lists.elements();
		while (e.hasMoreElements())
		{
			SessionListListener listener = (SessionListListener) e.nextElement();
			listener.eventOccurred (event);
		}
	}

	protected Vector listeners = new Vector();

	static
	{
		new SessionList();
	}
}
