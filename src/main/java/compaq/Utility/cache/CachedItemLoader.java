package compaq.Utility.cache;

/**
 * Loads the item of a key that is not in the cache; returns null when there is none.
 */
public interface CachedItemLoader
{
	public Object get(Object key);
}
