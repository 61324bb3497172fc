/*
 * Defines five notice state constants whose ords are assigned 1 to 5 in declaration order, linked
 * into a doubly linked list that elements, first, last, prev and next walk.
 */
package compaq.OperationalGroup;

import java.util.Enumeration;

/**
 NoticeState is an enumeration used to identify notice states.
*/
public final class NoticeState {

  private String id;
  public final int ord;

  private NoticeState prev;
  private NoticeState next;

  /**
   * Next ord to hand out; after the five constants it is 6, which is what size() returns.
   */
  private static int upperBound = 1;

  /**
   * Declared before the constants so that their null initializers run first and do not clear the
   * list.
   */
  private static NoticeState first = null;
  private static NoticeState last = null;

  private NoticeState(String anID) {
    id = anID;
    ord = upperBound++;
    if (first == null) first = this;
    if (last != null) {
      prev = last;
      last.next = this;
    }
    last = this;
  }

  public static Enumeration elements() {
    return new Enumerator();
  }

  static class Enumerator implements Enumeration {
    private NoticeState curr = first;

    public boolean hasMoreElements() {
      return (curr != null);
    }

    public Object nextElement() {
      NoticeState c = curr;
      curr = curr.next();
      return c;
    }
  }

  public String toString() {
    return id;
  }

  public static int size() {
    return upperBound;
  }

  public static NoticeState first() {
    return first;
  }

  public static NoticeState last() {
    return last;
  }

  public NoticeState prev() {
    return prev;
  }

  public NoticeState next() {
    return next;
  }

  /**
   * Reordering these declarations changes each constant's ord and its position in the list.
   */
  public static final NoticeState DISCOVERED = new NoticeState("Discovered");

  public static final NoticeState ACTIVE = new NoticeState("Active");

  public static final NoticeState MONITORED = new NoticeState("Monitored");

  public static final NoticeState CORRECTED = new NoticeState("Corrected");

  public static final NoticeState COMPLETED = new NoticeState("Completed");

}
