package compaq.Utility.cache;

/**
 * For caches whose items are only added with addItem: nothing is loaded.
 */
public class NullCachedItemLoader implements CachedItemLoader
{
	public Object get(Object key)
	{
		return null;
	}
}
