/*
 * Runs view jobs end to end against the server that WizardJobsTest starts. Each UI test launches
 * ViewUser in a separate JVM with the page URL, the administrator's credentials and a list of
 * steps. The test then reads the child's printed output up to a line with a given start, or until
 * the child exits. The ordered tests share the two views made at start and the devices and notices
 * that earlier tests add, so list sizes and notice states are checked relative to that data. Other
 * tests drive the broadcast operation directly, send update requests through the automation
 * engine, and call the query-deletion page over HTTP with Basic authentication, reading the
 * database directly to confirm the results.
 */
package compaq.ui;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusSource;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.OperationJob;
import compaq.OperationalGroup.OperationSubJob;
import compaq.OperationalGroup.Schedule;
import compaq.OperationalGroup.components.BroadcastOperation;
import compaq.OperationalGroup.events.BroadcastEntry;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewSetup;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.database.DatabaseManager;
import compaq.datamodel.ScheduleModel;
import compaq.datamodel.WbemListModel;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * The view display, the clearing of events, the deletion of devices and the status display with
 * its broadcasts, as a user runs them in the applet host (ViewUser) from the pages that embed the
 * applets, with the server side of store Views: the server of WizardJobsTest (devices "managed"
 * and "other" with their discovery events), a device query and an event query.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ViewJobsTest
{
	/**
	 * The device and event views created in startServer. The ordered UI tests open them, and
	 * broadcast builds its tasks on the event view's group.
	 */
	static View devices, events;
	/**
	 * Counter that gives each broadcast task a distinct name: Broadcast 1, Broadcast 2, and so on.
	 */
	static int tasks;

	@BeforeAll
	static void startServer() throws Exception
	{
		// no mail goes in these jobs: the mail server of WizardJobsTest's start takes a free port
		WizardJobsTest.smtp = new GreenMail(new ServerSetup(TestDatabase.freePort(false), "127.0.0.1", "smtp"));
		WizardJobsTest.startServer();
		// This category page request, with addField=All, comes before the event view is added to
		// the EventViews ...|All category on the next lines.
		WizardJobsTest.page("ViewCategories?ViewType=EventViews&isPublic=1&pCategory=EventViews|0|PublicViews&addField=All&addVC=New");
		devices = view("All devices", "DeviceViews", "DeviceViews|0|PublicViews|1|Servers");
		events = view("All events", "EventViews", "EventViews|0|PublicViews|1|All");
	}

	@AfterAll
	static void stopMail()
	{
		WizardJobsTest.stopMail();
	}

	/** A query of every device or event, made as the query wizard's server side makes it. */
	static View view(String name, String viewType, String category) throws Exception
	{
		WbemUser admin = WbemUser.getUser("administrator");
		FilterBuilder f = new FilterBuilder();
		// The filter 1=1 selects every row. The view type's setup adjusts it before the group is
		// made, and defineView runs only after the view is in its category.
		f.addWhereClause("1=1", "AND");
		ViewSetup setup = ViewSetup.getSetup(viewType);
		setup.fixupFilter(f);
		View v = View.addNewView(name, GroupObject.addGroup(name, true, f, admin), true, admin);
		View.addViewToCategory(category, v);
		setup.defineView(v);
		return v;
	}

	/** The page of the view's applet, as its frame's menu links it ("Display"). */
	static String viewPage(View v, String type) throws Exception
	{
		String frame = WizardJobsTest.page("frameView?viewid=" + v.getViewId() + "&ViewType=" + type + "&pub=1&canEdit=true");
		// The frame page leads to its menu page, whose ViewQuery link is the applet page. The link
		// is taken from HTML, so '&amp;' is unescaped and spaces are encoded.
		String menu = WizardJobsTest.page(WizardJobsTest.link(frame, "pageMenu?").replace("&amp;", "&").replace(" ", "%20"));
		return WizardJobsTest.link(menu, "ViewQuery?");
	}

	/** The user at work in the page's applet; the test reads what is printed as it goes. */
	static Process user(String link, String... steps) throws Exception
	{
		List<String> command = new ArrayList<String>();
		// The child JVM uses the same java binary and class path as the test, so ViewUser and the
		// applet host load from the test's classes.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(ViewUser.class.getName());
		// The arguments are the full page URL, the user name and the password, followed by each
		// step as its own argument.
		command.add(WizardJobsTest.base + "/ui/" + link);
		command.add("administrator");
		command.add("insightxe");
		for (String step : steps)
			command.add(step);
		// Standard error is merged, so until reads the child's error output together with its
		// normal output.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	/** What the user printed up to a line that starts so (all of it when start is null). */
	static String until(Process p, String start) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String out = "";
		// Each line is echoed to the test's output and kept. Reading stops at the first line that
		// begins with start.
		for (String line; (line = in.readLine()) != null;)
		{
			System.out.println(line);
			out += line + "\n";
			if (start != null && line.startsWith(start))
				return out;
		}
		// Reaching the end of the stream means the child has exited. Its exit code must be 0 and
		// start must have been null, with the collected output as the failure message.
		assertEquals(0, p.waitFor(), out);
		assertNull(start, out);
		return out;
	}

	static String state(String where) throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("ViewJobsTest");
		// Joins the State of every matching notice with spaces; for example, two rows with states
		// 1 and 5 give "1 5".
		ResultSet rs = c.createStatement().executeQuery("select State from notices where " + where);
		String s = "";
		while (rs.next())
			s += rs.getInt(1) + " ";
		DatabaseManager.theDatabase.releaseConnection(c);
		return s.trim();
	}

	@Test
	@Order(1)
	void deviceViewShowsItsRowsAndANewDeviceSortsAndLinksToTheDevice() throws Exception
	{
		// The status is set to Normal first so that the row for managed can show "Normal".
		Device.getDeviceByName("managed").setDeviceStatus(DeviceStatusSource.getDeviceStatusSource("compaq.hmma.SNMPStatus"),
				DeviceStatusType.NORMAL);
		// The steps run in order: wait for managed, then wait for added, which is created below
		// while the child waits. Next comes a sort by column 1 twice, checking which device comes
		// first each time, then a double-click on managed, and finally the step named document.
		Process p = user(viewPage(devices, "DeviceViews"), "row:managed", "row:added", "header:1", "first:added", "header:1", "first:other",
				"open:managed", "document");
		// Reading up to the first "row" line makes sure the view is showing before the device and
		// its notice are added.
		String shown = until(p, "row");
		Device d = Device.addDevice("added");
		d.setIpAddress("127.0.0.1");
		d.update();
		NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, d);
		shown += until(p, null);
		// "row No Status #" means the new device's first cell shows "No Status" followed by the
		// colour of its icon.
		assertTrue(shown.contains("row Normal | managed") && shown.contains("row No Status #") && shown.contains(" | added | "), shown);
		// The double-click on managed must produce a showDocument line for the frameDevice page.
		assertTrue(shown.contains("showDocument " + WizardJobsTest.base + "/ui/frameDevice?Id="), shown);
	}

	@Test
	@Order(2)
	void eventViewShowsANewNoticeAndClearsTheSelectedEvents() throws Exception
	{
		// The child waits for a Major row, supplied by the notice added below, then selects it,
		// clears it, and waits for a Cleared row.
		Process p = user(viewPage(events, "EventViews"), "row:managed", "row:Major", "select:Major", "click:Clear Events", "row:Cleared");
		until(p, "row");
		int id = NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.MAJOR,
				Device.getDeviceByName("other"));
		String shown = until(p, null);
		assertTrue(shown.contains("row Not cleared | Major | Device Discovered | other"), shown);
		assertTrue(shown.contains("row Cleared | Major"), shown);
		// State 5 is what clearing writes into the notices table.
		assertEquals("5", state("NoticeId=" + id));
		assertFalse(state("NoticeId<>" + id).contains("5"), "only the selected event is cleared");
	}

	@Test
	@Order(3)
	void devicesDeletedFromTheirViewGoFromTheDatabaseAndCancelKeepsThem() throws Exception
	{
		Device d = Device.addDevice("spare");
		d.setIpAddress("127.0.0.1");
		d.update();
		NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, d);
		String page = viewPage(devices, "DeviceViews");
		// Cancel in the confirmation leaves spare in the view, so the last step finds its row
		// again.
		until(user(page, "row:spare", "select:spare", "click:Delete Devices From Database", "click:Cancel", "row:spare"), null);
		assertNotNull(Device.getDeviceByName("spare"), "Cancel deletes nothing");
		// With OK, the child waits until no row shows spare, then for managed, before it exits.
		String shown = until(user(page, "row:spare", "select:spare", "click:Delete Devices From Database", "click:OK",
				"gone:spare", "row:managed"), null);
		Connection c = DatabaseManager.theDatabase.getConnection("ViewJobsTest");
		// Counts the rows named spare in the devices table; zero means the deletion reached the
		// database.
		ResultSet rs = c.createStatement().executeQuery("select count(*) from devices where Name='spare'");
		rs.next();
		assertEquals(0, rs.getInt(1));
		DatabaseManager.theDatabase.releaseConnection(c);
	}

	/** A sub-job of a Broadcast task on the event query, for the notice. */
	static OperationSubJob broadcast(int groupList, int noticeId) throws Exception
	{
		// Incremented first, so each task gets a new name.
		tasks++;
		WbemUser admin = WbemUser.getUser("administrator");
		Function f = Function.getFunction("compaq.OperationalGroup.Broadcast");
		ScheduleModel model = new ScheduleModel();
		// The schedule is set to manual execution; the test drives the operation itself through
		// the sub-job.
		model.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		Schedule schedule = new Schedule();
		schedule.setScheduleModel(model);
		// A one-shot group operation on the event view's group with an empty parameter byte array.
		// The callers pass GROUP_CONTENTS or GROUP_REMOVED as groupList.
		GroupOperation go = OperationalGroupApi.createNewGroupOperation("Broadcast " + tasks, events.getGroup(),
				OperationalGroupApi.createNewOperation(f, new byte[0], "Broadcast " + tasks, "EventViews", admin), groupList,
				GroupOperation.ONE_SHOT, schedule, admin);
		// Sub-job number 1 of a job for that operation, initialized with the notice it concerns.
		OperationSubJob sub = new OperationSubJob(new OperationJob(go), 1);
		sub.init(NoticeObject.getNotice(noticeId));
		return sub;
	}

	@Test
	@Order(4)
	void broadcastListTakesANoticeOnceAndLetsItGo() throws Exception
	{
		int id = NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.MINOR,
				Device.getDeviceByName("managed"));
		BroadcastOperation b = new BroadcastOperation();
		b.setConstruction(new Construction());
		b.start();
		// the cache's own getItem would hold the list for the session it streams to
		Field shared = BroadcastOperation.class.getDeclaredField("broadcastContents");
		shared.setAccessible(true);
		// The static field is read by reflection, so this name must match the field declared in
		// BroadcastOperation.
		WbemListModel list = (WbemListModel) shared.get(null);
		// The size is taken as a baseline because earlier tests may have left entries in the
		// static list.
		int before = list.size();
		// The same notice is broadcast twice with different texts; only the first text must end up
		// in the list.
		for (int i = 0; i < 2; i++)
		{
			b.setOperationSubJob(broadcast(GroupOperation.GROUP_CONTENTS, id));
			b.setText("broadcast " + i);
			assertTrue(b.determineOutputState(true));
		}
		assertEquals(before + 1, list.size(), "a notice is broadcast once");
		assertEquals("broadcast 0", ((BroadcastEntry) list.elementAt(before)).getContents());
		b.stop();
		// The list is static, so a fresh instance started after stop still sees the entry added
		// above.
		b = new BroadcastOperation();
		b.setConstruction(new Construction());
		b.start();
		b.setOperationSubJob(broadcast(GroupOperation.GROUP_REMOVED, id));
		b.determineOutputState(true);
		assertEquals(before, list.size(), "a notice no longer in the query is taken off the list, which a stop keeps");
	}

	@Test
	@Order(5)
	void statusDisplayScrollsTheBroadcastsAndChartsTheDeviceStatus() throws Exception
	{
		Device.getDeviceByName("managed").setDeviceStatus(DeviceStatusSource.getDeviceStatusSource("compaq.hmma.SNMPStatus"),
				DeviceStatusType.NORMAL);
		BroadcastOperation b = new BroadcastOperation();
		b.setConstruction(new Construction());
		b.start();
		Connection c = DatabaseManager.theDatabase.getConnection("ViewJobsTest");
		// Up to two notices from the table are broadcast with numbered texts before the status
		// display opens.
		ResultSet rs = c.createStatement().executeQuery("select NoticeId from notices");
		for (int n = 0; n < 2 && rs.next(); n++)
		{
			b.setOperationSubJob(broadcast(GroupOperation.GROUP_CONTENTS, rs.getInt(1)));
			b.setText("Event " + n + " of the broadcast");
			b.determineOutputState(true);
		}
		DatabaseManager.theDatabase.releaseConnection(c);
		// The status display page is opened directly. The child waits for a "1 of 2" label, one
		// full scroll of the broadcast text, and a chart slice labelled "Normal 1".
		until(user("StatusDisplay?par=backMenuIndex&value=0", "label:1 of 2", "scrolled", "pie:Normal 1"), null);
	}

	@Test
	void clearingEventsThroughTheUpdateHandlerChangesTheDatabase() throws Exception
	{
		int id = NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.MINOR,
				Device.getDeviceByName("other"));
		// The administrator's request must be answered "done", and the notice's state must read 5
		// afterwards.
		assertEquals("done", WizardJobsTest.ask("compaq.DataBase.ExecuteUpdateRequest",
				"update notices set notices.State=5 where notices.NoticeId=" + id));
		assertEquals("5", state("NoticeId=" + id));

		assertNotEquals("done", WizardJobsTest.ask("compaq.DataBase.ExecuteUpdateRequest", "update noSuchTable set x=1"),
				"a failed update is answered, not taken as done");
		// A user-class account with a one-byte password value sends the same kind of request from
		// a session of its own.
		WbemUser reader = WbemUser.addNewUser("reader", UserClass.USER, new byte[] { 1 });
		NetAutomationEventRequest fromReader = new NetAutomationEventRequest(new Object(), "compaq.DataBase.ExecuteUpdateRequest",
				"update notices set notices.State=1 where notices.NoticeId=" + id);
		fromReader.setSession(new UserSession(reader, null));
		// The request goes through the automation engine with a wait limit of 20000. The state
		// read after the user is removed shows whether it was applied.
		InterconnectEngine.maEngine.waitForEvent(fromReader, 20000);
		WbemUser.removeUser(reader, WbemUser.getUser("administrator"));
		assertEquals("5", state("NoticeId=" + id), "a user below operator clears no event");
	}

	@Test
	void theDeleteQueriesPageDeletesOnlyWhatItsUserSees() throws Exception
	{
		WbemUser admin = WbemUser.getUser("administrator");
		// A personal category owned by the administrator holds the Kept view; addNewCategory
		// returns its id.
		String mine = (String) View.addNewCategory("DeviceViews|0|PersonalViews", "Mine", 0, admin).getId();
		View kept = view("Kept", "DeviceViews", mine);
		// The stored password is the MD5 digest of "pw", which matches the Basic credentials
		// "viewer:pw" sent below.
		WbemUser reader = WbemUser.addNewUser("viewer", UserClass.USER, MessageDigest.getInstance("MD5").digest("pw".getBytes()));
		HttpRequest r = HttpRequest.newBuilder(URI.create(WizardJobsTest.base + "/ui/DeleteQueries?ViewType=DeviceViews&userName=administrator"
				+ "&Category=" + URLEncoder.encode(mine, "UTF-8") + "&viewId=" + kept.getViewId()))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("viewer:pw".getBytes())).build();
		// A 200 status alone does not pass the test; the view must still exist afterwards.
		assertEquals(200, HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString()).statusCode());
		WbemUser.removeUser(reader, admin);
		assertFalse(kept.isViewDeleted(), "a user deletes no query of another's category");
	}
}
