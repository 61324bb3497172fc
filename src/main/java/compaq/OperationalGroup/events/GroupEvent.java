package compaq.OperationalGroup.events;

import compaq.Automation.GenericEvent;
import compaq.OperationalGroup.GroupObject;

/**
 * Fired when a group is added (50), deleted (51) or its definition changed (52). The group is the
 * event's data.
 */
public class GroupEvent extends GenericEvent
{
	public GroupEvent(Object source, GroupObject group, int eventId)
	{
		super(source, eventId, group);
	}
}
