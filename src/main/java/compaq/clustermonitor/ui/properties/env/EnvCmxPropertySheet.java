/*
 * Loads and saves the ENV property settings through InterconnectEngine request and response
 * topics, guarded by timeouts. initialize builds the panel, registers this sheet on the response
 * topic, fires a load request and starts a TimerThread. startSave fires an apply request carrying
 * currentProperties and starts a fresh timer. eventOccurred handles each reply: it clears both
 * waiting flags, then either reports the save outcome or fills the panel with the loaded polling
 * values. checkTimeout acts only on the newest timer's thread and shows a dialog for a request
 * still unanswered. stop disposes dialogs, clears the flags and unregisters the sink.
 */
package compaq.clustermonitor.ui.properties.env;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.DateFormater;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.properties.CmxPropertySheet;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.SaveFailureWarnDlg;
import compaq.clustermonitor.ui.properties.TimeoutDlg;
import compaq.clustermonitor.ui.properties.TimerThread;

import java.util.GregorianCalendar;

public class EnvCmxPropertySheet extends CmxPropertySheet
{
	public static DebugSubsystem deviceDebug =  DebugOutput.getDebugSubsystem ("CmUICmxProp");
	public static final String cmxName = "ENV";
	/**
	 * Set by the panel's polling callback on each edit and sent as-is by startSave; null until the
	 * first edit.
	 */
	PropertyData currentProperties;
	/**
	 * Set true by the panel on each polling edit.
	 */
	boolean isPageDirty = false;
	/**
	 * The waiting flags are set when a request is fired and cleared by any reply, by checkTimeout
	 * once it shows a dialog, and by stop.
	 */
	boolean isWaitingForLoadReply = false;
	boolean isWaitingForSaveReply = false;
	/**
	 * Newest TimerThread; checkTimeout ignores calls from any other thread, so starting a new
	 * timer supersedes the previous one.
	 */
	TimerThread timer ;
	/**
	 * Created lazily on the first failed save and reused afterwards.
	 */
	SaveFailureWarnDlg dlg1 = null;
	/**
	 * Last timeout dialog shown; stop disposes it if it is still showing.
	 */
	TimeoutDlg td = null;
	
	EnvCmxPropertyPanel frame;
	
	public void init ()
	{
		super.init ();
	}
	
	public void start ()
	{
		super.start ();
	}
	
	public void stop ()
	{
		if(td != null && td.isShowing ())
			td.dispose ();
		if(dlg1 != null && dlg1.isShowing ())
			dlg1.dispose ();
		// With both flags cleared, a timer that reaches checkTimeout after stop finds nothing
		// pending and shows no dialog.
		isWaitingForLoadReply = false;
		isWaitingForSaveReply = false;
		InterconnectEngine.maEngine.removeEventSink (this, "compaq.clustermonitor.cmx.properties.resp.ENV");
		DebugOutput.log (deviceDebug, 10, "EnvCmxPropertySheet.stop : removed the event sink");
				
		super.stop ();
	}
	
	public void destroy ()
	{
		super.destroy ();
	}
	
	public void initialize ()
	{
		// frame must exist before any request goes out, since eventOccurred and checkTimeout both
		// use it.
		frame = new EnvCmxPropertyPanel (this);
		this.getContentPane ().add (frame);
			
		frame.validate ();
		
		// request type 2: load the current properties
		CmxPropertyRequest req = new CmxPropertyRequest (2, true, "All", "All", "All", "All", new GregorianCalendar ());
		
		// The sink is added before the request is fired, so this sheet is already registered on
		// the response topic by the time a reply can arrive.
		setEvents ();
		NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties.ENV", req);
		InterconnectEngine.maEngine.fireEvent(naer);
		isWaitingForLoadReply = true;
		// Each request gets its own timer; replacing the field makes any earlier timer's
		// checkTimeout return early.
		timer = new TimerThread (this);
		timer.start ();
		DebugOutput.log (deviceDebug, 10, "EnvCmxPropertySheet.initialize : Fired event to property server");
	}
	
