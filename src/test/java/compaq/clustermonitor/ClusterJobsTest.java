/*
 * Runs the cluster monitor end to end in a server started inside the test JVM. The BeforeAll
 * method starts external SNMP agent processes, prepares the database, configuration and install
 * files, and calls InsightXE.main. The ordered tests build on one another: the identify test
 * creates the devices and cluster rows that the monitoring, data collector and page tests use.
 * Requests go to the shared InterconnectEngine as events, and replies come back through
 * waitForEvent or through uiListener, which collects UI responses into uiResponses. The page tests
 * start a separate JVM running ClusterUser against the server's HTTP port.
 */
package compaq.clustermonitor;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestDatabase.count;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.MamIntegration.MamInitialization;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.Schedule;
import compaq.Security.SessionList;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.api.wap.wappages;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.database.DatabaseManager;
import compaq.datamodel.ScheduleModel;
import compaq.database.GlobalSettings;
import compaq.main.InsightXE;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.ManagedDevice;
import testsupport.TestDatabase;

/**
 * The cluster monitor's jobs on the server as -init and the program's start set it up, with the
 * shipped install files, constructions and cmxinit.dat: the registration by AddClusterMonitor,
 * the identification of the cluster 127.0.0.1 and its nodes, a user's monitoring with a processor
 * past its threshold, and the data collector. The cluster and its nodes are the managed device's
 * agents of their own on a free port (127.0.0.1, 127.0.0.2 and 127.0.0.3), so that the test can
 * change their answers.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClusterJobsTest
{
	/**
	 * The UDP port of the agents; snmpset and the SnmpAgentPort setting both use it.
	 */
	static int port;
	static Process[] agents;
	/**
	 * Filled by uiListener and emptied by monitor before each request; Vector is synchronized, so
	 * it can be filled from an event sink while the test reads its size.
	 */
	static Vector uiResponses = new Vector();
	/**
	 * Registered at startup and removed in the fifth test, so that replies then reach the applets
	 * instead.
	 */
	static AutomationListener uiListener = (AutomationEvent e) -> uiResponses.addElement(((GenericEvent)e).getData());

	static void snmpset(String oid, int value) throws Exception
	{
		// Runs the snmpset command-line tool with SNMPv2c and the private community against the
		// agents, setting oid to an integer; inheritIO sends its output to the test log, and a
		// nonzero exit fails the test.
		Process p = new ProcessBuilder("snmpset", "-v2c", "-c", "private", "127.0.0.1:" + port, oid, "i", "" + value)
			.inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	@BeforeAll
	static void startServer() throws Exception
	{
		// the agents, first, so that they answer by the start: the shipped configurations on a port of their own
		port = TestDatabase.freePort(true);
		agents = ManagedDevice.start(new File(TestDatabase.REPO, "target/clusteragent"), "" + port);

		TestDatabase.create();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat", "cmxinit.dat" })
			TestDatabase.copy(f);
		assertEquals(0, TestDatabase.init());

		// The agent port goes into globalsettings.props for the server's start and into the
		// GlobalSettings already loaded, so code reading either one polls the agents. The trap and
		// HTTP ports each take a fresh free port; user reads the HTTP port back from httpd.props.
		TestDatabase.setting("globalsettings.props", "SnmpAgentPort", "" + port);
		TestDatabase.setting("globalsettings.props", "SnmpTrapPort", "" + TestDatabase.freePort(true));
		TestDatabase.setting("httpd.props", "port", "" + TestDatabase.freePort(false));
		GlobalSettings.getSettings().put("SnmpAgentPort", "" + port);
		for (String f : new String[] { "construction", "compaq/MamIntegration/install", "config/userinfo" })
			TestDatabase.copy(f);
		// The install file has to be present before the start; the first test checks that the
		// start has consumed it.
		assertTrue(new File(TestDatabase.ROOT, "compaq/MamIntegration/install/ClusterMonitor.ini").exists(), "the shipped install file");

		InsightXE.main(new String[] { "-x", "cluster-jobs" });
		// The sink is added only after the server's start, so it catches every UI response from
		// this point on.
		InterconnectEngine.maEngine.addEventSink(uiListener, "compaq.clustermonitor.UIResponse");
	}

	@AfterAll
	static void stopAgents()
	{
		for (int i = 0; i < agents.length; i++)
			agents[i].destroy();
	}

	/** The menu entries, page strings and functions the integration registers. */
	static final String REGISTERED = "select (select count(*) from menuItems) * 10000 + (select count(*) from stringResource r,"
		+ " stringResourceClasses c where r.resourceClassId = c.resourceClassId and c.resourceClassName = 'wapPages') * 10"
		+ " + (select count(*) from functions)";

	@Test
	@Order(1)
	void theShippedInstallFilesRegisterTheClusterMonitorAtTheStartOnce() throws Exception
	{
		assertFalse(new File(TestDatabase.ROOT, "compaq/MamIntegration/install/ClusterMonitor.ini").exists());
		assertFalse(new File(TestDatabase.ROOT, "compaq/MamIntegration/install/ClusterMonitor").exists());
		assertEquals(7, count("select count(*) from menuItems m, menuTree t where t.ChildId = m.MenuId and m.MenuId in"
			+ " ('ClusterMonitoring', 'ClusterConfiguration', 'Users', 'Clusters', 'Nodes', 'ClusterCmx', 'NodeCmx')"));
		assertEquals("rwpageWbem4", wappages.getWapPageProperty("UserSettings", "wapletClass", wappages.getWapPageUIBundle("en")));
		assertNotNull(DeviceUrlType.getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR"));
		assertEquals(1, count("select count(*) from functions where FunctionKey = 'compaq.clustermonitor.identify'"));

		// REGISTERED packs three counts into one number, menu items × 10000 + page strings × 10 +
		// functions; for example 12, 30 and 5 give 120305. Every weight is positive, so any row
		// added by the second RunMamInitialization raises the total.
		int registered = count(REGISTERED);
		new MamInitialization().RunMamInitialization();
		assertEquals(registered, count(REGISTERED), "a second start registers nothing");
	}

	@Test
	@Order(2)
	void theIdentifyFunctionMakesTheDeviceAClusterWithItsNodes() throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("ClusterJobsTest");
		Statement s = c.createStatement();
		String[] names = { "loopback", "127.0.0.2", "127.0.0.3" };
		for (int i = 0; i < names.length; i++)
		{
			s.executeUpdate("insert into devices (DeviceKey, Name, GUID, Discovered, Type, IPAddressable, IPXAddressable, SNMP, HTTP,"
				+ " ProductType) values (" + (i + 1) + ", '" + names[i] + "', 'g', getdate(), 1, 1, 0, 1, 0, 1)");
			s.executeUpdate("insert into IPAddress (DeviceKey, ipindex, IPAddress) values (" + (i + 1) + ", 0, '127.0.0." + (i + 1) + "')");
		}
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);

		// a task of the function on a group of the three devices, run now
		WbemUser admin = WbemUser.getUser("administrator");
		Schedule manual = new Schedule();
		manual.setScheduleModel(new ScheduleModel());
		// A one-shot task on the contents of a new group Clusters runs the identify function under
		// a manual schedule built from a default ScheduleModel.
		GroupOperation task = OperationalGroupApi.createNewGroupOperation("Identify", GroupObject.addGroup("Clusters", true,
			new FilterBuilder(), admin), OperationalGroupApi.createNewOperation(Function.getFunction("compaq.clustermonitor.identify"),
			new byte[0], "Identify", "DeviceViews", admin), GroupOperation.GROUP_CONTENTS, GroupOperation.ONE_SHOT, manual, admin);
		for (int i = 0; i < names.length; i++)
			task.getGroup().addItem(NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE,
				NoticeSeverity.INFORMATIONAL, Device.getDeviceByName(names[i])));
		task.execute();
		String done = "select count(*) from jobs where WhenCompleted is not null and SuccessCount = 3 and JobId = ";
		// Polls the jobs table for up to 10 s until the task's job is complete with all three
		// devices successful.
		for (int i = 0; i < 100 && count(done + task.getJobId()) == 0; i++)
			Thread.sleep(100);
		assertEquals(1, count(done + task.getJobId()), "the task's run ends");

		Device cluster = Device.getDeviceByName("loopback");
		// Product type 6 is the value ClusterFixture also gives its cluster device.
		assertEquals(6, cluster.getProductType());
		assertEquals(1, count("select count(*) from clusterInfo where ClusterDeviceKey = 1 and ClusterType = 'MSCS'"));
		assertEquals(2, count("select count(*) from clusterNodeInfo where ClusterDeviceKey = 1 and NodeDeviceKey in (2, 3)"));
		// Seven is MSCS on the cluster plus CPU, DISK and ENV on each of the two nodes, 1 + 3 × 2.
		assertEquals(7, count("select count(*) from clusterDeviceCmx x, clusterCmxType t where x.CMX_Type = t.CMX_Type"
			+ " and (x.DeviceKey = 1 and t.CMX_Name = 'MSCS' or x.DeviceKey > 1 and t.CMX_Name in ('CPU', 'DISK', 'ENV'))"));
		assertEquals("/ui/clusterm?clusterName=loopback&menuIndex=2",
			cluster.getDeviceUrl(DeviceUrlType.getUrlTypeByName("compaq.hmma.CLUSTER_MONITOR")).getUrl(cluster));
	}

	static UserSession login()
	{
		// The session is added to the shared SessionList; removing it later acts as the logout
		// that stops the user's monitors.
		UserSession session = new UserSession(new WbemUser(1, "administrator", UserClass.ADMIN, new byte[0], true),
			InetAddress.getLoopbackAddress());
		SessionList.sessionList.addSession(session);
		return session;
	}

	static NetAutomationEventRequest request(UserSession session, int type, Object data)
	{
		NetAutomationEventRequest e = new NetAutomationEventRequest(new Object(), "compaq.clustermonitor.UIRequest",
			new ClientNetRequest(type, 3, type == 1030 ? new String[] { "Name=administrator" } : null, data));
		e.setSession(session);
		return e;
	}

	/** Starts the user's scope and returns the statuses of its seven monitors, by CMX and node. */
	static String monitor(UserSession session) throws Exception
	{
		// Clearing first keeps replies from an earlier start out of this one. The await returns
		// even with fewer than seven replies, in which case the returned string shows what is
		// missing. Sorting the CMX, node and status strings makes the result independent of
		// arrival order, and the cluster status is taken from the last reply.
		uiResponses.removeAllElements();
		InterconnectEngine.maEngine.fireEvent(request(session, 1030, null));
		ClusterFixture.await(uiResponses, 7);
		Vector statuses = new Vector();
		for (int i = 0; i < uiResponses.size(); i++)
		{
			CmxToUIStatus status = (CmxToUIStatus)((ClientNetResponse)uiResponses.elementAt(i)).getData();
			statuses.addElement(status.getCmxResponse().getCmxName() + " " + status.getCmxResponse().getNodeName() + " "
				+ status.getCmxResponse().getStatus());
		}
		java.util.Collections.sort(statuses);
		CmxToUIStatus last = (CmxToUIStatus)((ClientNetResponse)uiResponses.lastElement()).getData();
		return statuses + " cluster " + last.getClusterStatus();
	}

	@Test
	@Order(3)
	void aUsersMonitorsRaiseANoticePerNodeWhoseProcessorIsPastItsThreshold() throws Exception
	{
		UserSession session = login();
		// Type 1007 returns the user's cluster profile list; it is wrapped in a scope named for
		// the user and saved with type 1026, whose reply is expected to carry error code 100.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(request(session, 1007, null), 5000);
		ClusterScopeProfile scope = new ClusterScopeProfile();
		scope.setName("administrator");
		scope.setClusterProfileList((Vector)((ClientNetResponse)((GenericEvent)reply).getData()).getData());
		reply = InterconnectEngine.maEngine.waitForEvent(request(session, 1026, scope), 5000);
		assertEquals(100, ((ClientNetResponse)((GenericEvent)reply).getData()).getErrorCode());

		// After this agent value is set to 90, only the two CPU monitors report 500, and the
		// cluster's status follows them to 500.
		snmpset(".1.3.6.1.4.1.232.11.2.3.1.1.3.0", 90);
		assertEquals("[CPU 127.0.0.2 500, CPU 127.0.0.3 500, DISK 127.0.0.2 200, DISK 127.0.0.3 200, ENV 127.0.0.2 200,"
			+ " ENV 127.0.0.3 200, MSCS null 200] cluster 500", monitor(session));
		String notices = "select count(*) from notices n, noticeType t, cmProblemText p where n.NoticeType = t.noticeType"
			+ " and t.TypeId = 'CM.Node' and p.NoticeId = n.NoticeId and cast(p.Comments as varchar) like";
		// Each node whose processor crossed the threshold gets its own CM.Node notice with
		// matching problem text.
		assertEquals(1, count(notices + " '%Processor 0 on node 127.0.0.2 of cluster loopback crossed major threshold%'"));
		assertEquals(1, count(notices + " '%Processor 0 on node 127.0.0.3 of cluster loopback crossed major threshold%'"));

		// the logout stops the monitors: a new start polls again
		SessionList.sessionList.removeSession(session);
		snmpset(".1.3.6.1.4.1.232.11.2.3.1.1.3.0", 20);
		session = login();
		assertEquals("[CPU 127.0.0.2 200, CPU 127.0.0.3 200, DISK 127.0.0.2 200, DISK 127.0.0.3 200, ENV 127.0.0.2 200,"
			+ " ENV 127.0.0.3 200, MSCS null 200] cluster 200", monitor(session));
		// The second round, all at 200, adds no notice; the two from the first round remain.
		assertEquals(2, count(notices + " '%'"));
		SessionList.sessionList.removeSession(session);
	}

	@Test
	@Order(4)
	void theDataCollectorDeliversAtItsIntervalUntilUnsubscribed() throws Exception
	{
		Vector times = new Vector();
		Vector loads = new Vector();
		InterconnectEngine.maEngine.addEventSink((AutomationEvent e) -> {
			times.addElement(Long.valueOf(System.currentTimeMillis()));
			loads.addElement(((DcReply)((GenericEvent)e).getData()).getResponseWithId("load").getFirstValue());
		}, "compaq.clustermonitor.ClusterJobsTest");
		// The subscription names the event that the sink above listens to, and the gap checks read
		// its interval of 1 as one second.
		int id = Dc.dataCollector.subscribe("compaq.clustermonitor.ClusterJobsTest", "test", "SNMP_GET", Device.getDeviceByName("127.0.0.2"),
			"public", ".11.2.3.1.1.3.0[load]", "5", "1", 1);
		ClusterFixture.await(times, 2);
		// After two deliveries the interval is changed to 2 s; after four the subscription ends,
		// and the 2500 ms pause, longer than the new interval, shows whether anything still
		// arrives.
		Dc.dataCollector.changePollingInterval(id, 2);
		ClusterFixture.await(times, 4);
		Dc.dataCollector.unsubscribe(id);
		int delivered = times.size();
		Thread.sleep(2500);

		assertEquals(4, delivered);
		assertEquals("14", loads.firstElement(), "the processor's load, 20 %");
		// Gaps are measured within each phase: deliveries 0 to 1 at the first interval, 2 to 3 at
		// the changed one.
		long first = ((Long)times.elementAt(1)).longValue() - ((Long)times.elementAt(0)).longValue();
		long changed = ((Long)times.elementAt(3)).longValue() - ((Long)times.elementAt(2)).longValue();
		assertTrue(first > 700 && first < 1500, "1 s: " + first);
		assertTrue(changed > 1700 && changed < 2500, "2 s: " + changed);
		assertEquals(delivered, times.size(), "nothing after the unsubscription");
	}

	/** What the user does in the page in the applet host (ClusterUser), and what was printed. */
	static String user(String page, String... steps) throws Exception
	{
		Properties httpd = new Properties();
		FileInputStream in = new FileInputStream(new File(TestDatabase.ROOT, "config/httpd.props"));
		httpd.load(in);
		in.close();
		Vector command = new Vector();
		// Runs ClusterUser in a new JVM with this JVM's java and classpath, passing the page URL
		// on the server's HTTP port, the login and then each step as a separate argument.
		command.addElement(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addElement("-cp");
		command.addElement(System.getProperty("java.class.path"));
		command.addElement(compaq.clustermonitor.ui.ClusterUser.class.getName());
		command.addElement("http://localhost:" + httpd.getProperty("port") + "/ui/" + page);
		command.addElement("administrator");
		command.addElement("insightxe");
		for (int i = 0; i < steps.length; i++)
			command.addElement(steps[i]);
		// Errors are merged into the output, and readAllBytes returns only when the process closes
		// it; a nonzero exit fails the test with the output shown.
		Process user = new ProcessBuilder(command).directory(TestDatabase.ROOT).redirectErrorStream(true).start();
		String out = new String(user.getInputStream().readAllBytes());
		assertEquals(0, user.waitFor(), out);
		return out;
	}

	@Test
	@Order(5)
	void theMonitorPageRunsInTheHostAndOpensTheClusterViewerInItsDataviewerFrame() throws Exception
	{
		// replies go to the applets only when no sink of the server takes them
		InterconnectEngine.maEngine.removeEventSink(uiListener, "compaq.clustermonitor.UIResponse");
		// clusterm is a frameset: left (itself title and treeview, the monitor) and dataviewer,
		// into which the monitor shows the cluster's viewer, which reads the monitor's tree
		String out = user("clusterm", "see:|loopback|", "see:127.0.0.1", "see:node = 127.0.0.2");
		// The printed output has to show the viewer's URL with the cluster name and its target
		// frame dataviewer.
		assertTrue(out.contains("ClusterDataViewer?") && out.contains("clusterName&value=loopback") && out.contains(" dataviewer"), out);
	}

	@Test
	@Order(6)
	void reInitialisationOpensTheMonitorInTheWorkspace() throws Exception
	{
		String out = user("CMReInit", "see:|loopback|");
		assertTrue(out.contains("/ui/clusterm workspace"), out);
	}

	@Test
	@Order(7)
	void theClusterSettingsPageSavesTheContact() throws Exception
	{
		user("ClusterSettings?&par=UseDefault&value=true", "choose:loopback", "wait:3000", "text:1:Pat Jones", "click:Apply", "wait:3000");
		// The contact entered on the page is saved to the cluster's clusterInfo row.
		assertEquals(1, count("select count(*) from clusterInfo where ClusterDeviceKey = 1 and ContactPerson = 'Pat Jones'"));
	}

	@Test
	@Order(8)
	void thePropertySheetOfAllClustersRefusesSecondsPastAMinuteAndSavesThePollingInterval() throws Exception
	{
		user("CpuCmxPropertySheet?&par=clusterName&value=All&par=clusterAddress&value=null&par=nodeName&value=All"
			+ "&par=nodeAddress&value=null&par=UseDefault&value=true",
			"see:Last Saved", "wait:3000", "check:Polling", "text:0:2", "text:1:0", "text:1:75", "click:Apply", "wait:3000");
		// 75 s was refused: 2 min 0 s
		GenericEvent reply = (GenericEvent)InterconnectEngine.maEngine.waitForEvent(new NetAutomationEventRequest(new Object(),
			"compaq.clustermonitor.cmx.properties.CPU", new CmxPropertyRequest(2, true, "All", null, null, null, new GregorianCalendar())), 5000);
		assertEquals(120, ((CmxPropertyRequest)reply.getData()).getPollingData().getPollingInterval());
	}

	@Test
	@Order(9)
	void theNodeCmxSettingsOfAllClustersOpenTheCpuPropertySheetOfAll() throws Exception
	{
		String out = user("NodeCMXf?&par=UseDefault&value=true", "choose:All", "choose:CPU", "see:Last Saved");
		// Choosing All and CPU has to lead to the CPU property sheet for all clusters and nodes.
		assertTrue(out.contains("CpuCmxPropertySheet?&par=clusterName&value=All&par=clusterAddress&value=null&par=nodeName&value=All"), out);
	}
}
