package compaq.Utility.cache;

import com.objectspace.jgl.BinaryPredicate;

/**
 * keep most used objects
 *
 */

public class UncacheLeastUsed extends UncacheOldest
{
  public UncacheLeastUsed() { }

  public String toString()
  {
    return new String("UncacheLeastUsed");
  }

  /**
   * Only the ordering changes. Items with the fewest touches sort first and are removed first. The
   * max-age cutoff still applies.
   */
  public BinaryPredicate getComparator()
  {
    return new TouchedComparator();
  }

  /**
   * binary predicate class, defines cache item less-than in terms of touched
   */
  final class TouchedComparator implements BinaryPredicate
  {
    TouchedComparator() { }

    public boolean execute(Object first, Object second)
    {
      ItemCacher.cachedItem item1 = (ItemCacher.cachedItem)first;
      ItemCacher.cachedItem item2 = (ItemCacher.cachedItem)second;
      // Strict comparison: items with equal counts are not less than each other.
      return (item2.getTouchedCount() > item1.getTouchedCount());
    }
  }
}
