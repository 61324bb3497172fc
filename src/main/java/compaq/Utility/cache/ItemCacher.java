package compaq.Utility.cache;

import compaq.Utility.IntervalTimer;
import compaq.Utility.Runnable2;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * a default data cacher for applets. this class provides methods
 * for caching large data objects into the applet's memory
 */
public final class ItemCacher implements TimerListener, Runnable
{
  /**
   * Shared parent of every file-based cacher's settings. Any key the props file lacks is read
   * through to these values.
   */
  private static Properties defaults;
  /**
   * Every cacher is added here by initialize and removed only in finalize. findCache searches this
   * list.
   */
  private static Vector cacheList;
  private Hashtable items;
  private Properties mySettings;
  private CachedItemLoader loader;
  private String cacherName;
  private int timerInterval;
  private boolean running;
  /**
   * Static, so once any cacher sets it, later cachers skip reading their props file and none of
   * them save on finalize.
   */
  private static boolean browserBasedCache;
  private CacheAlgorithm algorithm;
  private int maxSize;
  private int totalCacheMisses;
  private int cacheMisses;
  private int totalCacheHits;
  private int cacheHits;
  private int totalUncaches = 0;
  private Date created;
  private Date lastRun;
  private Vector callbackList;
  private ItemCacheHandler handler;

  /**
   * The time when the uncache algorithm for this cache was last run,
   * or null if no uncaching algorithm has been run yet
   */
  private Date algorithmRun;

  static
  {
    defaults = new Properties();
    cacheList = new Vector();
    browserBasedCache = false;

    // "timer" and "max-age" are in minutes. A "max-size" of 0 means getItem never forces an early
    // cleanup.
    defaults.put("timer", "60");
    defaults.put("hashtable-size", "10");
    defaults.put("max-size", "0");
    defaults.put("max-age", "120");
  }

  /**
   * create a default data cache. specify the id of the cache.
   */
  public ItemCacher(String cacherName, CachedItemLoader loader, CacheAlgorithm algorithm)
  {
    running = false;
    this.cacherName = cacherName;
    this.loader = loader;
    this.algorithm = algorithm;

    // Values loaded from the file override the defaults. Keys it lacks fall back to them.
    mySettings = new Properties(defaults);
    SecurityManager smgr = System.getSecurityManager();
    if (smgr != null && !browserBasedCache)
    {
      try
      {
        // If property access is denied, the cache is treated as browser based and no local file is
        // read.
        smgr.checkPropertyAccess("user.dir");
        try
        {
          String path = System.getProperty("user.dir");
          // Reads user.dir + /config/cache/<name>.props, the same path saveProperties writes.
          File propfile = new File(path + "/config/cache/" + cacherName + ".props");
          FileInputStream in = new FileInputStream(propfile);
          try
          {
            mySettings.load(in);
          }
          finally
          {
            in.close();
          }
        }
        catch (SecurityException e)
        {
          browserBasedCache = true;
        }
        catch (FileNotFoundException e)
        {}
        catch (IOException e)
        {}
      }
      catch (SecurityException e)
      {
        browserBasedCache = true;
      }
    }
    initialize();
  }

  /**
   * create a new cacher, using settings from the given properties object instead of from
   * a file. This property object is assumed to already have a proper "parent" if desired,
   * default settings will not be used.
   */
  public ItemCacher(Properties settings, CachedItemLoader loader)
  {
    this.loader = loader;
    // with no algorithm given, every item is kept until it is uncached
    algorithm = new CacheAll();
    mySettings = settings;
    // Settings supplied here are never read from or written to a file. Because the flag is static,
    // this also affects other cachers.
    browserBasedCache = true;
    initialize();
  }

  /**
   * internal initialization function shared by the constructors
   */
  protected final void initialize()
  {
    created = new Date();
    handler = new standardCacheHandler();
    callbackList = new Vector(1);
    cacheList.addElement(this);
    cacheMisses = 0;
    totalCacheMisses = 0;
    cacheHits = 0;
    totalCacheHits = 0;

    // Runs before the keys below are read, so the algorithm can add its own defaults into
    // mySettings. UncacheOldest adds "size" = "0".
    algorithm.initialize(mySettings);

    // Each of these values must parse as an integer, or the constructor throws
    // NumberFormatException.
    Integer msize = new Integer(mySettings.getProperty("max-size"));
    maxSize = msize.intValue();

    Integer size = new Integer(mySettings.getProperty("hashtable-size"));
    items = new Hashtable(size.intValue());

    Integer timer = new Integer(mySettings.getProperty("timer"));
    // Converts minutes to seconds: "60" gives 3600.
    timerInterval = timer.intValue() * 60;

    // register self with timer regardless
    IntervalTimer.addTimerListener(this);
  }

  public final String getCacheName()
  {
    return cacherName;
  }

  /**
   * get the properties object used by this cache.
   */
  public final Properties getProperties()
  {
    return mySettings;
  }

