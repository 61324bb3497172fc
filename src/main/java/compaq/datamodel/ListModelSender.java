/*
 * Watches a list model and streams its rows to one receiver as DataModelUpdates. The constructor
 * queues the requested rows in blocks of BLOCK_SIZE, and later list events are merged into or
 * added to the toSend queue. debounce hands this object to Runnable2 once per pending batch, and
 * run() waits three seconds, swaps in a fresh queue, turns each queued RangeChange into a
 * ListDataEvent plus row data and passes it to the inherited sendChanges.
 */
package compaq.datamodel;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;

import java.util.Enumeration;
import java.util.Vector;

/*
		An object of the ListModelSender class responds to changes in a 
		WbemListModel and rebroadcasts appropriate DataModelUpdates to 
		that model's receiver.  
		
		Changes are queued and sent in one batch a short time after
		the first queued change.
*/

public class ListModelSender extends DataModelSender
	implements ListDataListener, Runnable
{
  /**
   * Read through getElementAt and also cast to AbstractListModel to add and remove this listener,
   * so it must be an AbstractListModel subclass.
   */
  WbemListModel model;
  /**
   * Queue of pending RangeChange entries; run() replaces the Vector while holding its lock, so
   * code using it locks the current Vector.
   */
  Vector toSend = new Vector();
  /**
   * True from debounce() until run() wakes from its sleep; guarded by this object's lock.
   */
  boolean waitingToRun = false;
  public static final int BLOCK_SIZE = 50;
  
  public ListModelSender(WbemListModel model, int start, int end, Object session)
  {
    super((UserSession)session);
    this.model = model;
    
    // Rows are queued before the listener is added, so the first batch carries the requested
    // range.
    sendBlock(start, end);
    
    ((AbstractListModel)model).addListDataListener(this);
  }
  
  public void sendBlock(int start, int end)
  {
    // An empty range queues only a zero-width entry, which run() skips, and does not call
    // debounce.
    if (start == end) {
      toSend.addElement(new RangeChange(0, 0, 500000, null));
      return;
    }

    // Example: start 0 and end 120 give ranges 0-50, 50-100 and 100-120, each end exclusive.
    for (int i=start; i<end; i+=BLOCK_SIZE) {
      int tmpEnd = i + BLOCK_SIZE;
      if (tmpEnd > end) {
	tmpEnd = end;
      }
      toSend.addElement(new RangeChange(i, tmpEnd, 500000, null));
    }

    debounce();
  }


  protected void finalize() throws Throwable
  {
    ((AbstractListModel)model).removeListDataListener(this);
    toSend = null;

    super.finalize();
  }

  public void close() 
  {
    ((AbstractListModel)model).removeListDataListener(this);
  }

  public void run()
  {
    Vector sending;
    int totalSent = 0;
    
    try {
      // Events that arrive during this pause collect in the queue and go out in the same batch.
      Thread.sleep(3000L);

      synchronized (this) {
        // Cleared before the swap, so a change queued after the swap schedules a new run instead
        // of waiting unsent.
        waitingToRun = false;
      }

      synchronized (toSend) {
	sending = toSend;
	toSend = new Vector();
	
	// Type 500000 matches no ListDataEvent constant and reaches run()'s default branch; the entry
	// keeps the new queue non-empty for intervalRemoved, which reads element 0.
	toSend.addElement(new RangeChange(0,0,500000,null));
      }
      
      RangeChange o;
      IntRange r;
      boolean send;
      Vector changes;
      Object change[] = null;
      
      Enumeration e = sending.elements();
      while (e.hasMoreElements()) {
	o = (RangeChange)e.nextElement();
	
	send = true;
	int type=o.getType();
	switch(type) {
	  case ListDataEvent.INTERVAL_ADDED:
	  case ListDataEvent.CONTENTS_CHANGED:
	    r = o.getRange();
	    if (type == ListDataEvent.INTERVAL_ADDED) {
	      DebugOutput.log(DataModelReceiver.dataModel, 30,
	        "--------------sending insert:" + r.low + "-" + r.high);
	    } else {
	      DebugOutput.log(DataModelReceiver.dataModel, 30,
	        "--------------sending changes:" + r.low + "-" + r.high);
	    }

	    // Inserts and changes carry the range plus the rows read when the event arrived.
	    change = new Object[2];
	    change[0] = new ListDataEvent(model, type, r.low, r.high);
	    change[1] = o.getChanges();
	    break;
	    
	  case ListDataEvent.INTERVAL_REMOVED:
	    // Removals carry only the event, with no row data attached.
	    change = new Object[1];
	    r = o.getRange();
	    DebugOutput.log(DataModelReceiver.dataModel, 30,
	      "--------------removing rows:" + r.low + "-" + r.high);
	    change[0] = new ListDataEvent(model, type, r.low, r.high);
	    break;
	  default:
	    r = o.getRange();
	    // Zero-width ranges, such as the queue's first entry, are dropped.
	    if (r.low == r.high) {
	      send = false;
	      break;
	    }
	    System.out.println("Got run - range start " + r.low + " end " + r.high);
	    
	    change = new Object[2];
	    // Block ranges are end-exclusive but ListDataEvent indices are inclusive, so 100-120
	    // becomes rows 100 to 119; these rows are read from the model now, at send time.
	    change[0] = new ListDataEvent(model, ListDataEvent.INTERVAL_ADDED,
							r.low, r.high - 1);

	    changes = buildChanges(this.model, r.low, r.high);
	    change[1] = changes;
	}
	
	if (send) {
	  // This total feeds only the session log line after the loop.
	  totalSent+=(r.high-r.low);
	  sendChanges(new DataModelUpdate(this.model, change));
	}
      }
    } catch (Exception e) {
    }

    if (super.session != null) {
      DebugOutput.log(DataModelReceiver.dataModel, 30,
	"sent total of " + totalSent + " to Session " + super.session.getId());
    }
  }

  public void contentsChanged(ListDataEvent e)
  {
    rowsChanged(e);
  }
  
  public void intervalAdded(ListDataEvent e)
  {
    rowsChanged(e);
  }

  // starts run() unless it is already waiting to run
  private synchronized void debounce()
  {
    if (!waitingToRun) {
      waitingToRun = true;
      // Only the first change of a batch gets here; later ones see the flag set and rely on the
      // pending run.
      Runnable2.runThis(this);
    }
  }
  
  public synchronized void rowsChanged(ListDataEvent event)
  {
    // Event indices are inclusive, so buildChanges below gets lastRow+1 as its exclusive bound.
    int firstRow = event.getIndex0();
    int lastRow = event.getIndex1();

    // collects the current rows of the changed range
    Vector changes = buildChanges(this.model, firstRow, lastRow+1);

    RangeChange rc;
    synchronized (toSend) {
      int elementNum = toSend.size() - 1;
      if (elementNum >= 0) {
	rc = (RangeChange)toSend.elementAt(elementNum);
	// Only the newest queued entry is offered the change; if it declines, a new entry is added
	// after it.
	boolean merged = rc.combine(firstRow, lastRow, event.getType(), changes);
	if (!merged) {
	  rc = new RangeChange(firstRow, lastRow, event.getType(), changes);
	  toSend.addElement(rc);
	}
      } else {
	DebugOutput.log(DataModelReceiver.dataModel, 30,
	    "-------------- ERROR?: No elements in rowsChanged()");
      }
    }
    
    debounce();
  }
  
  public void intervalRemoved(ListDataEvent event)
  {
    int firstRow = event.getIndex0();
    int lastRow = event.getIndex1();

    RangeChange rc;
    synchronized (toSend) {
      // Removals try to merge into the first queued entry rather than the newest, and carry no row
      // data.
      rc = (RangeChange)toSend.elementAt(0);
      boolean merged = rc.combine(firstRow, lastRow, event.getType(), null);
      if (!merged) {
	rc = new RangeChange(firstRow, lastRow, event.getType(), null);
	toSend.addElement(rc);
      }
    }
    
    debounce();
  }


  public final Vector buildChanges(WbemListModel model, int firstRow, int lastRow)
  {
    // Capacity equals the row count, for example rows 10 up to 15 reserve five slots.
    Vector changes = new Vector(lastRow-firstRow);
    
    try {
      for (; firstRow<lastRow; firstRow++) {
	  changes.addElement(model.getElementAt(firstRow));
      }
    } catch (ArrayIndexOutOfBoundsException ex) {
      System.out.println("Got array ex at " + firstRow);
    }

    return changes;
  }
  
}
