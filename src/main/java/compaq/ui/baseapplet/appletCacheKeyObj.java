package compaq.ui.baseapplet;

import java.io.Serializable;

/**
 * The key of the appletItemCacher: the name of the server cache and the key of the item in it.
 * getCachedItemJob on the server looks the item up with the two.
 */
public class appletCacheKeyObj implements Serializable
{
	String cacheName;
	Object key;

	public appletCacheKeyObj(String cacheName, Object key)
	{
		this.cacheName = cacheName;
		this.key = key;
	}

	public String getCacheName()
	{
		return cacheName;
	}

	public Object getKey()
	{
		return key;
	}

	/**
	 * Keys are equal when both the cache name and the item key are.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof appletCacheKeyObj))
			return false;
		appletCacheKeyObj k = (appletCacheKeyObj)o;
		return cacheName.equals(k.cacheName) && key.equals(k.key);
	}

	public int hashCode()
	{
		return cacheName.hashCode() ^ key.hashCode();
	}
}
