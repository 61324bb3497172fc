/*
 * Drives the node settings applet on the Swing thread with hand-built server replies and reads
 * back the requests it sends from the fixture's collected Vector. At start the applet asks for the
 * cluster list (1007). Feeding the 2007 reply fills the cluster choice; choosing a cluster and
 * then feeding its 2006 reply fills the node choice. Apply then sends a 1011 request that carries
 * the chosen NodeProfile. The steps must come in this order, because the node choice is only
 * filled once a cluster has been chosen.
 */
package compaq.clustermonitor.ui.configuration.node;

import static org.junit.jupiter.api.Assertions.*;

import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.ui.PageHost;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The node settings applet: the clusters and nodes it lists from the replies (built here) and
 * the node profile it saves.
 */
@Timeout(60)
class NodeSettingsTest
{
	/**
	 * Wraps data in a reply of the given response type; every reply the test builds gets the same
	 * error code, 100.
	 */
	static ClientNetResponse reply(int type, Object data)
	{
		ClientNetResponse resp = new ClientNetResponse();
		resp.setErrorCode(100);
		resp.setResponseType(type);
		resp.setData(data);
		return resp;
	}

	/** The requests of that type the applet sent. */
	static Vector requests(Vector sent, int type)
	{
		// Filters the collected requests by request type and keeps their send order; an empty
		// Vector means no request of that type was sent.
		Vector v = new Vector();
		for (int i = 0; i < sent.size(); i++)
			if (((ClientNetRequest)sent.elementAt(i)).getRequestType() == type)
				v.addElement(sent.elementAt(i));
		return v;
	}

	@Test
	void applySavesTheSelectedNodeAndNoOtherOne() throws Exception
	{
		ClusterFixture.create();
		Vector sent = ClusterFixture.collect("compaq.clustermonitor.UIRequest");
		NodeApplet applet = new NodeApplet();
		applet.setStub(new PageHost());
		SwingUtilities.invokeAndWait(() -> applet.initialize());
		NodePanel panel = applet.nodePanel;
		// Blocks on the fixture until two requests are collected, so the count below sees the
		// applet's start-up traffic.
		ClusterFixture.await(sent, 2);
		assertEquals(1, requests(sent, 1007).size(), "the cluster list");

		// The four steps run in one invokeAndWait, so the panel gets the cluster list, the
		// selection and the cluster's nodes in this order as one Swing event.
		SwingUtilities.invokeAndWait(() -> {
			panel.eventOccurred(reply(2007, ClusterProfile.getAllProfiles()));
			panel.node_clusterchoice.select("clus");
			// A programmatic select raises no item event of its own, so the handler is called by
			// hand; the same holds for the node choice below.
			panel.node_clusterchoice_itemStateChanged(null);
			panel.eventOccurred(reply(2006, ClusterProfile.getProfile(Integer.valueOf(1))));
		});
		assertEquals(3, panel.node_nodechoice.getItemCount(), "a blank entry, nodeA and nodeB");

		// with the blank entry, no node is saved, and Apply stays usable
		ActionEvent apply = new ActionEvent(panel.node_applybutton, ActionEvent.ACTION_PERFORMED, "Apply");
		SwingUtilities.invokeAndWait(() -> panel.node_applybutton_actionPerformed(apply));
		assertEquals(0, requests(sent, 1011).size());

		SwingUtilities.invokeAndWait(() -> {
			panel.node_nodechoice.select("nodeA");
			panel.node_nodechoice_itemStateChanged(null);
			panel.node_applybutton_actionPerformed(apply);
		});
		// Waits for five collected requests in all before it looks for the save.
		ClusterFixture.await(sent, 5);
		Vector saves = requests(sent, 1011);
		assertEquals(1, saves.size());
		// The saved profile's node name is trimmed before the comparison, so padding in the stored
		// name does not affect the check.
		assertEquals("nodeA", ((NodeProfile)((ClientNetRequest)saves.elementAt(0)).getData()).getNodeName().trim());
	}
}
