package compaq.OperationalGroup.events;

import compaq.Automation.GenericEvent;
import compaq.OperationalGroup.Operation;

/**
 * Fired when an operation is added (53), deleted (54) or changed (55). The operation is the
 * event's data.
 */
public class OperationEvent extends GenericEvent
{
	public OperationEvent(Object source, Operation operation, int eventId)
	{
		super(source, eventId, operation);
	}
}
