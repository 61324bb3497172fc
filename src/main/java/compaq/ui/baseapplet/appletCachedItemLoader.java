package compaq.ui.baseapplet;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.cache.CachedItemLoader;

import java.io.Serializable;

/**
 * Used by the appletItemCacher to request items from the server.
 */
class appletCachedItemLoader implements CachedItemLoader 
{
	Object replyObject;
        public appletCachedItemLoader()
        {
        }

	/**
	 * Synchronized, so only one request is outstanding per loader. The key must be Serializable.
	 * Returns null if no reply arrives within 60000 ms.
	 */
	public synchronized Object get(Object key)
	{
		// send a request event and wait up to 60 seconds for the reply
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this,"compaq.appletItemCacherRequest",(Serializable) key);

		AutomationEvent e0 = (AutomationEvent) rm;
		AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e0,60000);

		if (replyEvent != null) {
			NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
			replyObject = netReplyEvent.getData();
			return replyObject;
		}

		return null;
    	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}


}
