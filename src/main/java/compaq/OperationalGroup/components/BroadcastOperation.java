package compaq.OperationalGroup.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.OperationSubJob;
import compaq.OperationalGroup.events.BroadcastEntry;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.Utility.cache.NullCachedItemLoader;
import compaq.datamodel.WbemListModel;

/** This class is the component that keeps the list of broadcast
    notices to be displayed on the web pages.

    public setOperationSubJob ( OperationSubJob value)
    This sets the OperationSubJob

    public setText ( STRING value )
    The text version of this notice to display

This class is a cacheProvider for broadcasts.  We need the ability to
display the current broadcast messages for each page.  Since these
pages are constructed by individual 'callers' and there are a lot
of them, we will not require every caller to hold their own copy
of the broadcasts, we will put them here to keep them static.

Each broadcast stores the type of notice it is, and the text to
display
*/

public class BroadcastOperation
  extends ManagementAutomatableAdapter
  implements ConstructionStateListener
{

  /**
   * The cache is static and shared by every instance in the process.
   */
  static final long serialVersionUID = 7892748361562942006L;
  // All busy pages will use the same instance of the cache
  static ItemCacher cache = null;
  // The list the cache holds, shared like the cache by every instance.
  static WbemListModel broadcastContents;
  transient NoticeObject notice;
  transient int operationType;
  transient String text;

  public String ComponentName(){
    return new String("BroadcastOperation");
  }

  public void destroy(){
  }

  public void start(){
    super.start();
    // CacheAll because there isn't necessarily any particular broadcast
    // that it will refer to
    if (cache == null) {
      cache = new ItemCacher("Broadcast", new NullCachedItemLoader(),
			     new CacheAll());
      broadcastContents = new WbemListModel();
      cache.addCacheCallback(new broadcastcacheCallback());
      // The broadcast list is the single item in the cache, stored under key 1.
      cache.addItem(new Integer(1), broadcastContents);

      cache.setCacheHandler(new broadcastCacheHandler());
    }
    getConstruction().addConstructionStart(this);
    getConstruction().addConstructionEnd(this);
  }

  public void stop(){
    getConstruction().removeConstructionStart(this);
    getConstruction().removeConstructionEnd(this);
    super.stop();
    // The shared cache and its list stay for the other instances and the next start.
    notice = null;
  }


  public void setOperationSubJob( OperationSubJob subJob ) {
    notice = subJob.getNotice();
    // The group list value is used as the operation type. A value of 3 means the broadcast is
    // removed.
    operationType = subJob.getJobWeAreApartOf().getGroupList();
  }

  public void setText(String text)        {
    this.text = text;
  }

  public void constructionStarting(ConstructionStateEvent cse){
  }
  public void constructionCompleted(ConstructionStateEvent cse){
  }
  public boolean determineOutputState(boolean comingFromPath)	{

    BroadcastEntry search;

    // A notice must have been set through setOperationSubJob before this runs.
    int type = notice.getType();
    int noticeId = notice.getId();
    // we always return true so the op group fires

    // group list 3 means the broadcast is to be removed
    if (operationType == 3){
      WbemListModel model = broadcastContents;
      // Only the first entry with this notice id is removed. The break stops the scan before the
      // shifted indexes matter.
      for (int i=0; i< model.size(); i++) {
	BroadcastEntry entry =  (BroadcastEntry) model.elementAt(i);
	if (entry.getNoticeId() == noticeId) {
	  model.remove(i);
	  break;
	}
      }
    }
    else {
      // is it already here?
      // if so do nothing otherwise we have to set it

      WbemListModel model = broadcastContents;
      // A notice id already in the list is not added again, and the first text stored for it is
      // kept.
      for (int i=0; i< model.size(); i++) {
	BroadcastEntry entry =
	  (BroadcastEntry) model.elementAt(i);
	if (entry.getNoticeId() == noticeId) {
	  return true;
	}
      }
      // insert the str
      search = new BroadcastEntry(type, noticeId, text);
      // New entries go to the end, so the list keeps arrival order.
      broadcastContents.addElement(search);

    }
    return true;
  }
}
