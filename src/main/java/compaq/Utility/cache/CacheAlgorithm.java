package compaq.Utility.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Decides which items an ItemCacher drops when it cleans up.
 */
public interface CacheAlgorithm
{
	/**
	 * Adds the algorithm's own default settings to the cache's properties.
	 */
	public void initialize(Properties props);

	/**
	 * Removes items from the cache's table, asking the callbacks first; returns how many it
	 * removed.
	 */
	public int runAlgorithm(Properties props, Hashtable items, Vector callbackList);
}
