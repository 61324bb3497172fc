/*
 * Calls the CMX property service for CPU the way the property sheets do. It sends a
 * CmxPropertyRequest through the engine and reads back the request object returned as the reply's
 * data. The single test runs in order: load the defaults, save one node's thresholds, see invalid
 * ones refused, read the saved values through a fresh CpuCmxProperties, and see a node that is no
 * device flagged. Each later step relies on the thresholds saved earlier.
 */
package compaq.clustermonitor;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.cmx.cpucmx.CpuCmx;
import compaq.clustermonitor.cmx.cpucmx.CpuCmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The CMX property service as the property sheets call it, and the thresholds the CMX then
 * compares with.
 */
class CmxPropertiesTest
{
	/**
	 * Waits up to 5000 ms, and expects the reply data to be a CmxPropertyRequest.
	 */
	static CmxPropertyRequest call(CmxPropertyRequest req) throws Exception
	{
		GenericEvent reply = (GenericEvent)InterconnectEngine.maEngine.waitForEvent(
			new NetAutomationEventRequest(new Object(), "compaq.clustermonitor.cmx.properties.CPU", req), 5000);
		return (CmxPropertyRequest)reply.getData();
	}

	/**
	 * An apply for one node of cluster clus. The single ThresholdData is passed in the order
	 * resource, warning, warning reset, critical, critical reset, as the asserts below read them.
	 */
	static CmxPropertyRequest apply(String node, ThresholdData thresholds) throws Exception
	{
		CmxPropertyRequest req = new CmxPropertyRequest(1, false, "clus", "127.0.0.1", node, "127.0.0.2", new GregorianCalendar());
		Vector v = new Vector();
		v.addElement(thresholds);
		req.setPropertyData(new PropertyData(null, v));
		return call(req);
	}

	@Test
	void aSheetLoadsTheDefaultsSavesANodesThresholdsAndIsRefusedInvalidOnes() throws Exception
	{
		// Creates the fixture itself, since this class has no @BeforeAll.
		ClusterFixture.create();
		CpuCmxProperties properties = new CpuCmxProperties(new CpuCmx());
		// A load for "All": 60 for polling and 70/80 for warning/critical.
		CmxPropertyRequest loaded = call(new CmxPropertyRequest(2, true, "All", null, null, null, new GregorianCalendar()));
		assertFalse(loaded.isApplyResponse());
		assertEquals(60, loaded.getPollingData().getPollingInterval());
		ThresholdData all = (ThresholdData)loaded.getThresholds().firstElement();
		assertEquals("All", all.getResName());
		assertEquals("70", all.getWarning());
		assertEquals("80", all.getCritical());

		// Save status 1 means saved; only processor "0" of nodeA changes, and other processors and
		// nodeB keep the global values.
		CmxPropertyRequest saved = apply("nodeA", new ThresholdData("0", "50", "45", "60", "55"));
		assertTrue(saved.isApplyResponse());
		assertEquals(1, saved.getSaveStatus());
		NodeThresholds nodeA = (NodeThresholds)properties.getProperties("clus", "nodeA");
		assertEquals(50, nodeA.getWarning("0"));
		assertEquals(55, nodeA.getCriticalReset("0"));
		assertEquals(70, nodeA.getWarning("1"), "another processor keeps the global thresholds");
		assertEquals(70, ((NodeThresholds)properties.getProperties("clus", "nodeB")).getWarning("0"));

		// a warning reset above the warning is refused, and the saved thresholds stay
		assertEquals(2, apply("nodeA", new ThresholdData("0", "50", "55", "60", "55")).getSaveStatus());
		// A non-numeric warning is also refused with 2, and processor "0" still reads the earlier
		// 50.
		assertEquals(2, apply("nodeA", new ThresholdData("0", "x", "45", "60", "55")).getSaveStatus());
		assertEquals(50, ((NodeThresholds)properties.getProperties("clus", "nodeA")).getWarning("0"));

		assertEquals(50, ((NodeThresholds)new CpuCmxProperties(new CpuCmx()).getProperties("clus", "nodeA")).getWarning("0"),
			"kept for the next start");

		// a node that is no device
		assertTrue(apply("gone", new ThresholdData("0", "50", "45", "60", "55")).isDeviceDeleted());
	}
}
