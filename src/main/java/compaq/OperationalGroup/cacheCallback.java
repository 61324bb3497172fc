package compaq.OperationalGroup;

import compaq.Utility.cache.CacheCallback;

/**
 * Cache callback for the notices cache.
 */
class cacheCallback implements CacheCallback
{
	/**
	 * A notice may be unloaded only while nobody is using it.
	 */
	public boolean testCanUnload(Object key, Object value)
	{
		return !((NoticeObject)value).inUse();
	}

	/**
	 * The unloaded notice is cleared.
	 */
	public boolean unloading(Object key, Object value)
	{
		((NoticeObject)value).unload();
		return true;
	}
}
