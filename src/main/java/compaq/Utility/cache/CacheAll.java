package compaq.Utility.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps every item: the cache is only emptied by uncacheItem and uncacheAll.
 */
public class CacheAll implements CacheAlgorithm
{
	public void initialize(Properties props)
	{
	}

	public int runAlgorithm(Properties props, Hashtable items, Vector callbackList)
	{
		return 0;
	}

	public String toString()
	{
		return "CacheAll";
	}
}
