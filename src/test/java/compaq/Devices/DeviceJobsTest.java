package compaq.Devices;

import static org.junit.jupiter.api.Assertions.*;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.ManagedDevice;
import testsupport.TestDatabase;

/**
 * The device jobs on the server as -init and the program's start set it up, with the shipped
 * constructions and settings (the trap port moved to a free one): discovery of the managed device
 * 127.0.0.1, its status polled, its identification by its system object id, a trap from it to a
 * notice, and its deletion.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceJobsTest
{
	static int trapPort;

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		File repo = TestDatabase.ROOT.getParentFile().getParentFile();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat" })
			Files.copy(new File(repo, f).toPath(), new File(TestDatabase.ROOT, f).toPath());
		Process init = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "compaq.main.InsightXE", "-init")
			.directory(TestDatabase.ROOT).inheritIO().start();
		assertEquals(0, init.waitFor());

		File config = new File(TestDatabase.ROOT, "config");
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream(new File(repo, "config/globalsettings.props"));
		settings.load(in);
		in.close();
		DatagramSocket udp = new DatagramSocket(0);
		trapPort = udp.getLocalPort();
		udp.close();
		settings.setProperty("SnmpTrapPort", Integer.toString(trapPort));
		settings.store(new FileOutputStream(new File(config, "globalsettings.props")), null);
		in = new FileInputStream(new File(repo, "config/httpd.props"));
		settings = new Properties();
		settings.load(in);
		in.close();
		ServerSocket s = new ServerSocket(0);
		settings.setProperty("port", Integer.toString(s.getLocalPort()));
		s.close();
		settings.store(new FileOutputStream(new File(config, "httpd.props")), null);
		new File(TestDatabase.ROOT, "ui").mkdirs();
		new File(TestDatabase.ROOT, "construction").mkdirs();
		File[] built = new File(repo, "construction").listFiles();
		for (int i = 0; i < built.length; i++)
			if (built[i].isFile())
				Files.copy(built[i].toPath(), new File(TestDatabase.ROOT, "construction/" + built[i].getName()).toPath());
		ManagedDevice.start();

		InsightXE.main(new String[] { "-x", "device-jobs" });
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
	}

	static int count(String sql) throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("DeviceJobsTest");
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery(sql);
		rs.next();
		int n = rs.getInt(1);
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		return n;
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
	@Order(4)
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
	@Order(5)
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
