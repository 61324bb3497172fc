package compaq.OperationalGroup.view;

import compaq.Utility.cache.CachedItemLoader;

/**
 * Loads the open views into the "ViewerCache". viewCacheHandler then builds the view model for
 * the session asking for it.
 */
class OpenViewLoader implements CachedItemLoader
{
	/**
	 * @param key an Integer view id
	 * @return the ViewContext of the opened view, or null for an unknown view or one that cannot
	 * be opened
	 */
	public Object get(Object key)
	{
		View v = View.getView(((Integer)key).intValue());
		if (v == null)
			return null;
		return v.openView();
	}
}
