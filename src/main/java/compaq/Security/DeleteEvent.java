package compaq.Security;

import java.util.EventObject;

/**
 * Handed to the DeleteListeners when an item is deleted: what was deleted and the user who
 * deleted it.
 */
public class DeleteEvent extends EventObject
{
	WbemUser deletor;

	public DeleteEvent(Object whatDeleted, WbemUser deletor)
	{
		super(whatDeleted);
		this.deletor = deletor;
	}

	public Object whatDeleted()
	{
		return getSource();
	}

	public WbemUser whosDeleting()
	{
		return deletor;
	}
}
