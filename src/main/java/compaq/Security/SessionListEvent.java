package compaq.Security;

import compaq.Automation.GenericEvent;

/**
 * Sent by SessionList to its SessionListListeners. The source is the UserSession; the id is 70
 * when the session was added and 72 when it was removed.
 */
public class SessionListEvent extends GenericEvent
{
	public SessionListEvent(UserSession session, int eventId)
	{
		super(session, eventId);
	}
}
