package compaq.Automation;

import compaq.Security.UserSession;

/**
 * The answer to a request, or an event sent to one session. Built from a request it takes the
 * request's session, location and identifier, so it reaches the applet and the thread waiting
 * for it. The last argument is null at every caller and is not used.
 */
public class NetAutomationEventReply extends NetAutomationEvent
{
	public NetAutomationEventReply(Object src, int messageId, Object data, NetAutomationEventRequest request, Object unused)
	{
		super(src, messageId, data);
		answer(request);
	}

	public NetAutomationEventReply(Object src, String messageId, Object data, NetAutomationEventRequest request, Object unused)
	{
		super(src, messageId, data);
		answer(request);
	}

	public NetAutomationEventReply(Object src, int messageId, Object data, UserSession s, Object unused)
	{
		super(src, messageId, data);
		session = s;
	}

	public NetAutomationEventReply(Object src, String messageId, Object data, UserSession s, Object unused)
	{
		super(src, messageId, data);
		session = s;
	}

	void answer(NetAutomationEventRequest request)
	{
		super.answer(request);
		session = request.getSession();
	}
}
