package compaq.OperationalGroup.view;

import compaq.Security.DeleteEvent;
import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;

/**
 * When a user is deleted, the user's views and categories move to the user doing the delete.
 */
class userViewDelete implements DeleteListener
{
	public void itemDeleted(Object item)
	{
		DeleteEvent ev = (DeleteEvent)item;
		View.userRemoved((WbemUser)ev.whatDeleted(), ev.whosDeleting());
	}
}
