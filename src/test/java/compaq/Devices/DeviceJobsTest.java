package compaq.Devices;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestDatabase.count;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.polling.SNMPStatusPolling;
import compaq.Devices.polling.SNMPStatusPollingComponent;
import compaq.Discovery.BeginDiscoveryEvent;
import compaq.NetworkingProducts.Identification.IdentificationComponent;
import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.SystemCapabilities;
import compaq.database.DatabaseManager;
import compaq.main.InsightXE;
import compaq.protocol.snmp.trap.GenericTrapNoticeHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Base64;
import java.util.Hashtable;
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
 * constructions and settings (the trap port moved to a free one), with a local web server on port
 * 2301 standing for the device's web agent: discovery of the managed device 127.0.0.1, its status
 * polled, its agent's pages through the agent proxies, its identification by its system object id,
 * a trap from it to a notice, and its deletion.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceJobsTest
{
	static int trapPort;
	static int httpPort;
	static Vector agentRequests = new Vector();

	/**
	 * A local web server standing for the device's Insight web agent on port 2301: it answers the
	 * discovery's version request, a status report naming one management module and one hidden
	 * one, and any page under /webagent/remote with the proxy's headers in it.
	 */
	static void startWebAgent() throws Exception
	{
		HttpServer agent = HttpServer.create(new InetSocketAddress("127.0.0.1", 2301), 10);
		agent.createContext("/", (HttpExchange x) -> {
			String path = x.getRequestURI().toString();
			agentRequests.addElement(x.getRequestMethod() + " " + path);
			String body = "";
			if (path.equals("/Proxy/Version"))
				body = "Version=4.22\r\n";
			else if (path.startsWith("/Proxy/StatusReport"))
				body = "ISAPIExtension=/vca\r\nName=Version Control\r\nISAPIExtension=/secret\r\nHidden=Yes\r\n";
			else if (path.startsWith("/webagent/remote/"))
				body = "<html><title>Agent</title>" + path + " for " + x.getRequestHeaders().getFirst("INSIGHT_MACHINE") + " "
					+ x.getRequestHeaders().getFirst("INSIGHT_COMMUNITY") + " " + x.getRequestHeaders().getFirst("INSIGHT_DEVICE") + "</html>";
			x.getRequestBody().readAllBytes();
			byte[] b = body.getBytes();
			x.sendResponseHeaders(body.length() == 0 ? 404 : 200, b.length == 0 ? -1 : b.length);
			if (b.length > 0)
				x.getResponseBody().write(b);
			x.close();
		});
		agent.start();
	}

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat" })
			TestDatabase.copy(f);
		assertEquals(0, TestDatabase.init());

		trapPort = TestDatabase.freePort(true);
		TestDatabase.setting("globalsettings.props", "SnmpTrapPort", Integer.toString(trapPort));
		httpPort = TestDatabase.freePort(false);
		TestDatabase.setting("httpd.props", "port", Integer.toString(httpPort));
		new File(TestDatabase.ROOT, "ui").mkdirs();
		for (String f : new String[] { "config/userinfo/administrator", "construction" })
			TestDatabase.copy(f);
		ManagedDevice.start();
		startWebAgent();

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
		for (int i = 0; i < 50 && d.getDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmmo.vca")) == null; i++)
			Thread.sleep(100);
		assertEquals(1, d.getHttpEnabled());
		DeviceUrl vca = d.getDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmmo.vca"));
		assertEquals("http://127.0.0.1:2301/vca", vca.getUrl(d));
		assertEquals("Management Module vca", vca.getUrlDescription(), "a link text registered while the server runs");
		assertNull(DeviceUrlType.getUrlTypeByName("compaq.hmmo.secret"));
		assertEquals(1, count("select count(*) from notices n, noticeType t where n.NoticeType = t.noticeType"
			+ " and t.TypeId = 'Insight.DiscoveredDevice' and n.Device = " + d.getDeviceDbKey()));
	}

	@Test
	@Order(2)
	void statusPollingStartedAgainAfterAStopPollsTheDevice() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		SNMPStatusPollingComponent polling = new SNMPStatusPollingComponent();
		polling.start();
		polling.stop();
		polling.start();
		polling.setDevice(d);
		assertTrue(polling.determineOutputState(true));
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
	@Order(3)
	void theAgentProxiesForwardToTheWebAgent() throws Exception
	{
		// agentproxy2, a resource of the server's web server, at the link of the device's agents
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		String link = d.getDeviceUrl(SNMPStatusPolling.deviceUrlSnmpView).getUrl(d);
		assertEquals("/servlet/agentproxy2/localhost/snmp/" + d.getDeviceDbKey() + "/index.tpl", link);
		URLConnection c = new URL("http://localhost:" + httpPort + link + "?a=1").openConnection();
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes()));
		assertEquals("<html><title>Agent</title>/webagent/remote/index.tpl?a=1 for 127.0.0.1 public CPQ</html>",
			new String(c.getInputStream().readAllBytes()));

		// agentproxy in Jetty, as config/agentproxy.xml sets it up
		XmlConfiguration xml = new XmlConfiguration(Resource.newResource(new File(TestDatabase.REPO, "config/agentproxy.xml")));
		xml.getProperties().put("agentproxy.port", "0");
		Server jetty = (Server) xml.configure();
		jetty.start();
		try
		{
			int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
			c = new URL("http://127.0.0.1:" + port + "/servlet/agentproxy/localhost/dmi/" + d.getDeviceDbKey() + "/a/b.htm").openConnection();
			c.getInputStream().close();
			assertEquals("GET /dmiagent/remote/a/b.htm", agentRequests.lastElement());
		}
		finally
		{
			jetty.stop();
		}
	}

	@Test
	@Order(4)
	void identificationKnowsTheDeviceByItsSystemObjectId() throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("DeviceJobsTest");
		Statement s = c.createStatement();
		s.executeUpdate("insert into networkingProductsSysObjectIds values ('1.3.6.1.4.1.232', 5, 'Test Router')");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		IdentificationComponent identification = new IdentificationComponent();
		identification.constructionStarting(null);
		identification.setDevice(d);
		assertTrue(identification.determineOutputState(true));
		identification.constructionCompleted(null);
		assertEquals(Device.DEVICE_PRODUCTTYPE_ROUTER, d.getProductType());
		assertEquals(1, count("select count(*) from devices where ProductType = 5"));
		assertEquals(1, count("select count(*) from DB_DeviceInfoEx where ProductName = 'Test Router'"));
	}

	@Test
	@Order(5)
	void aTrapFromTheDeviceBecomesANoticeWithItsVariables() throws Exception
	{
		Process p = new ProcessBuilder("snmptrap", "-v1", "-c", "public", "127.0.0.1:" + trapPort, ".1.3.6.1.4.1.8072",
				"127.0.0.1", "2", "0", "", ".1.3.6.1.2.1.2.2.1.1.2", "i", "2", ".1.3.6.1.2.1.2.2.1.8.2", "i", "2")
			.inheritIO().start();
		assertEquals(0, p.waitFor());
		for (int i = 0; i < 50 && count("select count(*) from trapVarbindData") < 2; i++)
			Thread.sleep(100);
		assertEquals(1, count("select count(*) from trapData d, notices n, noticeType t where d.notice_id = n.NoticeId"
			+ " and n.NoticeType = t.noticeType and t.TypeId = 'Trap.linkDown' and d.trap_id = 3 and d.varbind_rec_count = 2"));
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
	@Order(6)
	void deletionRemovesTheDeviceItsRowsAndItsNotices() throws Exception
	{
		Device d = Device.getDeviceByIpAddress(ManagedDevice.ADDRESS);
		Vector keys = new Vector();
		keys.addElement(Integer.valueOf(d.getDeviceDbKey()));
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(
			new NetAutomationEventRequest(this, "compaq.DeleteDevicesRequest", keys), 20000);
		DeletedDeviceInfo info = (DeletedDeviceInfo) ((Vector) ((GenericEvent) reply).getData()).elementAt(0);
		assertTrue(info.getDeletedState());
		assertTrue(d.isDeviceDeleted());
		assertNull(Device.getDeviceByIpAddress(ManagedDevice.ADDRESS));
		String[] tables = { "devices", "IPAddress", "deviceNames", "DB_DeviceInfoEx", "notices", "trapData", "trapVarbindData" };
		for (int i = 0; i < tables.length; i++)
			assertEquals(0, count("select count(*) from " + tables[i]), tables[i]);
	}
}
