package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;

/**
 * The location of the local helper, "[local]": the automation engine of this process. Sending
 * fires the event into it.
 */
public class InternalHelperLocation implements HelperLocation
{
	public InternalHelperLocation()
	{
	}

	public void initLocation(String location)
	{
	}

	public String location()
	{
		return "[local]";
	}

	public void send(AutomationEvent event, Helper helper)
	{
		InterconnectEngine.maEngine.fireEvent(event);
	}

	/**
	 * Only automation events can be fired; anything else is dropped.
	 */
	public void sendAll(Object object, boolean toAll)
	{
		if (object instanceof AutomationEvent)
			InterconnectEngine.maEngine.fireEvent((AutomationEvent)object);
	}
}
