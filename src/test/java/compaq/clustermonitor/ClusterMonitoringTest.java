/*
 * Runs the cluster monitor's managers on the shared engine and checks them from the outside.
 * Before any test, a fixture is built, the MAM and CMX event managers are registered, and four
 * vectors are taken that the tests read as the CPU, DISK and MSCS requests and the UI responses
 * sent under those event names. Tests send requests through InterconnectEngine.maEngine and either
 * wait for the reply or poll the vectors. Every test that starts monitoring logs out and empties
 * the three request vectors afterwards, so the next test's counts start again from zero.
 */
package compaq.clustermonitor;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Security.SessionList;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxResourceInst;
import compaq.clustermonitor.cmx.cpucmx.CpuCmx;
import compaq.clustermonitor.cmx.cpucmx.CpuCmxProperties;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcValue;
import compaq.clustermonitor.identification.ClusterIdentifyComp;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxEventManager;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.automation.MAMEventManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.database.DatabaseManager;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cluster monitor's managers on the engine: configuration requests, a user's monitoring from
 * start to logout, a CMX status rolled up and raised as a notice, and the identification of a
 * plain server.
 */
class ClusterMonitoringTest
{
	/**
	 * Shared by all tests and filled from other threads, so tests poll them with await rather than
	 * reading them once.
	 */
	static Vector cpu, disk, mscs, uiResponses;

	/**
	 * Runs once, before any test: the fixture must exist before the managers register, and the
	 * managers must be registered before anything is fired at the engine.
	 */
	@BeforeAll
	static void managers() throws Exception
	{
		ClusterFixture.create();
		new MAMEventManager().registerEvents();
		new CmxEventManager().registerEvents();
		cpu = ClusterFixture.collect("compaq.clustermonitor.CPU");
		disk = ClusterFixture.collect("compaq.clustermonitor.DISK");
		mscs = ClusterFixture.collect("compaq.clustermonitor.MSCS");
		uiResponses = ClusterFixture.collect("compaq.clustermonitor.UIResponse");
		// before any test starts a scope: a logout before any monitoring is nothing to the monitor
		assertDoesNotThrow(() -> SessionList.sessionList.removeSession(login("guest")));
	}

	/**
	 * Each call makes a new ADMIN-class user on the loopback address and adds the session to the
	 * global SessionList. Starting a scope and logging out both go through that list.
	 */
	static UserSession login(String user)
	{
		UserSession session = new UserSession(new WbemUser(1, user, UserClass.ADMIN, new byte[0], true),
			InetAddress.getLoopbackAddress());
		SessionList.sessionList.addSession(session);
		return session;
	}

	/**
	 * Wraps a UI request of the given type in an engine event. The UUID is always 7, and the first
	 * test checks that the reply echoes it. A null param sends a null parameter array instead of
	 * an empty one, and a null session is allowed.
	 */
	static NetAutomationEventRequest request(UserSession session, int type, String param)
	{
		NetAutomationEventRequest e = new NetAutomationEventRequest(new Object(), "compaq.clustermonitor.UIRequest",
			new ClientNetRequest(type, 7, param == null ? null : new String[] { param }, null));
		e.setSession(session);
		return e;
	}