  /**
   * return list of caches
   */
  public static final Vector getAllCaches()
  {
    return cacheList;
  }

  public static final ItemCacher findCache(String name)
  {
    Enumeration e = cacheList.elements();
    while (e.hasMoreElements())
    {
      ItemCacher i = (ItemCacher)e.nextElement();
      if (i.getCacheName().equals(name))
        return i;
    }
    return null;
  }

  /**
   * get the creation time of this cache
   *
   */
  public final Date getCacheCreated()
  {
    return created;
  }

  public final Date getAlgorithmRun()
  {
    return algorithmRun;
  }

  /**
   * get the last time this cache was run. returns null if never.
   */
  public final Date getCacheLastRun()
  {
    return lastRun;
  }

  /**
   * get the number of cache misses since last run of the algorithm
   */
  public final int getCacheMisses()
  {
    return cacheMisses;
  }

  public final int getTotalCacheMisses()
  {
    return totalCacheMisses;
  }

  /**
   * get the number of cache hits since last algorithm run
   */
  public final int getCacheHits()
  {
    return cacheHits;
  }

  public final int getTotalCacheHits()
  {
    return totalCacheHits;
  }

  public final int getCacheSize()
  {
    return items.size();
  }

  /**
   * get the total number of uncaches since creation of this cache
   */
  public final int getTotalUncaches()
  {
    return totalUncaches;
  }

  public final int getCacheFreeSpace()
  {
    // -1 means there is no limit. The result can be negative when items exceed max-size before the
    // uncache run trims them.
    if (maxSize > 0)
      return maxSize - items.size();
    return -1;
  }

  /**
   * get the time interval at which this cache's uncache algorithm will run
   *
   * @return the seconds between each run of the algorithm
   */
  public int getInterval()
  {
    return timerInterval;
  }

  /** timer, signals it's time to clean-up our cache */
  public void timerTriggered(TimerEvent e)
  {
    cleanUpCache();
  }

  public final void cleanUpCache()
  {
    synchronized(this)
    {
      lastRun = new Date();
      // Hit and miss counts cover the span since the last cleanup request, including requests made
      // from getItem.
      cacheMisses = 0;
      cacheHits = 0;
      // Only one run is pending at a time. run() clears the flag when it finishes.
      if (!running)
      {
        running = true;
        Runnable2.runThis(this);
      }
    }
  }

  public synchronized void run()
  {
    System.out.println("Beginning uncache for cache:" + cacherName);

    //run the current cache replacement algorithm
    algorithmRun = new Date();
    // The algorithm removes entries directly from items and returns how many it removed.
    int uncachedCount = algorithm.runAlgorithm(mySettings, items, callbackList);
    totalUncaches += uncachedCount;
    running = false;
  }

  /**
   * get a vector of all the items in the cache
   */
  public final synchronized Vector getAllItems()
  {
    Vector v = new Vector();
    Enumeration e = items.elements();
    while (e.hasMoreElements())
    {
      cachedItem item = (cachedItem)e.nextElement();
      // Listing everything touches every item, which changes last-access times and touch counts.
      item.touched();
      v.addElement(transform(item, null));
    }
    return v;
  }

  /**
   * retrieve the given item from the cache, loading it if it has not been
   * cached yet. returns null if the loader cannot supply it.
   */
  public synchronized Object getItem(Object key)
  {
    return getItem(key, null);
  }

  /**
   * retrieve the given item from the cache, loading it if it has not been
   * cached yet. returns null if the loader cannot supply it.
   */
  public synchronized Object getItem(Object key, Object extra)
  {
    Object value = items.get(key);
    if (value == null)
    {
      totalCacheMisses++;
      cacheMisses++;
      // A null result is not cached, so each request for that key calls the loader again and
      // counts as another miss.
      value = loader.get(key);
      cachedItem c = null;
      if (value != null)
        c = addItem(key, value);
      // The new item stays in the cache until the algorithm runs. Going over max-size triggers the
      // same cleanup as the timer.
      if (maxSize > 0 && items.size() > maxSize)
        cleanUpCache();
      if (c != null)
        return transform(c, extra);
      return null;
    }
    else
    {
      cacheHits++;
      totalCacheHits++;
      cachedItem item = (cachedItem)value;
      item.touched();
      return transform(item, extra);
    }
  }

  /**
   * in addition to getting the item from the cache, if it isn't in there
   * this will not call for it to be loaded. if not currently in the cache,
   * then it will not be.
   */
  public synchronized Object testInCache(Object key)
  {
    // Counts toward hits and misses but never calls the loader.
    cachedItem value = (cachedItem)items.get(key);
    if (value != null)
    {
      cacheHits++;
      totalCacheHits++;
      value.touched();
      return transform(value, null);
    }
    cacheMisses++;
    totalCacheMisses++;
    return null;
  }

  /**
   * transform a value obtained from the cache
   *
   * @param item the cached item
   */
  private final Object transform(cachedItem item, Object xtra)
  {
    if (handler == null)
      return item.getData();
    return handler.transformObject(item.getData(), xtra);
  }

