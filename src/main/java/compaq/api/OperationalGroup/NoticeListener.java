package compaq.api.OperationalGroup;

import compaq.OperationalGroup.NoticeObject;

import java.util.EventListener;

/**
 * <p>
 * This interface represents a listener notified when a notice
 * has been added or removed.
 */

  public interface NoticeListener
    extends EventListener
  {
    /**
     * Called when a notice has been added.
     * @param notice the notice that was added
     */
    public void noticeAdded(NoticeObject notice);

    /**
     * Called when a notice has been removed.
     * @param notice the notice that was removed
     */
    public void noticeRemoved(NoticeObject notice);

}
