package compaq.OperationalGroup.events;

import compaq.Automation.GenericEvent;
import compaq.OperationalGroup.Function;

/**
 * Fired when a management function is added (56), deleted (57) or changed (58). The function is
 * the event's data.
 */
public class FunctionEvent extends GenericEvent
{
	public FunctionEvent(Object source, Function function, int eventId)
	{
		super(source, eventId, function);
	}
}
