package compaq.Automation;

import compaq.Security.UserSession;

/**
 * An event that can cross between an applet and the server. Its data is the parameter set; on the
 * server it carries the session it came from or goes to.
 */
public class NetAutomationEvent extends GenericEvent
{
	transient UserSession session;

	public NetAutomationEvent(Object src, int messageId, Object data)
	{
		super(src, messageId, data);
	}

	public NetAutomationEvent(Object src, String messageId, Object data)
	{
		super(src, messageId, data);
	}

	public UserSession getSession()
	{
		return session;
	}

	public void setSession(Object s)
	{
		session = (UserSession)s;
	}

	public Object getParameterSet()
	{
		return getData();
	}
}
