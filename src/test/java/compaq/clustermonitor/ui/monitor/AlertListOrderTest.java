/*
 * Feeds CmxResponse alerts straight into AlertListElementProsessor and reads its sorted
 * enumeration back as one line of node names, so the ordering rule shows as a single string.
 * Higher status comes first and equal status comes oldest first, with 300 ranking together with
 * 100. A later response for the same CMX replaces the earlier entry, and a status of 200 removes
 * it.
 */
package compaq.clustermonitor.ui.monitor;

import static org.junit.jupiter.api.Assertions.*;

import compaq.clustermonitor.cmx.CmxResponse;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The order of the monitor's alert list (AlertListPredicate through AlertListElementProsessor).
 */
class AlertListOrderTest
{
	/**
	 * All alerts share the CMX, cluster and users and differ only in node, status and minute; the
	 * minute is used for both time values, and the node name labels the entry in order's output.
	 */
	static CmxResponse alert(String node, int status, int minute)
	{
		GregorianCalendar at = new GregorianCalendar(1999, 5, 1, 12, minute);
		return new CmxResponse("CPU", "admin", "clus", node, "admin", status, "", new Vector(), new Vector(), at, at);
	}

	static String order(AlertListElementProsessor list)
	{
		String s = "";
		for (Enumeration e = list.getSortedListElements(); e.hasMoreElements();)
			s += ((AlertListElement)e.nextElement()).getNodeName() + " ";
		return s.trim();
	}

	@Test
	void mostCriticalFirstThenOldestFirst() throws Exception
	{
		AlertListElementProsessor list = new AlertListElementProsessor();
		list.addCmxResponse(alert("minorNew", 400, 30));
		list.addCmxResponse(alert("unknown", 100, 10));
		list.addCmxResponse(alert("critical", 600, 40));
		list.addCmxResponse(alert("minorOld", 400, 20));
		list.addCmxResponse(alert("other", 300, 5));
		list.addCmxResponse(alert("major", 500, 50));
		// Worked order: 600, then 500, then the two 400s by minute (20 before 30), then 300 at
		// minute 5 before 100 at minute 10, because those two share a rank and the earlier one
		// leads.
		assertEquals("critical major minorOld minorNew other unknown", order(list), "300 ranks with 100");

		// a newer status of the same CMX replaces its entry; back to normal (200) removes it
		list.addCmxResponse(alert("unknown", 600, 1));
		list.addCmxResponse(alert("major", 200, 55));
		assertEquals("unknown critical minorOld minorNew other", order(list));
	}
}
