/*
 * Builds a RedwoodUIMonitorComponent in a visible frame and removes it from IntervalTimer, so only
 * the test decides when the timer ticks. Replies go through eventOccurred. A 2029 scope reply
 * builds the tree. Each 2030 status reply waits in alertQueue until tick calls timerTriggered,
 * which applies the queued statuses to the tree items and to the alert list. While no scope has
 * arrived, a tick leaves queued statuses where they are, so statuses that come early still land
 * once the tree exists.
 */
package compaq.clustermonitor.ui.monitor;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Utility.IntervalTimer;
import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.ui.PageHost;

import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The cluster monitor applet's tree and alert list, fed with the scope (2029) and status (2030)
 * replies the server sends, built here.
 */
@Timeout(60)
class MonitorTreeTest
{
	JFrame frame;
	RedwoodUIMonitorComponent monitor;

	@BeforeEach
	void monitor() throws Exception
	{
		ClusterFixture.create();
		RedwoodUIMonitorApplet app = new RedwoodUIMonitorApplet();
		app.setStub(new PageHost());
		// The applet gets a fresh holder before the component is built. The test later reads the
		// opened items through another StaticDataHolder, so the status list it sees is not tied to
		// this instance.
		app.sdh = new StaticDataHolder();
		SwingUtilities.invokeAndWait(() -> {
			monitor = new RedwoodUIMonitorComponent(app);
			// Unregistering the component stops real 10 s ticks from applying statuses while a
			// test is checking them; tick is then the only trigger.
			IntervalTimer.removeTimerListener(monitor);
			frame = new JFrame();
			frame.getContentPane().add(monitor);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// altDlg is only set once an alert has popped the dialog, so it is disposed only in
			// that case.
			if (monitor.altDlg != null)
				monitor.altDlg.dispose();
			frame.dispose();
		});
	}

	static ClientNetResponse reply(int type, Object data)
	{
		ClientNetResponse resp = new ClientNetResponse();
		resp.setErrorCode(100);
		resp.setResponseType(type);
		resp.setData(data);
		return resp;
	}

	/**
	 * Builds a 2030 reply with the CMX status for the node and separate node and cluster statuses.
	 * Any status other than 200 gets one problem line, used for both problem vectors; 200 carries
	 * empty ones.
	 */
	static ClientNetResponse status(String cmx, String node, int status, int nodeStatus, int clusterStatus)
	{
		Vector problems = new Vector();
		if (status != 200)
			problems.addElement("CPU 0 of " + node + "\nabove the threshold");
		CmxToUIStatus s = new CmxToUIStatus();
		s.cmxresponse = new CmxResponse(cmx, "admin", "clus", node, "admin", status, cmx + " " + status, problems,
			problems, new GregorianCalendar(), new GregorianCalendar());
		s.nodestatus = nodeStatus;
		s.clusterstatus = clusterStatus;
		return reply(2030, s);
	}

	/** A tick of the monitor's 10 s timer, on a thread of its own as IntervalTimer's. */
	void tick() throws Exception
	{
		// The thread is a daemon, so a tick that never ends cannot keep the JVM alive; the 5 s
		// join plus the isAlive check turn such a hang into a failed assertion.
		Thread timer = new Thread(() -> monitor.timerTriggered(null));
		timer.setDaemon(true);
		timer.start();
		timer.join(5000);
		assertFalse(timer.isAlive(), "the tick ends");
	}

	void scope() throws Exception
	{
		// Delivers the scope for user admin on the Swing thread; after it, findTreeItem resolves
		// clus, its nodes and their CPU items.
		SwingUtilities.invokeAndWait(() -> monitor.eventOccurred(reply(2029, ClusterScopeProfile.getProfile("admin"))));
	}

	@Test
	void aStatusTurnsItsBranchAndShowsTheAlert() throws Exception
	{
		scope();
		assertNotNull(monitor.tree.findTreeItem("clus", "CPU", "nodeA"));
		// the first cluster is opened: the viewers read it, then its children, from the holder
		Vector opened = new StaticDataHolder().getStatusList();
		assertSame(monitor.tree.findTreeItem("clus", null, null), opened.elementAt(0));
		assertEquals(1 + 1 + 2, opened.size(), "the cluster, its MSCS and its two nodes");

		monitor.eventOccurred(status("CPU", "nodeA", 500, 500, 500));
		assertEquals(100, monitor.tree.findTreeItem("clus", "CPU", "nodeA").getStatus(), "queued until the timer");
		// One tick carries 500 from the CPU item up to its node and its cluster, while nodeB's
		// item keeps 100.
		tick();
		assertEquals(500, monitor.tree.findTreeItem("clus", "CPU", "nodeA").getStatus());
		assertEquals(500, monitor.tree.findTreeItem("clus", null, "nodeA").getStatus());
		assertEquals(500, monitor.tree.findTreeItem("clus", null, null).getStatus());
		assertEquals(100, monitor.tree.findTreeItem("clus", "CPU", "nodeB").getStatus());

		// Two entries: the alert, plus a summary entry at index 0 whose text counts one alert, one
		// of them new.
		assertEquals(2, monitor.listData.size());
		assertEquals(" 1 Alert (1 New)", ((AlertListElement)monitor.listData.elementAt(0)).getItemText());
		assertTrue(monitor.altDlg != null && monitor.altDlg.isShowing(), "the alert dialog pops up");

		// back to normal: the alert leaves the list
		monitor.eventOccurred(status("CPU", "nodeA", 200, 200, 200));
		tick();
		// Once the 200 status is applied the alert entry is gone, and only the summary entry is
		// left.
		assertEquals(200, monitor.tree.findTreeItem("clus", "CPU", "nodeA").getStatus());
		assertEquals(1, monitor.listData.size());
	}

	@Test
	void statusesWaitForTheTreeAndAReplyWithoutDataStopsNone() throws Exception
	{
		// This status arrives before any scope; the tick keeps it in the queue rather than
		// dropping it.
		monitor.eventOccurred(status("CPU", "nodeB", 400, 400, 400));
		tick();
		assertEquals(1, monitor.alertQueue.size(), "kept, without waiting, until the scope has come");

		scope();
		// A 2030 reply with null data is sent between the scope and a real status, to check that
		// it blocks neither the early status nor the new one.
		monitor.eventOccurred(reply(2030, null));
		monitor.eventOccurred(status("CPU", "nodeA", 600, 600, 600));
		tick();
		assertEquals(400, monitor.tree.findTreeItem("clus", "CPU", "nodeB").getStatus());
		assertEquals(600, monitor.tree.findTreeItem("clus", "CPU", "nodeA").getStatus());
		assertEquals(0, monitor.alertQueue.size());
		// Three entries: the summary at 0, then 600 ahead of 400.
		assertEquals(3, monitor.listData.size());
		assertEquals(600, ((AlertListElement)monitor.listData.elementAt(1)).getStatus(), "the most critical first");
	}
}
