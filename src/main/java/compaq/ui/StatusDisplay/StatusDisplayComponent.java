/*
 * Shows the global device status, with an image banner and a rotating count panel on the west and
 * a pie chart in the center. start registers this panel for global status responses and launches a
 * DataGetter thread that fires a status list request every ten seconds. Each matching response
 * carries a tree model that goes to both the chart and the count panel. The panel stays hidden
 * until the first event arrives.
 */
package compaq.ui.StatusDisplay;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.baseapplet.ImagePanel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Panel;
import java.net.URL;

public class StatusDisplayComponent extends Panel implements NetClientListener {

	Applet app;
	StatusPanel statusPan;
	StatusCountPanel statusCountPan;
	ImagePanel iPanel;
	DataGetter dataGetter = new DataGetter();
	Panel westPan = new Panel();
	ImageIcon imageIcon;
	int statusResponseId;
	boolean initialized = false;

	public StatusDisplayComponent(Applet app) {
		super();
		this.app = app;

		statusPan = new StatusPanel();
		statusCountPan = new StatusCountPanel();

		// The image URL is the applet's code base plus a fixed relative path; if loading it
		// throws, iPanel is left null.
		URL codebase = app.getCodeBase();
		String strUrl = codebase.toString();
		strUrl += "img/en/label_netstatus_en.jpg";
		try {
			imageIcon = new ImageIcon(new URL(strUrl));
			iPanel = new ImagePanel(imageIcon);
		} catch(Exception e) {
			iPanel = null;
		}

		westPan.setLayout(new BorderLayout());
		westPan.add(iPanel,"North");
		westPan.add(statusCountPan,"Center");

		setLayout(new BorderLayout());
		Panel p = new Panel();
		p.setBackground(Color.red);
		p.setLayout(new BorderLayout());

		add(p,"Center");
		p.add(statusPan,"Center");

		add(westPan,"West");
		setVisible(false);
	}

	public void setEvents() {

		InterconnectEngine.maEngine.addEventSink(this,
			"compaq.Device.GlobalStatusListResponse");

	}
	 public void eventOccurred(AutomationEvent ae) {
		// Any event delivered here makes the panel visible, even one whose id does not match.
		setVisible(true);

		if(ae.getEventId() == statusResponseId) {
			NetAutomationEvent event = (NetAutomationEvent)ae;
			DefaultTreeModel dataModel = (DefaultTreeModel)event.getParameterSet();
			statusPan.setDataModel(dataModel);
			statusCountPan.setDataModel(dataModel);
			iPanel.repaint();
			// Invalidating and then validating lays the panel out again after the new data
			// arrives.
			this.invalidate();
			this.validate();
		}
	}

	 public void start() {
	 	// Only the first call registers and starts the threads; later calls return at once.
	 	if(initialized) {
			return;
		}
		// The id is looked up before registering so that eventOccurred can recognize responses.
		statusResponseId = Message.getMessageId("compaq.Device.GlobalStatusListResponse");
		setEvents();
		dataGetter.start();
		statusCountPan.start();
		initialized = true;
	}

	 public void stop() {
		dataGetter.stop();
		statusCountPan.stop();
		InterconnectEngine.maEngine.removeEventSink(this,
			"compaq.Device.GlobalStatusListResponse");
	}

	class DataGetter extends Thread {
		boolean done = false;
		public void run() {
			while(!done) {
				InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
					"compaq.Device.GlobalStatusListRequest", null));
				try {
					// The thread waits ten seconds between requests, and an interrupt ends it.
					sleep(10000);
				} catch(InterruptedException e) {
					return;
				}
			}
		}
	}

}
