/*
 * Lets the cache evict any device entry, delegating the unload to Device.removeFromCaches.
 */
package compaq.Devices;

import compaq.Utility.cache.CacheCallback;

class deviceCacheCallback implements CacheCallback
{
	public boolean testCanUnload(Object key, Object item)
	{
	    return true;
	}

	public boolean unloading(Object key, Object item)
	{
	    return Device.removeFromCaches(key, item);
	}

}
