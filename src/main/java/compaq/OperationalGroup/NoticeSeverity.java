/*
 * Defines a fixed set of severity constants, each with a display name and a numeric ord, linked
 * into a doubly linked list in declaration order. getSeverity maps a stored number back to its
 * constant by walking that list, and elements, first, last, prev and next expose the same order.
 */
package compaq.OperationalGroup;

import java.util.Enumeration;

/**
 NoticeSeverity is an enumeration used to identify notice severity levels.
*/
public final class NoticeSeverity {

  private String id;
  public final int ord;

  private NoticeSeverity prev;
  private NoticeSeverity next;

  /**
   * Counter used by the one-argument constructor; no constant uses that constructor, so it stays
   * 1.
   */
  private static int upperBound = 1;

  /**
   * first and last must be declared above the constants, because static initializers run in text
   * order and a later null assignment would wipe the list.
   */
  private static NoticeSeverity first = null;
  private static NoticeSeverity last = null;

  private NoticeSeverity(String anID) {
    id = anID;
    ord = upperBound++;
    if (first == null) first = this;
    if (last != null) {
      prev = last;
      last.next = this;
    }
    last = this;
  }

  /**
   * Takes ord as given and leaves upperBound untouched. Every constant uses this form, so size()
   * counts the linked constants.
   */
  private NoticeSeverity(String anID, int location) {
    id = anID;
    ord = location;
    if (first == null) first = this;
    if (last != null) {
      prev = last;
      last.next = this;
    }
    last = this;
  }

  /**
   * Linear scan by ord: 4 gives MAJOR, 100 gives INFORMATIONAL and 6 gives null.
   */
  public static NoticeSeverity getSeverity(int value) {
    for (Enumeration elements = elements(); elements.hasMoreElements(); ) {
      NoticeSeverity s = (NoticeSeverity)elements.nextElement();
      if (s.ord == value) {
        return s;
      }
    }
    return null;
  }

  public static Enumeration elements() {
    return new Enumerator();
  }

  static class Enumerator implements Enumeration {
    /**
     * Takes the list head at creation; calling nextElement past the end throws
     * NullPointerException.
     */
    private NoticeSeverity curr = first;

    public boolean hasMoreElements() {
      return (curr != null);
    }

    public Object nextElement() {
      NoticeSeverity c = curr;
      curr = curr.next();
      return c;
    }
  }

  public String toString() {
    return id;
  }

  public static int size() {
    int n = 0;
    for (NoticeSeverity s = first; s != null; s = s.next) n++;
    return n;
  }

  public static NoticeSeverity first() {
    return first;
  }

  public static NoticeSeverity last() {
    return last;
  }

  public NoticeSeverity prev() {
    return prev;
  }

  public NoticeSeverity next() {
    return next;
  }

  /**
   * The ords are not contiguous: they run from 0 to 5, then jump to 100.
   */
  public static final NoticeSeverity UNKNOWN = new NoticeSeverity("Unknown",0);

  public static final NoticeSeverity OK = new NoticeSeverity("Normal",1);

  public static final NoticeSeverity WARNING = new NoticeSeverity("Warning",2);

  public static final NoticeSeverity MINOR = new NoticeSeverity("Minor",3);

  public static final NoticeSeverity MAJOR = new NoticeSeverity("Major",4);

  public static final NoticeSeverity CRITICAL = new NoticeSeverity("Critical",5);

    public static final NoticeSeverity INFORMATIONAL = new NoticeSeverity("Informational",100);

}
