package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.netsupport.Constants;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This NetEventHandlerServer handles NetSupport Event System client interface requests.
 *
 */

public class NetEventHandlerServer implements AutomationListener
{
	public static final void touch()
	{

	}

	public NetEventHandlerServer()
	{
		if (InterconnectEngine.maEngine != null)
		{
			InterconnectEngine.maEngine.addEventForwarder(this);
		}

	}


	/**
	* Event is passed into us, we need to queue it up (if for us) and read it out later.
	*/
	public synchronized void eventOccurred(AutomationEvent ev)
	{

		if (ev instanceof NetAutomationEventReply)
		{

			DebugOutput.log(Constants.SUBSYSTEM,5,"NetEventHandlerServer: received reply event="+ev.getEventId() + " location:" + ev.getLocation());
      			NetAutomationEventReply aev = (NetAutomationEventReply) ev;
			UserSession s = aev.getSession();
			if (s!=null) s.addResponse(aev);
		}
	}


       /**
       * Fire an event into the event sub-system
       */
        public synchronized void fireEvent(java.util.Vector requests)
        {
        	Enumeration en = requests.elements();
        	while (en.hasMoreElements())
        	{
        		AutomationEvent ev = (AutomationEvent) en.nextElement();

			InterconnectEngine.maEngine.fireEvent(ev);
        	}
        }

        /**
        * Return queued up AutomationEventReply items in session for user session s.
        */
        public synchronized Vector getQueuedItems(UserSession s)
        {
                return s.getResponses();
        }

        /**
        * global event forwarder.
        */
        public static NetEventHandlerServer NetHandler = new NetEventHandlerServer();
}
