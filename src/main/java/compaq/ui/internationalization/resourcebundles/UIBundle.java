/*
 * Wraps a caller-supplied Hashtable as a string bundle tagged with a language. The constructor
 * keeps the given table itself rather than a copy, so the caller and the bundle see the same
 * entries. Lookups go straight to that table, and mergeBundle copies another bundle's entries into
 * it.
 */
package compaq.ui.internationalization.resourcebundles;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class UIBundle implements BaseBundle, Serializable {
  Hashtable resources;
  String language;

  public UIBundle(Hashtable vals,String language) {
    resources = vals;
    this.language = language;
  }

  public String getLanguageOfBundle() {
    return language;
  }

  public String getString(String key) {
    return (String)resources.get(key);
  }

  /**
   * Joins the three parts with underscores to form the key, so ("page","title","main") looks up
   * "page_title_main"; returns null when the key is absent.
   */
  public String getString(String resourceClass,String subClass,String  identifer) {
    return (String)resources.get(resourceClass + "_" + subClass + "_" + identifer);
  }

  public Object getObject(String key) {
    return resources.get(key);
  }

  public Enumeration keys() {
    return resources.keys();
  }

  public Enumeration elements() {
    return resources.elements();
  }


  /**
   * Merges keys and values from bundle into this BaseBundle.
   * @param bundle to merge
   */
  public void mergeBundle(BaseBundle bundle) {
    Enumeration e = bundle.keys();
    while (e.hasMoreElements() == true) {
      Object keyObj = e.nextElement();

      // Each key is cast to String for getObject, and an existing key is overwritten;
      // Hashtable.put throws NullPointerException if the other bundle maps a key to null.
      resources.put(keyObj,bundle.getObject((String)keyObj));
    }
  }

  /**
   * All three getBundle variants return null; no lookup by name happens here.
   */
  public BaseBundle getBundle(String name) {
    return null;
  }

  public BaseBundle getBundle(String name, Locale locale) {
    return null;
  }

  public BaseBundle getBundle(String name, String language) {
    return null;
  }

}
