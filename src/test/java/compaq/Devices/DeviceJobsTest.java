package compaq.Devices;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestDatabase.count;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.dataCollection.CollectDMIDataComponent;
import compaq.Devices.polling.DMIStatusPolling;
import compaq.Devices.polling.DMIStatusPollingComponent;
import compaq.Devices.polling.SNMPStatusPolling;
import compaq.Devices.polling.SNMPStatusPollingComponent;
import compaq.Discovery.BeginDiscoveryEvent;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.IpDiscoveryHandler;
import compaq.Discovery.WebServerDiscoveryHandler;
import compaq.Discovery.components.WebServerDiscoveryDriver;
import compaq.NetworkingProducts.Identification.IdentificationComponent;
import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.SystemCapabilities;
import compaq.database.GlobalSettings;
import compaq.main.InsightXE;
import compaq.protocol.snmp.trap.GenericTrapNoticeHandler;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.ManagedDevice;
import testsupport.TestDatabase;

/**
 * The device jobs on the server as -init and the program's start set it up, with the shipped
 * constructions and settings (the trap port moved to a free one, DMI and IPX discovery on), and
 * the device's web agent (stubs, webagent.WebAgent): discovery of the managed device 127.0.0.1, its
 * status polled, its agent's pages through the agent proxies, its identification by its system
 * object id, its DMI status and data, a trap from it to a notice, its deletion, and the discovery
 * of the cluster's nodes.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceJobsTest
{
	/**
	 * Free ports picked in startServer. trapPort becomes SnmpTrapPort and is the port the snmptrap
	 * command sends to.
	 */
	static int trapPort;
	/**
	 * Given to httpd.props as the port of the program's web server. The agent-proxy and
	 * web-server-probe tests reach the server through it.
	 */
	static int httpPort;

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat" })
			TestDatabase.copy(f);
		// The test requires init to return 0 before the settings files are changed.
		assertEquals(0, TestDatabase.init());

		trapPort = TestDatabase.freePort(true);
		TestDatabase.setting("globalsettings.props", "SnmpTrapPort", Integer.toString(trapPort));
		TestDatabase.setting("globalsettings.props", "dmi_check_state", "checked");
		TestDatabase.setting("globalsettings.props", "ipx_check_state", "checked");
		httpPort = TestDatabase.freePort(false);
		TestDatabase.setting("httpd.props", "port", Integer.toString(httpPort));
		new File(TestDatabase.ROOT, "ui").mkdirs();
		for (String f : new String[] { "config/userinfo/administrator", "construction" })
			TestDatabase.copy(f);
		ManagedDevice.start();
		ManagedDevice.startWebAgent();

		// Starts the program with -x device-jobs, then waits up to about 10 seconds for the
		// httpServer capability. If it never appears the setup does not fail; the tests that need
		// it fail later.
		InsightXE.main(new String[] { "-x", "device-jobs" });
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
	}

	@Test
	@Order(1)
	void discoveryFindsTheManagedDeviceByItsSnmpAnswers() throws Exception
	{
		assertNull(Device.getDeviceById(Integer.valueOf(1)), "no device yet, and none is kept for its key");
		InterconnectEngine.maEngine.fireEvent(new BeginDiscoveryEvent(this));
		Device d = null;
		// Keeps polling while the device is missing or its SNMP flag is not yet 1, and looks the
		// device up again on each pass.
		for (int i = 0; i < 100 && (d == null || d.getSnmpEnabled() != 1); i++)
		{
			Thread.sleep(100);
			d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		}
		assertNotNull(d, "a device for 127.0.0.1");
		assertSame(d, Device.getDeviceById(Integer.valueOf(d.getDeviceDbKey())));
		assertEquals(1, d.getSnmpEnabled());
		assertEquals("insightxe-device", d.getDeviceName(Device.DEVICE_NAME_SNMP));
		assertEquals("0011223344556677000102030405060F", d.getDeviceGuid());
		assertEquals(DeviceStatusType.NOSTATUS, d.getDeviceStatus(Device.StatusSourceOverall));
		assertNotNull(d.getDeviceUrl(DeviceUrlType.getUrlTypeByName(Device.DEVICE_URLTYPE_SNMPSETUP)));

		// the web agent found by HTTP, and its management modules as links
		for (int i = 0; i < 50 && d.getDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmmo.dmiagent")) == null; i++)
			Thread.sleep(100);
		assertEquals(1, d.getHttpEnabled());
		DeviceUrl agent = d.getDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmmo.webagent"));
		assertEquals("http://127.0.0.1:2301/webagent", agent.getUrl(d));
		assertEquals("Management Module webagent", agent.getUrlDescription(), "a link text registered while the server runs");
		assertNull(DeviceUrlType.getUrlTypeByName("compaq.hmmo.Proxy"), "hidden");
		// Discovery must also record exactly one Insight.DiscoveredDevice notice for this device's
		// key.
		assertEquals(1, count("select count(*) from notices n, noticeType t where n.NoticeType = t.noticeType"
			+ " and t.TypeId = 'Insight.DiscoveredDevice' and n.Device = " + d.getDeviceDbKey()));
	}

	@Test
	@Order(2)
	void dmiAndIpxDiscoveryWithTheirBoxesCheckedFindTheSameDevice() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		// Waits up to about 10 seconds for both the DMI flag and at least one IPX address.
		for (int i = 0; i < 100 && (d.getDmiEnabled() != 1 || d.getIpxAddressCount() == 0); i++)
			Thread.sleep(100);
		assertEquals(1, d.getDmiEnabled(), "the DMI service provider answers");
		assertEquals("00000177:000000000001", d.getIpxAddress(0), "the IPX server of the loopback is the device");
		assertEquals(1, count("select count(*) from devices where DMI = 1"));
		assertEquals(1, count("select count(*) from IPXAddress where IPXAddress = '00000177:000000000001'"));
	}

	@Test
	@Order(3)
	void statusPollingStartedAgainAfterAStopPollsTheDevice() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		SNMPStatusPollingComponent polling = new SNMPStatusPollingComponent();
		// The component is started, stopped and started again before use, so polling must still
		// work after a restart.
		polling.start();
		polling.stop();
		polling.start();
		polling.setDevice(d);
		assertTrue(polling.determineOutputState(true));
		// Waits until the ISAgents status source leaves NOSTATUS, and stops polling before the
		// statuses are read.
		for (int i = 0; i < 100 && d.getDeviceStatus(SNMPStatusPolling.statusSrcISAgents) == DeviceStatusType.NOSTATUS; i++)
			Thread.sleep(100);
		polling.stop();
		assertEquals(DeviceStatusType.NORMAL, d.getDeviceStatus(SNMPStatusPolling.statusSrcMIBII));
		assertEquals(DeviceStatusType.NORMAL, d.getDeviceStatus(SNMPStatusPolling.statusSrcISAgents), "health 232.11.2.10.1.0 is 2");
		assertEquals(DeviceStatusType.NORMAL, d.getDeviceStatus(Device.StatusSourceOverall));
		assertNotNull(d.getDeviceUrl(SNMPStatusPolling.deviceUrlSnmpView));
		assertEquals(1, count("select count(*) from devices where OverallStatus = 1"));
	}

	@Test
	@Order(4)
	void theAgentProxiesForwardToTheWebAgent() throws Exception
	{
		// agentproxy2, a resource of the server's web server, at the link of the device's agents
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		String link = d.getDeviceUrl(SNMPStatusPolling.deviceUrlSnmpView).getUrl(d);
		// The link is relative and carries the device's key. The request adds the server's own
		// host and httpPort in front of it.
		assertEquals("/servlet/agentproxy2/localhost/snmp/" + d.getDeviceDbKey() + "/index.tpl", link);
		URLConnection c = new URL("http://localhost:" + httpPort + link + "?a=1").openConnection();
		// Basic authentication as the administrator user copied into config/userinfo in
		// startServer.
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes()));
		String page = new String(c.getInputStream().readAllBytes());
		// The page must show the forwarded path with its query, under /webagent/remote, and the
		// device, community and name line.
		assertTrue(page.contains("<h1>/webagent/remote/index.tpl?a=1</h1>") && page.contains("Device 127.0.0.1, community public, CPQ"), page);
		// a machine in the path that the links don't name is neither asked nor told the community
		ServerSocket other = new ServerSocket(2301, 5, InetAddress.getByName("127.0.0.2"));
		other.setSoTimeout(1000);
		HttpURLConnection h = (HttpURLConnection) new URL("http://localhost:" + httpPort + link.replace("localhost", "127.0.0.2")).openConnection();
		h.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes()));
		h.setReadTimeout(5000);
		assertEquals(500, h.getResponseCode());

		// agentproxy in Jetty, as config/agentproxy.xml sets it up
		XmlConfiguration xml = new XmlConfiguration(Resource.newResource(new File(TestDatabase.REPO, "config/agentproxy.xml")));
		// Port 0 lets Jetty pick a free port, which is read back from its first connector.
		xml.getProperties().put("agentproxy.port", "0");
		Server jetty = (Server) xml.configure();
		jetty.start();
		try
		{
			int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
			c = new URL("http://127.0.0.1:" + port + "/servlet/agentproxy/localhost/dmi/" + d.getDeviceDbKey() + "/a/b.htm").openConnection();
			page = new String(c.getInputStream().readAllBytes());
			assertTrue(page.contains("<h1>/dmiagent/remote/a/b.htm</h1>"), page);
			h = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/servlet/agentproxy/127.0.0.2/dmi/" + d.getDeviceDbKey() + "/a/b.htm").openConnection();
			h.setReadTimeout(5000);
			assertEquals(502, h.getResponseCode());
			assertThrows(SocketTimeoutException.class, () -> other.accept());
		}
		finally
		{
			jetty.stop();
			other.close();
		}
	}

	@Test
	@Order(5)
	void identificationKnowsTheDeviceByItsSystemObjectIdFromTheShippedData() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		IdentificationComponent identification = new IdentificationComponent();
		// Calls constructionStarting and constructionCompleted around determineOutputState, as
		// happens when a construction runs the component.
		identification.constructionStarting(null);
		identification.setDevice(d);
		assertTrue(identification.determineOutputState(true));
		identification.constructionCompleted(null);
		// The shipped identification data must mark the device as a cluster, with the product name
		// Loopback cluster.
		assertEquals(Device.DEVICE_PRODUCTTYPE_CLUSTER, d.getProductType());
		assertEquals(1, count("select count(*) from DB_DeviceInfoEx where ProductName = 'Loopback cluster'"));
	}

	@Test
	@Order(6)
	void dmiStatusPollingAndDataCollectionReadTheDmiServiceProvider() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		DMIStatusPollingComponent polling = new DMIStatusPollingComponent();
		polling.start();
		polling.setDevice(d);
		assertTrue(polling.determineOutputState(true));
		polling.stop();
		assertEquals(DeviceStatusType.NORMAL, d.getDeviceStatus(DMIStatusPolling.statusSrcDMI), "Current Error Status 3");
		assertNotNull(d.getDeviceUrl(DMIStatusPolling.deviceUrlDmiView), "a Compaq DMI agent");

		CollectDMIDataComponent collection = new CollectDMIDataComponent();
		collection.start();
		collection.setDevice(d);
		assertTrue(collection.determineOutputState(true));
		// Collection writes its rows later, so the CPU table is polled for up to about 5 seconds
		// before the component is stopped.
		for (int i = 0; i < 50 && count("select count(*) from DB_DeviceCpu") == 0; i++)
			Thread.sleep(100);
		collection.stop();
		assertEquals(1, count("select count(*) from DB_DeviceInfoEx where TotalMemory = 262144 and SerialNumber = 'SN-LOOPBACK-1'"
			+ " and OSName = 'Debian GNU/Linux' and ROMVersion = '1.00'"));
		assertEquals(1, count("select count(*) from DB_DeviceCpu where CpuIndex = 0 and CpuName = 'x86-64' and CpuSpeed = 2000"));
	}

	@Test
	@Order(7)
	void aTrapFromTheDeviceBecomesANoticeWithItsVariables() throws Exception
	{
		Process p = new ProcessBuilder("snmptrap", "-v1", "-c", "public", "127.0.0.1:" + trapPort, ".1.3.6.1.4.1.8072",
				"127.0.0.1", "2", "0", "", ".1.3.6.1.2.1.2.2.1.1.2", "i", "2", ".1.3.6.1.2.1.2.2.1.8.2", "i", "2")
			.inheritIO().start();
		// Exit code 0 means snmptrap sent the trap. The loop below waits for both variable rows to
		// be stored.
		assertEquals(0, p.waitFor());
		for (int i = 0; i < 50 && count("select count(*) from trapVarbindData") < 2; i++)
			Thread.sleep(100);
		assertEquals(1, count("select count(*) from trapData d, notices n, noticeType t where d.notice_id = n.NoticeId"
			+ " and n.NoticeType = t.noticeType and t.TypeId = 'Trap.linkDown' and d.trap_id = 3 and d.varbind_rec_count = 2"));
		// The second variable's OID and value 2 must be stored. The cast compares the stored value
		// as text.
		assertEquals(1, count("select count(*) from trapVarbindData v, trapData d where v.trap_rec_id = d.rec_id"
			+ " and v.varbind_number = 2 and v.varbind_oid = '1.3.6.1.2.1.2.2.1.8.2' and cast(v.value as varchar) = '2'"));

		// its raw form, as an operation on the notice reads it, while the notice is not fixed
		NoticeObject notice = NoticeObject.getNotice(count("select notice_id from trapData"));
		Hashtable raw = new Hashtable();
		new GenericTrapNoticeHandler().generateRaw(notice, raw);
		assertNotNull(raw.get("GENERATED"));
		assertNull(raw.get("FIXED"));
	}

	@Test
	@Order(8)
	void deletionRemovesTheDeviceItsRowsAndItsNotices() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		Vector keys = new Vector();
		keys.addElement(Integer.valueOf(d.getDeviceDbKey()));
		// Asks for the deletion through a named request whose data is a Vector of device keys, and
		// waits up to 20 seconds for the reply. The reply's data is a Vector of DeletedDeviceInfo,
		// and the one for this key is read.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(
			new NetAutomationEventRequest(this, "compaq.DeleteDevicesRequest", keys), 20000);
		DeletedDeviceInfo info = (DeletedDeviceInfo) ((Vector) ((GenericEvent) reply).getData()).elementAt(0);
		assertTrue(info.getDeletedState());
		assertTrue(d.isDeviceDeleted());
		assertNull(Device.getDeviceByIpAddress(ManagedDevice.ADDRESS));
		// Every listed table must be empty afterwards, including the notices and the trap rows
		// from the earlier tests.
		String[] tables = { "devices", "IPAddress", "IPXAddress", "deviceNames", "DB_DeviceInfoEx", "DB_DeviceCpu", "notices", "trapData", "trapVarbindData" };
		for (int i = 0; i < tables.length; i++)
			assertEquals(0, count("select count(*) from " + tables[i]), tables[i]);
	}

	/** The cluster's nodes are servers of their own: a discovery of the three finds three devices. */
	@Test
	@Order(9)
	void discoveryOfTheClusterAndItsNodesFindsThreeServers() throws Exception
	{
		// Widens the inclusion range to three addresses. The device deleted in the previous test
		// is found again together with the two nodes, and three distinct GUIDs show that each node
		// is a device of its own.
		GlobalSettings.setProperty("inclusion_range_string", "127.0.0.1-127.0.0.3");
		InterconnectEngine.maEngine.fireEvent(new BeginDiscoveryEvent(this));
		// Waits up to 30 seconds for all three devices to have SNMP enabled.
		for (int i = 0; i < 300 && count("select count(*) from devices where SNMP = 1") < 3; i++)
			Thread.sleep(100);
		assertEquals(3, count("select count(*) from devices where SNMP = 1"));
		assertEquals(3, count("select count(distinct GUID) from devices"));
		for (int n = 1; n <= 3; n++)
			assertNotNull(Device.getDeviceByIpAddress("127.0.0." + n));
	}

	/** The pinger's threads share one queue: each address of the range is pinged, and found, once. */
	@Test
	@Order(10)
	void discoveryOfARangeFindsEachAddressOnce() throws Exception
	{
		Vector found = new Vector();
		// Records the address of each discovered-device event whose handler is an
		// IpDiscoveryHandler. The sink is registered for event id 10.
		AutomationListener sink = (AutomationEvent e) -> {
			if (((DiscoveredDeviceEvent) e).getDiscoveryHandler() instanceof IpDiscoveryHandler ip)
				found.addElement(ip.getIpAddress());
		};
		InterconnectEngine.maEngine.addEventSink(sink, 10);
		GlobalSettings.setProperty("inclusion_range_string", "127.0.0.1-127.0.0.60");
		InterconnectEngine.maEngine.fireEvent(new BeginDiscoveryEvent(this));
		for (int i = 0; i < 300 && found.size() < 60; i++)
			Thread.sleep(100);
		// Waits one more second after 60 addresses arrive, so that any duplicate would still be
		// counted.
		Thread.sleep(1000);
		InterconnectEngine.maEngine.removeEventSink(sink, 10);
		for (int n = 1; n <= 60; n++)
			assertTrue(found.contains("127.0.0." + n), "127.0.0." + n + " in " + found);
		// All 60 addresses present and a size of exactly 60 means no address was found twice.
		assertEquals(60, found.size(), found.toString());
	}

	/** HTTP discovery's web server probe takes its ports from config/wsdisc.props: "<port>=<name>, <enabled>". */
	@Test
	@Order(11)
	void webServerDiscoveryProbesTheEnabledPortsOnly() throws Exception
	{
		Vector ports = new Vector();
		AutomationListener sink = (AutomationEvent e) -> {
			if (((DiscoveredDeviceEvent) e).getDiscoveryHandler() instanceof WebServerDiscoveryHandler w)
				ports.addElement(w.getPort());
		};
		InterconnectEngine.maEngine.addEventSink(sink, 10);
		File settings = new File("config/wsdisc.props");
		// Enables httpPort and disables 2301, the web agent's port from the agent link in the
		// first test. The file is deleted in finally, so it exists only for the driver call.
		Files.write(settings.toPath(), (httpPort + "=Management server, true\n2301=Agent pages, false\n").getBytes());
		try
		{
			new WebServerDiscoveryDriver(Device.getDeviceByIpAddress(ManagedDevice.ADDRESS)).determineOutputState(true);
		}
		finally
		{
			settings.delete();
		}
		for (int i = 0; i < 50 && ports.isEmpty(); i++)
			Thread.sleep(100);
		// Waits a further half second after the first port arrives, so that a probe of the
		// disabled port would also have been recorded.
		Thread.sleep(500);
		InterconnectEngine.maEngine.removeEventSink(sink, 10);
		// Only httpPort may be reported, as a one-element list.
		assertEquals(List.of(httpPort), ports, "the web agent's port is disabled");
	}
}