	public void eventOccurred (AutomationEvent e)
	{
		DebugOutput.log (deviceDebug, 0, "EnvCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
		// Any reply, load or save, clears both flags. For example, after a save is fired and its
		// reply arrives, both flags are false, and when the timer later calls checkTimeout neither
		// dialog appears.
		isWaitingForSaveReply  = isWaitingForLoadReply = false;
		
		NetAutomationEvent event = (NetAutomationEvent) e;
		
		CmxPropertyRequest  properties = (CmxPropertyRequest ) event.getParameterSet();
		
		// isApplyResponse separates replies to startSave from replies to the load request fired by
		// initialize.
		if (properties.isApplyResponse ())
		{
			// save status 2: the save failed
			if (properties.getSaveStatus () ==  2)
			{
				// One dialog instance is reused and shown only when not already visible, so
				// repeated failures do not stack dialogs.
				if (dlg1 == null)
					dlg1 = new SaveFailureWarnDlg ();
				dlg1.setLocationRelativeTo (frame);
				if (!dlg1.isShowing ())
					dlg1.show ();
			}
			else
			{
				// Any status other than 2 is treated as a successful save, and the reply's date
				// becomes the last-saved time.
				frame.taskBarPanel1.setLastSavedTime (DateFormater.format (properties.getRawDate ().toString ()));
			}
		}
		else
		{
			DebugOutput.log (deviceDebug, 5, "EnvCmxPropertySheet.eventOccourred :  Returned properties : \n"+properties);
			// Without polling data the reply is logged as an error, and the panel, last-saved time
			// and Apply button keep their previous state.
			if (!properties.isPollingSet ())
			{
				DebugOutput.log (deviceDebug, 0, "EnvCmxPropertySheet.eventOccurred :  polling not set : **ERROR**");
				return;
			}
			
			PollingData pData = properties.getPollingData ();
			
			frame.pollingPropertyPanel1.setPollingValues (pData);
			frame.taskBarPanel1.setLastSavedTime (DateFormater.format (properties.getRawDate ().toString ()));
			// Apply is disabled because the panel now holds exactly the values just loaded.
			frame.taskBarPanel1.setEnableApplyButton (false);
			frame.validate ();
		}
	}
	
	public void setEvents ()
	{
		InterconnectEngine.maEngine.addEventSink (this, "compaq.clustermonitor.cmx.properties.resp.ENV");
		DebugOutput.log (deviceDebug, 10, "EnvCmxPropertySheet.setEvents : Added the event sink");
	}
	
	public void startSave ()
	{
		GregorianCalendar currentDate = new GregorianCalendar ();
		
		// request type 1: apply the edited properties
		CmxPropertyRequest req = new CmxPropertyRequest (1, true, "All", "All", "All", "All", currentDate);
		
		// currentProperties is whatever the last polling edit stored and is still null if no edit
		// has happened.
		req.setPropertyData (currentProperties);
		
		NetAutomationEventRequest naer = new NetAutomationEventRequest (this, "compaq.clustermonitor.cmx.properties.ENV", req);
		InterconnectEngine.maEngine.fireEvent (naer);
		isWaitingForSaveReply = true;
		timer = new TimerThread (this);
		timer.start ();
		
		// Apply stays disabled until the next polling edit re-enables it through the panel.
		frame.taskBarPanel1.setEnableApplyButton (false);
		
		DebugOutput.log (deviceDebug, 10, "EnvCmxPropertySheet.startSave :  Fired saving event to property server");
	}
	
	public void checkTimeout ()
	{
		// Only the most recently started timer reports; an earlier one has been superseded.
		if (Thread.currentThread () != timer)
			return;
		// The two checks are independent. For example, a save started while the load is still
		// pending leaves both flags true. The newest timer then shows the save timeout dialog
		// followed by the load one, and td ends up holding only the load dialog.
		if (isWaitingForSaveReply)
		{
			isWaitingForSaveReply = false;
			td = new TimeoutDlg (true);
			td.setLocationRelativeTo (frame);
			td.show ();
		}
		if (isWaitingForLoadReply)
		{
			isWaitingForLoadReply = false;
			td = new TimeoutDlg (false);
			td.setLocationRelativeTo (frame);
			td.show ();
		}
	}
}
