package compaq.Utility.cache;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * first removes all items from the cache older than a certain age, then
 * removes some more if it's still above "size"
 *
 */

public class UncacheOldest implements CacheAlgorithm
{
  public UncacheOldest() { }

  public String toString()
  {
    return new String("UncacheOldest");
  }

  public void initialize(Properties props)
  {
    // The default is written into the passed properties, so it is saved along with them.
    if (props.getProperty("size") == null)
      props.put("size", "0");
  }

  public int runAlgorithm(Properties props, Hashtable items, Vector callbackList)
  {
    Integer sizeI = new Integer(props.getProperty("size"));
    int size = sizeI.intValue();
    long currentTime = System.currentTimeMillis();
    Integer maxage = new Integer(props.getProperty("max-age"));
    // Converts minutes to milliseconds: 120 gives 7,200,000.
    long diff = (maxage.intValue() * 1000L) * 60;
    long checkTime = currentTime - diff;

    int numberRemoved = 0;

    int callBackCount = callbackList.size();
    CacheCallback[] list = new CacheCallback[callBackCount + 1];
    for (int i = 0; i < callBackCount; i++)
    {
      CacheCallback c = (CacheCallback)callbackList.elementAt(i);
      list[i] = c;
    }

    //run the current cache replacement algorithm

    //create a new array of items to sort
    Array recent = new Array();
    Array tooOld = new Array();

    // step one, split the unloadable items into those too old and the rest

    Enumeration all = items.elements();
    while (all.hasMoreElements())
    {
      Object o = all.nextElement();
      ItemCacher.cachedItem item = (ItemCacher.cachedItem)o;

      Object key = item.getKey();
      Object value = item.getData();
      boolean shouldUncache = true;
      for (int i = 0; i < callBackCount; i++)
      {
        // If any callback refuses, the item goes into neither list. It stays in the cache and
        // still counts toward "size".
        if (!list[i].testCanUnload(key, value))
        {
          shouldUncache = false;
          break;
        }
      }
      if (shouldUncache)
      {
        if (item.getLastAccessed() < checkTime)
          tooOld.add(o);
        else
          recent.add(o);
      }
    }

    // Removal happens after the Hashtable enumeration finishes. Too-old items are removed whatever
    // unloading returns.
    Enumeration e = tooOld.elements();
    while (e.hasMoreElements())
    {
      ItemCacher.cachedItem item = (ItemCacher.cachedItem)e.nextElement();
      Object key = item.getKey();
      Object value = item.getData();
      for (int i = 0; i < callBackCount; i++)
      {
        list[i].unloading(key, value);
      }
      items.remove(key);
      numberRemoved++;
    }

    // A size of 0 means no limit. When the count equals size, the code continues: nothing is
    // removed and every recent item has its touches cleared.
    if (size == 0 || items.size() < size)
    {
      // either we don't care how big it is, or it's below the limit
      // in either case we're happy.
      return numberRemoved;
    }

    // sort all the items according to our current ordering method
    Sorting.sort(recent, getComparator());

    //how many items must be removed ?
    int numberToRemove = items.size() - size;

    Enumeration removeList = recent.elements();
    while (removeList.hasMoreElements())
    {
      ItemCacher.cachedItem item = (ItemCacher.cachedItem)removeList.nextElement();

      if (numberToRemove > 0)
      {
        Object key = item.getKey();
        Object value = item.getData();
        boolean uncache = true;
        for (int i = 0; i < callBackCount; i++)
        {
          // There is no break, so every callback is told even after one refuses. A refused item is
          // kept and not counted.
          if (!list[i].unloading(key, value))
            uncache = false;
        }

        // if all callbacks agreed, then remove
        if (uncache)
        {
          numberToRemove--;
          numberRemoved++;
          items.remove(key);
        }
      }
      else
      {
        // this item has been "retained", reset its touch count
        item.clearTouches();
      }
    }
    return numberRemoved;
  }

  public BinaryPredicate getComparator()
  {
    return new DateComparator();
  }

  /**
   * binary predicate class, defines cache item less-than in terms of date.
   */
  final class DateComparator implements BinaryPredicate
  {
    DateComparator() { }

    public boolean execute(Object first, Object second)
    {
      ItemCacher.cachedItem item1 = (ItemCacher.cachedItem)first;
      ItemCacher.cachedItem item2 = (ItemCacher.cachedItem)second;
      // The earliest-accessed item sorts first and is removed first.
      return (item1.getLastAccessed() < item2.getLastAccessed());
    }
  }
}