	/** The requests named request of the cluster or node. */
	static Vector requests(Vector all, String request, String node)
	{
		Vector found = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			CmxRequest r = (CmxRequest)all.elementAt(i);
			// A null node matches only requests whose node name is null, which is how the
			// cluster-wide MSCS requests are picked out. A node name matches only requests for
			// that same node.
			if (r.getRequest().equals(request) && (node == null ? r.getNodeName() == null : node.equals(r.getNodeName())))
				found.addElement(r);
		}
		return found;
	}

	/** Waits up to 5 s for n such requests and returns them. */
	static Vector await(Vector all, String request, String node, int n) throws InterruptedException
	{
		// Polls at most 50 times at 100 ms, so about 5 s. It returns whatever it found even when
		// that is fewer than n, so the caller's own assertions decide whether the wait failed.
		for (int i = 0; i < 50 && requests(all, request, node).size() < n; i++)
			Thread.sleep(100);
		return requests(all, request, node);
	}

	/** Logs the session out and waits for the stops of its monitors. */
	static void logout(UserSession session) throws InterruptedException
	{
		// Only waits for the stops and asserts nothing; callers that care about the stops check
		// the counts themselves.
		SessionList.sessionList.removeSession(session);
		await(mscs, "Stop", null, 1);
		await(cpu, "Stop", "nodeB", 1);
		await(disk, "Stop", "nodeA", 1);
	}

	@Test
	void aClusterProfileIsAnsweredAndAnUnknownClusterGetsItsError() throws Exception
	{
		// The session is null here, and the reply is expected within 5000 ms. A known cluster
		// gives response type 2006 with error code 100, and the profile lists its two nodes.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(request(null, 1006, "Name=clus"), 5000);
		ClientNetResponse resp = (ClientNetResponse)((GenericEvent)reply).getData();
		assertEquals(2006, resp.getResponseType());
		assertEquals(100, resp.getErrorCode());
		assertEquals(7, resp.getUUID());
		ClusterProfile profile = (ClusterProfile)resp.getData();
		assertEquals("clus", profile.getName());
		assertEquals("Pat", profile.getContact().trim());
		assertEquals(2, profile.getNodeProfileList().size());

		// An unknown cluster gives the same response type but error code 101 and no data. Its
		// error string becomes the assertion message.
		reply = InterconnectEngine.maEngine.waitForEvent(request(null, 1006, "Name=nosuch"), 5000);
		resp = (ClientNetResponse)((GenericEvent)reply).getData();
		assertEquals(2006, resp.getResponseType());
		assertEquals(101, resp.getErrorCode(), resp.getErrorString());
		assertNull(resp.getData());
	}

	@Test
	void startingAUsersScopeStartsItsMonitorsAndTheLastLogoutStopsThem() throws Exception
	{
		UserSession session = login("admin");
		// The same request type without a "Name=" parameter is refused with 107 before any monitor
		// starts.
		GenericEvent refused = (GenericEvent)InterconnectEngine.maEngine.waitForEvent(request(session, 1030, null), 5000);
		assertEquals(107, ((ClientNetResponse)refused.getData()).getErrorCode(), "no scope named");
		// fireEvent does not wait for a reply. The only sign that the scope started is the CMX
		// requests appearing in the vectors, hence the awaits.
		InterconnectEngine.maEngine.fireEvent(request(session, 1030, "Name=admin"));
		await(cpu, "Start", "nodeB", 1);
		await(disk, "Start", "nodeA", 1);
		// MSCS starts once for the whole cluster, with a null node name, while CPU starts on both
		// nodes and DISK on nodeA.
		assertEquals(1, await(mscs, "Start", null, 1).size(), "the cluster CMX on the cluster");
		CmxRequest start = (CmxRequest)requests(mscs, "Start", null).firstElement();
		assertEquals("clus", start.getClusterName());
		assertEquals("127.0.0.1", start.getClusterAddress());
		assertEquals("admin", start.getScopeId());
		assertEquals(1, requests(cpu, "Start", "nodeA").size());
		assertEquals(1, requests(cpu, "Start", "nodeB").size());
		assertEquals(1, requests(disk, "Start", "nodeA").size());
		// The same node address that cpuReply later answers from.
		assertEquals("127.0.0.2", ((CmxRequest)requests(disk, "Start", "nodeA").firstElement()).getNodeAddress());

		logout(session);
		assertEquals(1, requests(mscs, "Stop", null).size());
		assertEquals(1, requests(cpu, "Stop", "nodeB").size());
		assertEquals(1, requests(disk, "Stop", "nodeA").size());
		// Emptied so the next test's awaits for one Start or Stop are not met by this test's
		// requests.
		cpu.removeAllElements();
		disk.removeAllElements();
		mscs.removeAllElements();
	}

	static DcReply cpuReply(CpuCmx cmx, String utilization) throws Exception
	{
		DcReply reply = Dc.dataCollector.MakeReplyObject("127.0.0.2", cmx.getAsnNumber(), cmx.getRequestType());
		reply.getResponseWithId("revMajor").addValue(new DcValue("1.3.6.1.4.1.232.11.1.1.0", "INTEGER", "1"));
		reply.getResponseWithId("revMinor").addValue(new DcValue("1.3.6.1.4.1.232.11.1.2.0", "INTEGER", "4"));
		reply.getResponseWithId("CpuIndex").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.1.0", "INTEGER", "0"));
		reply.getResponseWithId("CpuUtilFiveMin").addValue(new DcValue("1.3.6.1.4.1.232.11.2.3.1.1.3.0", "INTEGER", utilization));
		return reply;
	}

	/** The status pushed to the browser last. */
	static CmxToUIStatus lastStatus(int count) throws Exception
	{
		// Asserts the exact count, so an extra status pushed to the browser fails the test, not
		// only a missing one. The last response must have type 2030.
		ClusterFixture.await(uiResponses, count);
		assertEquals(count, uiResponses.size());
		ClientNetResponse resp = (ClientNetResponse)uiResponses.lastElement();
		assertEquals(2030, resp.getResponseType());
		return (CmxToUIStatus)resp.getData();
	}

	@Test
	void aCpuPastItsThresholdRaisesANodeNoticeAndRollsUpUntilItIsBackToNormal() throws Exception
	{
		UserSession session = login("admin");
		InterconnectEngine.maEngine.fireEvent(request(session, 1030, "Name=admin"));
		CmxRequest start = (CmxRequest)await(cpu, "Start", "nodeA", 1).firstElement();
		await(mscs, "Start", null, 1);
		// Cleared after the scope has started, so lastStatus counts only the statuses caused by
		// the replies fed in below.
		uiResponses.removeAllElements();

		// the CPU CMX's resource and view for the request, as its Start makes them
		CpuCmx cmx = new CpuCmx();
		CmxResourceInst node = new CmxResourceInst("nodeA", "127.0.0.2", 2);
		node.attachTo(cmx);
		node.addResourceView(start, new CpuCmxProperties(cmx));

		node.updateStatusForAll(cmx.extractValueObject(cpuReply(cmx, "55"))); // 85 %, critical 80
		// With the utilization past critical, 500 shows on the CMX, the node and the cluster
		// alike.
		CmxToUIStatus status = lastStatus(1);
		assertEquals("CPU", status.getCmxResponse().getCmxName());
		assertEquals(500, status.getCmxResponse().getStatus());
		assertEquals(500, status.getNodeStatus());
		assertEquals(500, status.getClusterStatus());
		// Joins each notice to its type and its problem text. Exactly one row is expected: a major
		// CM.Node notice on nodeA's device.
		Connection c = DatabaseManager.theDatabase.getConnection("ClusterMonitoringTest");
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery("select n.NoticeSeverity, n.Device, t.TypeId, p.Comments from notices n, noticeType t,"
			+ " cmProblemText p where n.NoticeType = t.noticeType and p.NoticeId = n.NoticeId");
		assertTrue(rs.next(), "a notice with its problem text");
		assertEquals(compaq.OperationalGroup.NoticeSeverity.MAJOR.ord, rs.getInt(1));
		assertEquals(Device.getDeviceByName("nodeA").getDeviceDbKey(), rs.getInt(2));
		assertEquals("CM.Node", rs.getString(3).trim());
		assertTrue(rs.getString(4).contains("Processor 0 on node nodeA of cluster clus crossed major threshold"), rs.getString(4));
		assertFalse(rs.next());

		// The same node falls back to 200 at every level. The count of notices stays at 1, so only
		// the rise past the threshold wrote one.
		node.updateStatusForAll(cmx.extractValueObject(cpuReply(cmx, "28"))); // 40 %
		status = lastStatus(2);
		assertEquals(200, status.getCmxResponse().getStatus());
		assertEquals(200, status.getNodeStatus(), "the node's DISK has no status yet");
		assertEquals(200, status.getClusterStatus());
		rs = s.executeQuery("select count(*) from notices");
		rs.next();
		assertEquals(1, rs.getInt(1), "back to normal raises no notice");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);

		// Logs out and clears the vectors as the scope test does, so the later tests start from
		// empty vectors.
		logout(session);
		cpu.removeAllElements();
		disk.removeAllElements();
		mscs.removeAllElements();
	}

	@Test
	void aPlainServerIsNotIdentifiedAsACluster() throws Exception
	{
		// For a device that is not a cluster, the test expects determineOutputState(false) to
		// report false and the product type to read 1 afterwards.
		Device server = Device.getDeviceByName("server1");
		ClusterIdentifyComp identify = new ClusterIdentifyComp();
		identify.setDevice(server);
		assertFalse(identify.determineOutputState(false));
		assertEquals(1, server.getProductType());
	}
}
