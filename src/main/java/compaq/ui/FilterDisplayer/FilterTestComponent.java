/*
 * Fetches a filter's tree model over the automation engine, shows it in a FilterWizardUI1, then
 * reacts to the engine's save responses. start registers the save-response sink, looks up both
 * message ids, finds the enclosing Frame and blocks on one FilterDataRequest; a status reply is
 * fed straight to eventOccurred. eventOccurred compares against the ids start stored, so start
 * must run first, and stop removes the sink that setEvents added.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;

public class FilterTestComponent extends JPanel implements NetClientListener
{
	WbemApplet app;
	String viewId;
	
	int statusResponseId;
	int saveResponseId;
	MessageDialog warningPanel;
	Frame f;
	String catagory;
	String publicId;
	String viewType; 
	FilterWizardUI1 p1; 
	
	
	public FilterTestComponent(WbemApplet app, String viewId, String catagory, String publicId, String viewType)
	{
		this.app = app;
		this.viewId = viewId;
		this.catagory = catagory;
		this.publicId = publicId;
		this.viewType = viewType;
	}

	public void start()
	{
		setEvents();
		// Ids are resolved from their names once here so eventOccurred can compare plain integers.
		statusResponseId = Message.getMessageId("compaq.Filter.FilterDataResponse");
		saveResponseId = Message.getMessageId("compaq.Filter.FilterSaveResponse");

		
		RequestDataObject rDO = new RequestDataObject(viewId, publicId, viewType);

		// walk up the containment hierarchy to the enclosing frame
		Component c = app.getParent();
		// Assumes some ancestor is a Frame; reaching the top without one leaves c null and the
		// loop throws.
		while (!(c instanceof Frame))
			c = c.getParent();
		f = (Frame)c;

		NetAutomationEventRequest rm =
				new NetAutomationEventRequest(this, "compaq.Filter.FilterDataRequest", rDO);
		this.setLayout(new BorderLayout());
		System.out.println("Fired off event in FilterTestComponent.start()");

		// Blocks the calling thread until a reply arrives or the 100000 timeout passes.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);

		// A null reply leaves the panel empty. The generator's error reply (a save response) also
		// reaches the sink registered above, which shows it.
		if (reply != null && reply.getEventId() == statusResponseId)
			eventOccurred(reply);
	}

	public void stop()
	{
		InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.FilterSaveResponse");
	}

	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.FilterSaveResponse");
	}

	public void eventOccurred(AutomationEvent ae) {
		System.out.println("received event " + ae.getEventId() + " in FilterTestComponent.eventOccured()");

		if (ae.getEventId() == statusResponseId) {

			// Removing first means a repeated data reply replaces the wizard instead of stacking a
			// second one.
			this.removeAll();
			NetAutomationEvent event =  (NetAutomationEvent)ae;

			// The parameter set must be a DefaultTreeModel or the cast throws ClassCastException.
			DefaultTreeModel tModel = (DefaultTreeModel)event.getParameterSet();

			 p1 = new FilterWizardUI1(f, app, tModel, viewId, catagory, publicId, viewType);

			this.add(p1, "Center");
			this.invalidate();
			this.validate();

			p1.validateAll();

			// The applet's content pane is revalidated and repainted as well so the newly added
			// wizard is laid out and drawn.
			app.getContentPane().invalidate();
			app.getContentPane().validate();
			app.getContentPane().repaint();
		}

		else if (ae.getEventId() == saveResponseId) {
			// The generator's SQL error comes back this way too, before any wizard exists.
			if (p1 != null)
				p1.removeSaveMessage();

			NetAutomationEvent event =  (NetAutomationEvent)ae;

			SaveMessageDataObject dO = (SaveMessageDataObject)event.getParameterSet();

			// The error statuses show the message and keep the user in the wizard; only
			// invalidQueryError also disables Save. Any other status counts as success.
			if (dO.getStatus().equals("dupQueryError") || 	
				dO.getStatus().equals("invalidQueryError") || dO.getStatus().equals("error")) {
				warningPanel = new MessageDialog(f, dO.getDataModel());

				Point p = this.getLocationOnScreen();
				// Places the dialog 100 right and 90 down from this panel's screen corner;
				// getLocationOnScreen needs the panel to be showing.
				warningPanel.setLocation(p.x + 100, p.y + 90);
				warningPanel.setVisible(true);
				// Re-enables every applet component so the user can edit the filter and save
				// again.
				WbemApplet.setAllEnabled(true, app);
				if (dO.getStatus().equals("invalidQueryError")) {
					p1.saveButton.setEnabled(false);
				}
			}
			else {
				app.finishReturn();
			}
		}
	}
}
