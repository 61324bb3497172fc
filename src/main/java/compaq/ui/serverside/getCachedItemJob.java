/*
 * Background job that resolves a cache lookup and replies with the result. It reads the cache name
 * and key from the request's data, finds the named ItemCacher and fetches the item for the
 * request's session. It then fires a reply event carrying the item, or null when no cache of that
 * name exists.
 */
package compaq.ui.serverside;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.cache.ItemCacher;
import compaq.ui.baseapplet.appletCacheKeyObj;

import java.io.Serializable;

final class getCachedItemJob implements Runnable {
  NetAutomationEventRequest event;
  
  public getCachedItemJob(NetAutomationEventRequest e) {
    event = e;
  }

  public void run() {
    // The request data must be an appletCacheKeyObj; anything else throws ClassCastException
    // before any reply is fired.
    appletCacheKeyObj key = (appletCacheKeyObj)event.getData();
    String cacheName = key.getCacheName();
    ItemCacher i = ItemCacher.findCache(cacheName);

    Object data = null;

    if (i != null) {
      data = i.getItem(key.getKey(),event.getSession());
    }

    // A missing cache still produces a reply, carrying null; a found item must be Serializable or
    // the cast fails.
    NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.appletItemCacherResponse", (Serializable)data,event,null);
    InterconnectEngine.maEngine.fireEvent(nae);
  }
}
