package compaq.OperationalGroup.components;

import compaq.Utility.cache.CacheCallback;

/**
 * Cache callback for broadcast entries.
 */
class broadcastcacheCallback implements CacheCallback {
/**
 * Never allows the entry to be unloaded.
 */
public boolean testCanUnload(Object key, Object value) {
	// Returning false keeps broadcast entries loaded. The answer from unloading only matters if an
	// unload happens anyway.
	return false;
}
/**
 * Always agrees to the unload.
 */
public boolean unloading(Object key, Object value) {
	return true;	// do unload
}
}
