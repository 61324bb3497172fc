/*
 * Tracks the live status of one operation and switches between running, not-running and loading
 * cards in a CardLayout. start registers for status events and asks for the operation's display to
 * open. Each event is moved onto the Swing thread and handled there, where it picks the card and
 * forwards the model to the matching child panel. stop undoes the registration and sends a monitor
 * request, and destroy stops and then discards both child panels.
 */
package compaq.ui.OpStatus;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.OperationStatusDisplay;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.Vector;

public class OneOperationStatusPanel extends JPanel
    implements AutomationListener {
    int operationId;
    /**
     * Highest run count seen so far; starting at -1 lets the first event through with any run
     * count of zero or more.
     */
    int runCount = -1;
    OperationRunningPanel running;
    OperationNotRunningPanel notrunning;
    CardLayout layout;
    boolean runningPanelVisible = false;
    /**
     * Stays true until the first matching event is handled, so that event always leaves the
     * loading card, whatever its running flag says.
     */
    boolean waiting = true;
    private boolean isRunning = false;

    public OneOperationStatusPanel(int operationId, Applet applet) {
	layout = new CardLayout();
	setLayout(layout);
	this.operationId = operationId;
	running = new OperationRunningPanel(applet);
	notrunning = new OperationNotRunningPanel(applet);
	JPanel loading = new JPanel(new BorderLayout());
	loading.add(new JLabel("Loading status. Please wait..."), "Center");
	add(running, "running");
	add(notrunning, "notrunning");
	add(loading, "loading");
	layout.show(this, "loading");
	invalidate();
    }

    public void eventOccurred(final AutomationEvent e) {
        // Handle the event on the Swing event thread
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    handle(e);
                }});
    }

    public void destroy() {
	stop();
	if(running != null) {
	    running.destroy();
	    running = null;
	} 
	if(notrunning != null) {
	    notrunning.destroy();
	    notrunning = null;
	}
	removeAll();
    }

    protected void finalize() throws Throwable {
	super.finalize();
    }
	

    public void start() {
	InterconnectEngine.maEngine.addEventSink(this, 
						 "compaq.OperationStatusOpened");
	NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(),
								     "compaq.OperationStatusDisplayOpen", new Integer(operationId));
	InterconnectEngine.maEngine.fireEvent(rm);
        running.start();
        notrunning.start();
        isRunning = true;
    }

    public void stop() {
        // The isRunning guard means a repeated stop, including the one called from destroy, sends
        // nothing.
        if (isRunning) {
            isRunning = false;
            InterconnectEngine.maEngine.removeEventSink(this,
                "compaq.OperationStatusOpened");
            Vector v = new Vector(2);
            v.addElement(new Integer(2));
            v.addElement(new Integer(operationId));
            NetAutomationEventRequest rm = new NetAutomationEventRequest(
                new Object(), "compaq.OperationStatusDisplayMonitor", v);
            InterconnectEngine.maEngine.fireEvent(rm);
            running.stop();
            notrunning.stop();
        }
    }

    public final void handle(AutomationEvent e) {
        try{
            GenericEvent ge = (GenericEvent)e;
            OperationStatusDisplay osd = (OperationStatusDisplay)ge.getData();
            if(osd.getOperationId() == operationId) {
                // Stale events are dropped: with runCount at 3, an event reporting 2 is ignored,
                // while another event for run 3 is still applied.
                if (runCount > osd.getRunCount()) return;
                runCount = osd.getRunCount();
                // Finished runs also show the running card; only a status that is neither running
                // nor finished reaches the not-running branch.
                if(osd.getIsRunning() || osd.getIsFinished()) {
                    running.modelChanged(osd);
                    // The card switches only on a change of state or on the first event, so
                    // repeated running updates just refresh the model.
                    if(!runningPanelVisible || waiting) {
                        running.start();
                        runningPanelVisible = true;
                        layout.show(this, "running");
                        notrunning.suspend();
                        invalidate();
                        validate();
                    }
                }
                else if(!osd.getIsRunning()) {
                    notrunning.modelChanged(osd);
                    if(runningPanelVisible || waiting) {
                        runningPanelVisible = false;
                        running.stop();
                        notrunning.resume();
                        notrunning.reset();
                        layout.show(this, "notrunning");
                        invalidate();
                        validate();
                    }
                }
                waiting = false;
            }
        } catch (Exception except) {
        }
    }

}
