package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheCallback;

/** Class used as a callback for the view cache.
 *
 */
class viewCacheCallback implements CacheCallback {

	/** check if the given item can be unloaded.
	 * @param key key to item in cache
	 * @param value item in cache
	 * @return true if the given item may be unloaded.
	 */
	public boolean testCanUnload(Object key, Object value) {
		return true;
	}

	/** called when an item is about to be unloaded.
	 * @param key key to item in cache
	 * @param value item in cache
	 * @return false to cancel
	 */
	public boolean unloading(Object key, Object value) {
		return View.internalRemoveView((View)value);
	}
}
