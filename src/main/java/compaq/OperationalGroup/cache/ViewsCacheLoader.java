package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.view.View;
import compaq.Utility.cache.CachedItemLoader;

/**
 * This class loads view objects into the cache if they are not already cached.
 * 
 */

public class ViewsCacheLoader implements CachedItemLoader {

  /**
   * this loads the view with the given id
   * @param key is expected to be an Integer representing a view id
   * @return Object The loaded view
   */
  public Object get (Object key)  {
    // The key must be an Integer view id. Anything else throws before View.loadView is called.
    return View.loadView(((Integer) key).intValue());
  }
}
