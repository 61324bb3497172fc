package compaq.Utility.cache;

/**
 * Turns a cached value into what the cache hands out.
 */
public interface ItemCacheHandler
{
	public Object transformObject(Object value, Object extra);
}