  /**
   * set a new item object transfomer for this cacher. by default a
   * handler that returns the value unchanged is used.
   */
  public void setCacheHandler(ItemCacheHandler handler)
  {
    this.handler = handler;
  }

  /**
   * remove the handler from this cache. note that is the same as setCacheHandler(null),
   * altho this might be an easier method to remember.
   */
  public void removeCacheHandler()
  {
    handler = null;
  }

  /**
   * remove the given object from the cache
   */
  public synchronized void uncacheItem(Object key)
  {
    // Counted even when the key is not present.
    totalUncaches++;
    // Callbacks are told after the removal, and their return value is ignored, so they cannot veto
    // it.
    Object value = items.remove(key);
    if (value != null)
    {
      cachedItem i = (cachedItem)value;
      Enumeration e = callbackList.elements();
      while (e.hasMoreElements())
      {
        CacheCallback o = (CacheCallback)e.nextElement();
        o.unloading(key, i.getData());
      }
    }
  }

  /** flush all items out of the cache */
  public synchronized void uncacheAll()
  {
    // Callbacks are copied into an array before the items are walked.
    int callBackCount = callbackList.size();
    CacheCallback[] list = new CacheCallback[callBackCount + 1];
    for (int i = 0; i < callBackCount; i++)
    {
      CacheCallback c = (CacheCallback)callbackList.elementAt(i);
      list[i] = c;
    }
    Enumeration e = items.elements();
    while (e.hasMoreElements())
    {
      cachedItem item = (cachedItem)e.nextElement();
      Object key = item.getKey();
      Object value = item.getData();
      for (int i = 0; i < callBackCount; i++)
      {
        // The return value is ignored. flushCache removes every item regardless.
        list[i].unloading(key, value);
      }
      totalUncaches++;
    }
    flushCache();
  }

  /**
   * flush all items out of the cache quickly.
   */
  public synchronized void flushCache()
  {
    // No callbacks are notified and no uncaches are counted.
    items.clear();
  }

  /**
   * add a cache callback, this allows the cache to notify another
   * object when specific events happen within the cache
   */
  public void addCacheCallback(CacheCallback c)
  {
    callbackList.addElement(c);
  }

  /**
   * remove the given cache callback
   */
  public void removeCacheCallback(CacheCallback c)
  {
    callbackList.removeElement(c);
  }

  /**
   * add an item to the cache
   */
  public final cachedItem addItem(Object key, Object value)
  {
    // Replaces any entry under the same key with a fresh item whose touch count is 0. max-size is
    // not checked here.
    cachedItem item = new cachedItem(key, value);
    items.put(key, item);
    return item;
  }

  public void finalize()
  {
    cacheList.removeElement(this);
    // Browser-based caches never write their settings file.
    if (browserBasedCache)
      return;
    saveProperties();
  }

  /**
   * dump the current properties object to the cache's property file
   */
  public void saveProperties()
  {
    try
    {
      String path = System.getProperty("user.dir");
      File propfile = new File(path + "/config/cache/" + cacherName + ".props");
      // Exceptions are swallowed, so a failed save is silent.
      FileOutputStream out = new FileOutputStream(propfile);
      try
      {
        mySettings.save(out, "data cacher properties");
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception e)
    {}
  }

  public CachedItemLoader getItemLoader()
  {
    return loader;
  }

  /**
   * get the currently set cache replacement algorithm on this cache.
   */
  public CacheAlgorithm getAlgorithm()
  {
    return algorithm;
  }

  /**
   * change the cache replacement algorithm to use.
   */
  public void changeAlgorithm(CacheAlgorithm newAlgorithm)
  {
    algorithm = newAlgorithm;
  }

  public class cachedItem
  {
    Object data;
    long lastAccessed = 0;
    int touchCount = 0;
    Object key;

    /**
     * constructor for the cachedItem object
     */
    public cachedItem(Object key, Object data)
    {
      this.key = key;
      this.data = data;
      // Creation sets the access time, but loading does not count as a touch.
      lastAccessed = System.currentTimeMillis();
      touchCount = 0;
    }

    public final Object getKey()
    {
      return key;
    }

    public final int getTouchedCount()
    {
      return touchCount;
    }

    public final long getLastAccessed()
    {
      return lastAccessed;
    }

    public final Object getData()
    {
      return data;
    }

    public final void touched()
    {
      lastAccessed = System.currentTimeMillis();
      touchCount++;
    }

    public final void clearTouches()
    {
      // UncacheOldest calls this on retained items, so touch counts reflect use since the last
      // run.
      touchCount = 0;
    }

    public final int hashCode()
    {
      return (int)lastAccessed;
    }
  }

  public final class standardCacheHandler implements ItemCacheHandler
  {
    public standardCacheHandler() {}

    /**
     * the default cache handler for this type of cacher currently does
     * nothing.
     */
    public Object transformObject(Object value, Object xtra)
    {
      return value;
    }
  }
}
