/*
 * Routes automation events to the cluster monitor's manager. registerEvents subscribes to every
 * name in GlobalSymbols.MAMListenerStrings and records each name's message ID in the same order.
 * eventOccurred maps an incoming event back to that position to pick a handler. The first listed
 * event goes to a lazily created UIEventHandler, whose response, if any, is fired back as a reply
 * to the request; the second fires a test event. registerEvents must run before events arrive,
 * since the lookup reads allEventIDs.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;

public class MAMEventManager extends ManagementAutomatableAdapter implements
		AutomationListener
{
	static final long serialVersionUID = 7028250119001943482L;

	/**
	 * Parallel to MAMListenerStrings: entry i holds the message ID for name i, so the position
	 * found in eventOccurred selects the switch case.
	 */
	int		      allEventIDs[]	= null;
	/**
	 * Transient, so it is null after deserialization and gets recreated on first use in
	 * eventOccurred.
	 */
	transient UIEventHandler	      uiEventHndlr	= null;
	transient NetAutomationEventRequest event;

	public void MamEventManager()
	{
	}

	//Interface implementations
	public String ComponentName()
	{
		return new String("MAMEventManager");
	}

	public void destroy()
	{
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}

	/**
	 * <p>
	 * <code>eventOccurred</code> handles the firing of the events.
	 * </p>
	 * 
	 * @param e The event that has been fired.
	 */
	public void eventOccurred(AutomationEvent e)
	{
		boolean found = false;
		int eventID = e.getEventId();
		int index;
		// If no ID matches, found stays false and index ends at the array length, which the found
		// check keeps out of the switch.
		for (index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++)
		{
			if (allEventIDs[index] == eventID)
			{
				found = true;
				break;
			}
		}

		if (found)
		{
			switch (index)
			{
				case 0:
					if (uiEventHndlr == null)
						uiEventHndlr = new UIEventHandler();

					ClientNetResponse clientNetResponse = uiEventHndlr.receiveEvent(e);
					if (clientNetResponse != null)
						sendResponse(clientNetResponse, (NetAutomationEventRequest)e);
					break;

				case 1:
					String evntstr = "compaq.clustermonitor.Test";
					RedwoodGenericEvent rge = new RedwoodGenericEvent(this, evntstr);
					InterconnectEngine.maEngine.fireEvent(rge);
                    break;

				default:
			}
		}
	}

	/**
	 * <p>
	 * <code>registerEvents</code> registers the events of interest with the
	 * automation engine.
	 * </p>
	 */
	public void registerEvents()
	{
		// Create the data manager first.
		if (DataManager.dataManager == null)
			new DataManager();

		if (allEventIDs != null)
			allEventIDs = null;

		allEventIDs = new int[GlobalSymbols.MAMListenerStrings.length];
		for (int index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++)
		{
			// Subscription is by name, while the stored numeric ID is what matching and removal
			// use.
			InterconnectEngine.maEngine.addEventSink(this, GlobalSymbols.MAMListenerStrings[index]);
			allEventIDs[index] = Message.getMessageId(GlobalSymbols.MAMListenerStrings[index]);
		}
	}

	public void deRegisterEvents()
	{
		if (allEventIDs != null)
		{
			for (int index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++)
			{
				InterconnectEngine.maEngine.removeEventSink(this, allEventIDs[index]);
			}
		}
	}

	void sendResponse(ClientNetResponse resp, NetAutomationEventRequest event)
	{
		// The reply wraps the handler's response together with the originating request.
		NetAutomationEventReply reply = new NetAutomationEventReply(
				this, 
				"compaq.clustermonitor.UIResponse", 
				resp, event, null);
		DebugOutput.log(
			DebugOutput.getDebugSubsystem("CmMamManager"),
			20, 
			"MAMEventManager.sendResponse: firing event for client net response ");			
		InterconnectEngine.maEngine.fireEvent(reply);
	}

}
