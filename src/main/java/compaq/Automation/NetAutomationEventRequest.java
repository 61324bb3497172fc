package compaq.Automation;

/**
 * A request; its answer is a NetAutomationEventReply built from it.
 */
public class NetAutomationEventRequest extends NetAutomationEvent
{
	public NetAutomationEventRequest(Object src, int messageId, Object data)
	{
		super(src, messageId, data);
	}

	public NetAutomationEventRequest(Object src, String messageId, Object data)
	{
		super(src, messageId, data);
	}
}
