/*
 * Starts a CPU property sheet for one node with page parameters from PageHost and captures the
 * load request it sends. It then answers with a hand-built reply of two processor thresholds,
 * delivered as a NetAutomationEvent. Edits are typed into a PropertyElementPanel row and reported
 * through textValueChanged. Apply is pressed by dispatching an ActionEvent, and saves appear as
 * further requests in the fixture's collected Vector. An out-of-range field value is put back,
 * while a reset that does not fit its threshold is accepted by the field but stops Apply with a
 * dialog.
 */
package compaq.clustermonitor.ui.properties.cpu;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.NetAutomationEvent;
import compaq.clustermonitor.ClusterFixture;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.PageHost;
import compaq.clustermonitor.ui.properties.PropertyElementPanel;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The CPU property sheet of a node: thresholds loaded from the server's reply (built here),
 * edited, checked and saved.
 */
@Timeout(60)
class CpuPropertySheetTest
{
	/**
	 * Depth-first search that checks each component before it descends into it; with n 0, as in
	 * every call here, it returns the first component of the type found this way, or null when
	 * none matches.
	 */
	static Object find(Container c, Class type, int n)
	{
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++)
		{
			if (type.isInstance(comps[i]) && n-- == 0)
				return comps[i];
			if (comps[i] instanceof Container)
			{
				Object o = find((Container)comps[i], type, n);
				if (o != null)
					return o;
			}
		}
		return null;
	}

	/**
	 * Sets the text of the row's field-th component and then hands the row a TextEvent directly,
	 * so the row's check has already run when the call returns.
	 */
	static void type(PropertyElementPanel row, int field, String text)
	{
		TextField f = (TextField)row.getComponent(field);
		f.setText(text);
		row.textValueChanged(new TextEvent(f, TextEvent.TEXT_VALUE_CHANGED));
	}

	@Test
	void aValueOutOfRangeIsRefusedAndInconsistentThresholdsAreNotSaved() throws Exception
	{
		ClusterFixture.create();
		Vector sent = ClusterFixture.collect("compaq.clustermonitor.cmx.properties.CPU");
		CpuCmxPropertySheet sheet = new CpuCmxPropertySheet();
		sheet.setStub(new PageHost("clusterName", "clus", "clusterAddress", "127.0.0.1", "nodeName", "nodeA",
			"nodeAddress", "127.0.0.2"));
		SwingUtilities.invokeAndWait(() -> sheet.initialize());
		ClusterFixture.await(sent, 1);
		// The first collected request is the load: it is not an apply response, and it is
		// addressed to nodeA from the nodeName parameter.
		CmxPropertyRequest load = (CmxPropertyRequest)sent.elementAt(0);
		assertFalse(load.isApplyResponse());
		assertEquals("nodeA", load.getNodeName());

		CmxPropertyRequest reply = new CmxPropertyRequest(CmxPropertyRequest.LOAD, false, "clus", "127.0.0.1", "nodeA",
			"127.0.0.2", new GregorianCalendar());
		Vector thresholds = new Vector();
		// Processor 1 is listed before processor 0, so the row check below shows that the sheet
		// orders its rows by processor and not by arrival.
		thresholds.addElement(new ThresholdData("1", "70", "60", "80", "75"));
		thresholds.addElement(new ThresholdData("0", "70", "60", "80", "75"));
		reply.setThresholds(thresholds);
		SwingUtilities.invokeAndWait(() -> sheet.eventOccurred(
			new NetAutomationEvent(this, "compaq.clustermonitor.cmx.properties.resp.CPU", reply)));
		PropertyElementPanel cpu0 = (PropertyElementPanel)find(sheet.getContentPane(), PropertyElementPanel.class, 0);
		assertEquals("0", ((java.awt.Label)cpu0.getComponent(0)).getText(), "rows in processor order");
		// The first Button found is Apply; it starts disabled because nothing has been edited yet.
		Button apply = (Button)find(sheet.getContentPane(), Button.class, 0);
		assertFalse(apply.isEnabled());

		// 150 % is out of range: the row gets its values back and nothing changes
		SwingUtilities.invokeAndWait(() -> type(cpu0, 3, "150"));
		// Field 3 goes back to 70, the value the reply gave it, and Apply stays disabled.
		assertEquals("70", ((TextField)cpu0.getComponent(3)).getText());
		assertFalse(apply.isEnabled());

		// a warning reset above the warning is taken by the field but refused by Apply
		SwingUtilities.invokeAndWait(() -> type(cpu0, 4, "72"));
		assertTrue(apply.isEnabled());
		SwingUtilities.invokeAndWait(() -> apply.dispatchEvent(
			new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, apply.getActionCommand())));
		assertTrue(sheet.dlg.isShowing(), "the threshold warning");
		SwingUtilities.invokeAndWait(() -> sheet.dlg.dispose());
		assertEquals(1, sent.size(), "nothing saved");

		// With 65 the row's values are consistent, and Apply sends a second request.
		SwingUtilities.invokeAndWait(() -> type(cpu0, 4, "65"));
		SwingUtilities.invokeAndWait(() -> apply.dispatchEvent(
			new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, apply.getActionCommand())));
		ClusterFixture.await(sent, 2);
		CmxPropertyRequest save = (CmxPropertyRequest)sent.elementAt(1);
		// The saved thresholds lead with processor 0 and carry both rows; the edited row holds 65
		// as its warning reset.
		ThresholdData saved = (ThresholdData)save.getPropertyData().getThresholds().elementAt(0);
		assertEquals("0", saved.getResName());
		assertEquals("65", saved.getWarnReset());
		assertEquals(2, save.getPropertyData().getThresholds().size());
	}
}
