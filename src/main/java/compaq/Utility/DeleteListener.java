package compaq.Utility;

/**
 * Told when an item it may hold has been deleted.
 */
public interface DeleteListener
{
	public void itemDeleted(Object item);
}
