package compaq.Utility.cache;

/**
 * Asked before an item is dropped from a cache and told when it is.
 */
public interface CacheCallback
{
	public boolean testCanUnload(Object key, Object value);

	public boolean unloading(Object key, Object value);
}
