package compaq.OperationalGroup;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestDatabase.count;

import compaq.Automation.Construction;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.DeviceUrlType;
import compaq.Operations.SendEmail.EmailConfigObject;
import compaq.OperationalGroup.components.BroadcastOperation;
import compaq.OperationalGroup.events.BroadcastEntry;
import compaq.OperationalGroup.view.View;
import compaq.OperationalGroup.view.ViewCategory;
import compaq.OperationalGroup.view.ViewSetup;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.Utility.SystemCapabilities;
import compaq.api.OperationalGroup.MgmtFunctionApi;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.OperationalGroupApi;
import compaq.database.DatabaseManager;
import compaq.datamodel.ALModel;
import compaq.datamodel.ScheduleModel;
import compaq.datamodel.WbemListModel;
import compaq.main.InsightXE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * Notices, groups, views and tasks on a database set up by -init, with the server started as
 * its start brings it up (InsightXE -x with the shipped constructions), the task constructions
 * checking the schedules every second and mail going to an SMTP server on 127.0.0.1.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TasksTest
{
	/**
	 * Set once the port is known; every request URL starts with it.
	 */
	static String base;
	/**
	 * One client for all requests, whose CookieManager carries any cookie the server sets from one
	 * request to the next.
	 */
	static HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	/**
	 * Basic credentials for the administrator, sent with every request; startServer copies that
	 * user's file into the test root.
	 */
	static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes());
	/**
	 * Made in startServer; every notice from notice() is raised on it.
	 */
	static Device device;
	static GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		new File(TestDatabase.ROOT, "ui").mkdirs();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat", "construction", "config/userinfo/administrator", "config/userinfo/superuser" })
			TestDatabase.copy(f);
		// -init works on the data and user files copied just above and must return 0 before the
		// server is started.
		assertEquals(0, TestDatabase.init());

		// The settings are written before main is called, so the server starts with this port, a
		// one-second task check and the mail host and sender.
		int port = TestDatabase.freePort(false);
		TestDatabase.setting("httpd.props", "port", Integer.toString(port));
		TestDatabase.setting("globalsettings.props", "TaskCheckInterval", "1");
		TestDatabase.setting("globalsettings.props", "EmailHostName", "127.0.0.1");
		TestDatabase.setting("globalsettings.props", "EmailFromAddress", "xe@localhost");
		base = "http://localhost:" + port;

		smtp.start();
		// main returns while the server is still starting. The loop polls every 100 ms, for up to
		// ten seconds, for the httpServer capability.
		InsightXE.main(new String[] { "-x", "tasks-test" });
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
		assertTrue(SystemCapabilities.hasCapability("httpServer"));

		// The link every device has, until -init registers it with the devices.
		if (DeviceUrlType.getUrlTypeByName("compaq.hmma.SNMPSetup") == null)
			DeviceUrlType.registerUrlType("compaq.hmma.SNMPSetup", DeviceUrlType.DEVICE_URL_VIEW, UserClass.OPERATOR.ord,
					"/ui/deviceSetup?dId=", "compaq.Devices.DeviceUrlBuilderLocalWorkspace", null);
		device = Device.addDevice("managed");
		device.setIpAddress("127.0.0.1");
		device.update();
	}

	@AfterAll
	static void stopMail()
	{
		smtp.stop();
	}

	static HttpResponse<String> send(String path, String form) throws Exception
	{
		// A | is percent-encoded as %7C: URI.create rejects a raw |, and the category paths use it
		// as a separator.
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path.replace("|", "%7C"))).header("Authorization", ADMIN);
		if (form != null)
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		// Bodies are decoded as ISO-8859-1, so every byte maps to one char whatever the page's
		// encoding.
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}

	static String page(String path) throws Exception
	{
		HttpResponse<String> r = send(path, null);
		assertEquals(200, r.statusCode(), path + ": " + r.body());
		// A page counts as good only with status 200 and no "Exception" in its body; the body goes
		// into both failure messages.
		assertFalse(r.body().contains("Exception"), path + ": " + r.body());
		return r.body();
	}

	/** Waits up to ten seconds for the condition. */
	static void await(String what, Check check) throws Exception
	{
		// Checks every 100 ms, at most 100 times. The final assert checks once more, so a success
		// that comes at the last moment still passes.
		for (int i = 0; i < 100 && !check.holds(); i++)
			Thread.sleep(100);
		assertTrue(check.holds(), what);
	}

	/**
	 * A boolean condition that may throw, so database counts and file reads can go straight into
	 * lambdas.
	 */
	interface Check
	{
		boolean holds() throws Exception;
	}

	/** A query in a category, made as the query wizard's server side makes it. */
	static View view(String name, String viewType, String category, String where) throws Exception
	{
		WbemUser admin = WbemUser.getUser("administrator");
		FilterBuilder f = new FilterBuilder();
		f.addWhereClause(where, "AND");
		// The where clause goes in first and the view type's fixup after. The view is then stored,
		// filed under the category path and defined for its type.
		ViewSetup setup = ViewSetup.getSetup(viewType);
		setup.fixupFilter(f);
		View v = View.addNewView(name, GroupObject.addGroup(name, true, f, admin), true, admin);
		View.addViewToCategory(category, v);
		setup.defineView(v);
		return v;
	}

	/** A task, made as the task wizard's server side makes it. */
	static GroupOperation task(String function, Serializable config, View v, int groupList, int type, int when) throws Exception
	{
		WbemUser admin = WbemUser.getUser("administrator");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The config is Java-serialized into the bytes createNewOperation takes. The schedule's
		// model carries only when to run, one of the ScheduleModel EXECUTE_ constants, and the
		// task takes the view's English name.
		out.writeObject(config);
		out.close();
		Operation op = OperationalGroupApi.createNewOperation(Function.getFunction(function), bytes.toByteArray(), function,
				"EventViews", admin);
		ScheduleModel model = new ScheduleModel();
		model.setWhenToExecute(when);
		Schedule schedule = new Schedule();
		schedule.setScheduleModel(model);
		return OperationalGroupApi.createNewGroupOperation(v.getPrintableName("en"), v.getGroup(), op, groupList, type, schedule,
				admin);
	}

	static int notice(NoticeSeverity severity) throws Exception
	{
		// Each notice is active, of the Insight.DiscoveredDevice type and on the shared device.
		// The id returned is what pages and groups are checked against.
		return NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, severity, device);
	}

	@Test
	@Order(1)
	void noticesShowInTheStatusTablesAndTheirDetails() throws Exception
	{
		// Runs first, so this major notice is the only one, and the status table counts 1 Major
		// and 0 Critical.
		int id = notice(NoticeSeverity.MAJOR);
		String table = page("/ui/eventStatusTable");
		assertTrue(table.contains("st4.gif\" HEIGHT=13 WIDTH=13 ALT=\"Event: Major\" BORDER=0>\n<BR>1</SPAN>"), table);
		assertTrue(table.contains("ALT=\"Event: Critical\" BORDER=0>\n<BR>0</SPAN>"), table);
		assertTrue(page("/ui/pageWbem?title=Events&waplet=eventsOverview").contains("Major</td>\n"
				+ "<td bgcolor=\"#c0c0c0\">0</td>\n<td bgcolor=\"#c0c0c0\">0</td><td bgcolor=\"#c0c0c0\">0</td>\n"
				+ "<td bgcolor=\"#c0c0c0\">0</td>\n<td bgcolor=\"#c0c0c0\">1</td>"), "one event of a device of another type");
		assertTrue(page("/ui/frameNotice?Id=" + id).contains("title=Event:Device Discovered&amp;waplet=pageEventDetails&amp;Id=" + id));
		String details = page("/ui/pageEventDetails?Id=" + id);
		assertTrue(details.contains("A new device has been discovered") && details.contains("<big>managed</big>"), details);
		// An id 100 past the one just made names no notice, and the frame sends the workspace to
		// the removed page.
		assertTrue(page("/ui/frameDevice?Id=" + (id + 100)).contains("waplet=pageDeviceRemoved"), "a notice no longer there");
	}

	@Test
	@Order(2)
	void aCategoryIsAddedWithANameAndRemoved() throws Exception
	{
		String section = "ViewCategories?ViewType=EventViews&isPublic=1&pCategory=EventViews|0|PublicViews";
		// A blank name, sent as +, is refused. Mail is then added under PublicViews, listed, and
		// removed through its own link, which carries its full path one level down.
		assertTrue(page("/ui/" + section + "&addField=+&addVC=New").contains("ERROR: No name was entered."));
		String added = page("/ui/" + section + "&addField=Mail&addVC=New");
		assertTrue(added.contains("<li>Mail - <a href=\"ViewCategories?remove=remove&vCategory=EventViews|0|PublicViews|1|Mail&"), added);
		String listed = page("/ui/EventViews?ViewType=EventViews");
		assertTrue(listed.contains("Public Queries") && listed.contains("Personal Queries") && listed.contains("Mail<br>"), listed);
		assertTrue(page("/ui/" + section + "&remove=remove&vCategory=EventViews|0|PublicViews|1|Mail").contains("<li>Mail - deleted</li>"));
		assertFalse(page("/ui/EventViews?ViewType=EventViews").contains("Mail<br>"));
		assertSame(ViewCategory.getCategory("EventViews"), View.addNewCategory(null, "EventViews", 1, WbemUser.getUser("superuser")),
				"a view type's category is made once");
	}

	@Test
	@Order(3)
	void aQueryIsListedOpensItsWorkspaceAndIsDeleted() throws Exception
	{
		// The Kept category is added through the page first, so view() can file the query under
		// it.
		page("/ui/ViewCategories?ViewType=EventViews&isPublic=1&pCategory=EventViews|0|PublicViews&addField=Kept&addVC=New");
		View v = view("Minor events", "EventViews", "EventViews|0|PublicViews|1|Kept", "notices.NoticeSeverity=3");
		String listed = page("/ui/EventViews?ViewType=EventViews");
		assertTrue(listed.contains("<a href=\"frameView?viewid=" + v.getViewId() + "&ViewType=EventViews&pub=1&canEdit=true\" target=\"workspace\">Minor events</a>"), listed);
		String frame = page("/ui/frameView?viewid=" + v.getViewId() + "&ViewType=EventViews&pub=1&canEdit=true");
		assertTrue(frame.contains("pageMenu?parentmenu=EventViewMenu&amp;viewid=" + v.getViewId()), frame);
		// The left frame's menu link is cut out of the frame page, its &amp; turned back into &
		// and its spaces into +, and then fetched as a page of its own.
		String left = frame.substring(frame.indexOf("pageMenu?"), frame.indexOf("\"", frame.indexOf("pageMenu?")));
		String menu = page("/ui/" + left.replace("&amp;", "&").replace(" ", "+"));
		assertTrue(menu.contains("ViewQuery?viewid=" + v.getViewId() + "&par=ViewId&value=" + v.getViewId()), menu);

		// Deleting through the page drops the query from the list and from View.getView.
		String deleted = page("/ui/DeleteQueries?ViewType=EventViews&Category=EventViews|0|PublicViews|1|Kept&viewId=" + v.getViewId());
		assertFalse(deleted.contains("Minor events"), deleted);
		assertNull(View.getView(v.getViewId()));
	}

	@Test
	@Order(4)
	void anEmailTaskSendsOneMessagePerNewEventAndItsJobIsRecorded() throws Exception
	{
		// Mail is added again because order 2 removed it; the later tests file their queries under
		// it.
		page("/ui/ViewCategories?ViewType=EventViews&isPublic=1&pCategory=EventViews|0|PublicViews&addField=Mail&addVC=New");
		View v = view("Critical events", "EventViews", "EventViews|0|PublicViews|1|Mail", "notices.NoticeSeverity=5");
		EmailConfigObject mail = new EmailConfigObject();
		mail.setToAddress("ops@localhost");
		mail.setCCAddress("");
		mail.setSubject("Critical event");
		// GROUP_ADDED with CONTINUOUS and EXECUTE_ADD: the task acts on notices newly added to the
		// group, from the starting point its first run takes.
		GroupOperation go = task("compaq.Operations.SendEmail", mail, v, GroupOperation.GROUP_ADDED, GroupOperation.CONTINUOUS,
				ScheduleModel.EXECUTE_ADD);
		// the first run takes the events already there as its starting point
		await("the first run", () -> !go.firstTimeRun);
		// Two critical notices meet the query and the minor one does not, so exactly two messages
		// are expected.
		notice(NoticeSeverity.CRITICAL);
		notice(NoticeSeverity.CRITICAL);
		notice(NoticeSeverity.MINOR);
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		// Once two messages are in, the pause gives any unexpected third message time to arrive
		// before the count is taken.
		Thread.sleep(1500);
		MimeMessage[] sent = smtp.getReceivedMessages();
		assertEquals(2, sent.length, "one per new critical event");
		assertEquals("Critical event", sent[0].getSubject());
		assertEquals("xe@localhost", sent[0].getFrom()[0].toString());
		String body = GreenMailUtil.getBody(sent[0]);
		assertTrue(body.contains("now meets the following query criteria: Critical events") && body.contains("managed"), body);

		// Once both mails are done, the job row holds status 0, two successes and 100 percent.
		// await allows for that row being written later.
		await("job done", () -> count("select count(*) from jobs where OverallStatus=0 and SuccessCount=2 and PercentComplete=100 and JobId="
				+ go.getJobId()) == 1);
		String tasks = page("/ui/TasksEventViews?ViewType=EventViews&cat=Notification");
		assertTrue(tasks.contains("<strong>compaq.Operations.SendEmail</strong>: Send E-mail"), tasks);
		assertTrue(tasks.contains("<b>Query:</b>&nbsp;</td><td>Critical events</td>")
				&& tasks.contains("when new devices or events meet the query criteria"), tasks);
		// The page's applet gets the task's id as its GroupOperationId.
		assertTrue(tasks.contains("<PARAM NAME=\"GroupOperationId\" VALUE=\"" + go.getOperationalGroupId() + "\">"), tasks);
	}

	/**
	 * Lines in the launch output, 0 until the script has run once.
	 */
	static int lines(File f) throws Exception
	{
		return f.exists() ? Files.readAllLines(f.toPath()).size() : 0;
	}

	static void executeNow(GroupOperation go)
	{
		// as the task's status applet asks for it
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(new Object(), "compaq.OperationalGroup.executeNow",
				Integer.valueOf(go.getOperationalGroupId())));
	}

	@Test
	@Order(5)
	void anApplicationLaunchTaskStartsTheProgramOnEveryExecuteNowUntilCancelled() throws Exception
	{
		File script = new File(TestDatabase.ROOT, "launch.sh");
		// Each run appends one line to the file named by the first argument, with the environment
		// values joined by |.
		Files.write(script.toPath(), "#!/bin/sh\necho \"$NOTICE_LABEL|$DEVICE_NAME|$DEVICE_IP_ADDRESSES|$SITE|$QUERY_NAME\" >> \"$1\"\n".getBytes());
		script.setExecutable(true);
		File out = new File(TestDatabase.ROOT, "launched.txt");
		ALModel launch = new ALModel();
		launch.setApplicationName("log");
		launch.setFullPathExecutableName(script.getPath());
		launch.setParameterInformation(out.getPath());
		// SITE=lab is an extra environment entry and comes out as the fourth field.
		launch.setEVTable(new String[] { "SITE=lab" });
		View v = view("Major events", "EventViews", "EventViews|0|PublicViews|1|Mail", "notices.NoticeSeverity=4");
		// GROUP_CONTENTS, ONE_SHOT and EXECUTE_MANUAL together: nothing runs until executeNow.
		GroupOperation go = task("compaq.Operations.ApplicationLaunch", launch, v, GroupOperation.GROUP_CONTENTS,
				GroupOperation.ONE_SHOT, ScheduleModel.EXECUTE_MANUAL);
		// Two seconds spans about two task checks at the one-second interval, and still nothing is
		// launched.
		Thread.sleep(2000);
		assertEquals(0, lines(out), "a manual task waits");

		executeNow(go);
		await("launched", () -> lines(out) == 1);
		// The one major notice from order 1 gives the line: its label, device name, address, the
		// site and the query text.
		assertEquals("Device Discovered|managed|127.0.0.1|lab|This device or event meets the following query criteria: Major events",
				Files.readAllLines(out.toPath()).get(0));
		// Each executeNow is sent only after the run before it has ended.
		await("run done", () -> !go.getIsRunning());
		executeNow(go);
		await("a one-shot task run again", () -> lines(out) == 2);
		await("run done", () -> !go.getIsRunning());

		// The event fired with the job's id marks the job cancelled, which the next await checks.
		InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, 61, Integer.valueOf(go.getJobId())));
		await("cancelled", () -> CancelledOperationList.isOperationCancelled(go.getJobId()));
		executeNow(go);
		// Three seconds of task checks, and the line count stays at 2.
		Thread.sleep(3000);
		assertEquals(2, lines(out), "a cancelled job launches nothing");
	}

	@Test
	@Order(6)
	void aDeletedTaskIsGone() throws Exception
	{
		// The operation of the first task listed is looked up again by its id. The delete page
		// then removes it together with its tasks.
		Operation op = Operation.getOperation(((GroupOperation) OperationalGroupApi.getGroupOperationsList().elementAt(0)).getOperation().getId());
		page("/ui/TasksEventViews?ViewType=EventViews&del=true&cat=Notification&opId=" + op.getId());
		assertEquals(0, OperationalGroupApi.getGroupOperationsForOperation(op).size());
		assertNull(Operation.getOperation(op.getId()));
		assertFalse(page("/ui/TasksEventViews?ViewType=EventViews&cat=Notification").contains("<strong>" + op.getName() + "</strong>"));
	}

	@Test
	@Order(7)
	void aScheduleIsDueAtItsTimeOnceOnExecuteNowAndNeverWhenManual() throws Exception
	{
		ScheduleModel every = new ScheduleModel();
		every.setWhenToExecute(ScheduleModel.EXECUTE_SCHEDULE);
		every.setIntervalPeriod(ScheduleModel.INTERVAL_MINUTES);
		every.setInterval(5);
		Schedule s = new Schedule();
		s.setScheduleModel(every);
		// The start a minute ago, as a stored schedule has it: a start taken in the same millisecond
		// as the overdue check would be its own next run.
		every.setExecutionTime(new Date(System.currentTimeMillis() - 60000));
		// ExecutionTime is the run checkSchedule compares with now: a minute ahead is not due, and
		// a second past is.
		s.ExecutionTime = new Date(System.currentTimeMillis() + 60000);
		assertFalse(s.checkSchedule(null), "not yet");
		s.ExecutionTime = new Date(System.currentTimeMillis() - 1000);
		assertTrue(s.checkSchedule(null), "overdue");
		// With the start a minute ago and a 5-minute interval, the next run is about 4 minutes
		// from now. That is more than 3 minutes, so a second check right away is false.
		assertTrue(s.getNextExecutionTime().getTime() > System.currentTimeMillis() + 3 * 60000, "next some minutes on");
		assertFalse(s.checkSchedule(null));

		ScheduleModel manual = new ScheduleModel();
		manual.setWhenToExecute(ScheduleModel.EXECUTE_MANUAL);
		s.setScheduleModel(manual);
		assertFalse(s.checkSchedule(null));
		// executeNow makes a manual schedule due once, and the check after it is false again.
		s.setExecuteNow(true);
		assertTrue(s.checkSchedule(null));
		assertFalse(s.checkSchedule(null));

		ScheduleModel once = new ScheduleModel();
		once.setWhenToExecute(ScheduleModel.EXECUTE_RUNNOW);
		s.setScheduleModel(once);
		// EXECUTE_RUNNOW is due on the first check only.
		assertTrue(s.checkSchedule(null));
		assertFalse(s.checkSchedule(null), "then manual");

		// the next runs of a stored start time, as checkSchedule steps it
		Calendar c = Calendar.getInstance();
		// The start is 02:00 three days ago, with the minutes as now; stepping by 24 hours keeps
		// the hour at 2.
		c.add(Calendar.DAY_OF_MONTH, -3);
		c.set(Calendar.HOUR_OF_DAY, 2);
		ScheduleModel hourly = new ScheduleModel();
		hourly.setIntervalPeriod(ScheduleModel.INTERVAL_HOURS);
		hourly.setInterval(24);
		hourly.setExecutionTime(c.getTime());
		c.setTime(hourly.getNextExecutionDate(false));
		assertEquals(2, c.get(Calendar.HOUR_OF_DAY), "every 24 hours from 02:00 three days ago");
		// The default zone is switched so daylight saving changes apply, and put back in finally
		// so later code keeps the old zone.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			// 09:00 on the last day before daylight saving time last began or ended
			Calendar start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 9);
			// Steps back a day at a time until that day's daylight state differs from today's. The
			// next run of a daily, weekly or monthly schedule then lies across a change.
			while (TimeZone.getDefault().inDaylightTime(start.getTime()) == TimeZone.getDefault().inDaylightTime(new Date()))
				start.add(Calendar.DAY_OF_MONTH, -1);
			for (int period : new int[] { ScheduleModel.INTERVAL_DAILY, ScheduleModel.INTERVAL_WEEKLY, ScheduleModel.INTERVAL_MONTHLY })
			{
				ScheduleModel m = new ScheduleModel();
				m.setIntervalPeriod(period);
				m.setInterval(1);
				// Weekly schedules take a day of the week, the others a day of the month.
				m.setExecutionDay(start.get(period == ScheduleModel.INTERVAL_WEEKLY ? Calendar.DAY_OF_WEEK : Calendar.DAY_OF_MONTH));
				m.setExecutionTime(start.getTime());
				c = Calendar.getInstance();
				c.setTime(m.getNextExecutionDate(false));
				// Each period's next run must stay at 09:00 local time rather than shift by the
				// hour of the change.
				assertEquals(9, c.get(Calendar.HOUR_OF_DAY), "period " + period + " across a change of daylight saving time");
			}
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	@Order(8)
	void aJobFinishesWhenAnErrorOfItsCannotBeStored() throws Exception
	{
		View v = view("Informational events", "EventViews", "EventViews|0|PublicViews|1|Mail", "notices.NoticeSeverity=100");
		// a function no construction runs, so only this test reports its job's status
		MgmtFunctionApi.registerMgmtFunction("test.Nothing", true, false, "test.Nothing",
				"compaq.ui.OperationalWizard.FunctionConfigurator.Broadcaster.BroadcasterFunctionConfigurator", "Test");
		GroupOperation go = task("test.Nothing", "", v, GroupOperation.GROUP_CONTENTS, GroupOperation.ONE_SHOT,
				ScheduleModel.EXECUTE_MANUAL);
		// The group gets its two notices by addItem, not from its query.
		go.getGroup().addItem(notice(NoticeSeverity.INFORMATIONAL));
		go.getGroup().addItem(notice(NoticeSeverity.INFORMATIONAL));
		// run is runCount + 1, read before execute, as the number that run reports under.
		int run = go.runCount + 1;
		go.execute();
		NoticeObject first = (NoticeObject) go.getGroup().getContents().elementAt(0);
		OperationSubJob sub = new OperationSubJob(go.getOperationJob(), run);
		// Both errors are on the same notice, so their rows clash. Only one is stored, yet the job
		// still ends with status 1 and an error count of 2.
		sub.init(first);
		OperationStatus status = new OperationStatus();
		status.addSubJob(sub, 7, "refused".getBytes());
		status.addSubJob(sub, 7, "refused again".getBytes());
		go.reportStatus(run, status.getCompletedOperations());
		await("job done", () -> count("select count(*) from jobs where OverallStatus=1 and ErrorCount=2 and JobId=" + go.getJobId()) == 1);
		assertEquals(1, count("select count(*) from jobErrors where JobId=" + go.getJobId()), "the second row of the notice is refused");
	}

	@Test
	@Order(9)
	void aNoticeIsCachedOnceAndNoOtherNoticeStandsForAMissingOne() throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("TasksTest");
		Statement s = c.createStatement();
		// Notices 501 and 502 go straight into the table and there is no 500, so getNotice has to
		// load them from the database.
		for (int id = 501; id <= 502; id++)
			s.executeUpdate("insert into notices (NoticeId,State,NoticeType,NoticeSeverity,Device,Generated,LastModified) values ("
					+ id + ",1,1,1," + device.getDeviceDbKey() + ",getDate(),getDate())");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		NoticeObject held = NoticeObject.getNotice(502);
		// amUsing marks 502 as held. The lookup of 500 below must neither make a notice for 500
		// nor swap a fresh copy in place of the held one.
		held.amUsing();
		assertNull(NoticeObject.getNotice(500), "no notice 500");
		assertSame(held, NoticeObject.getNotice(502), "loading the notices from 500 on keeps the one held");
		assertTrue(NoticeObject.getNotice(502).inUse());
	}

	@Test
	@Order(10)
	void broadcastsShareOneListAndAnUnchangedQueryLeavesItsGroupAlone() throws Exception
	{
		GroupOperation go = (GroupOperation) OperationalGroupApi.getGroupOperationsList().elementAt(0);
		// A sub-job on notice 502, under the first task listed.
		OperationSubJob sub = new OperationSubJob(go.getOperationJob(), 1);
		sub.init(NoticeObject.getNotice(502));
		Construction construction = new Construction();
		BroadcastOperation first = new BroadcastOperation();
		BroadcastOperation second = new BroadcastOperation();
		// Two instances on one Construction, both started; broadcastContents is read with
		// get(null) in the next test, so it is shared by every instance.
		for (BroadcastOperation b : new BroadcastOperation[] { first, second })
		{
			b.setConstruction(construction);
			b.start();
		}
		second.setOperationSubJob(sub);
		second.setText("<b>broadcast</b>");
		// The second instance, given a sub-job and text, reports true.
		assertTrue(second.determineOutputState(true), "the second instance has the list too");

		GroupObject g = go.getGroup();
		// A filter copied from the group's own leaves modified false, so nothing needs writing.
		g.setFilterQuery(new FilterBuilder(g.getFilterQuery()));
		assertFalse(g.modified, "nothing to write");
	}

	@Test
	@Order(11)
	void aBroadcastTaskListsTheTextOfItsEvents() throws Exception
	{
		int id = notice(NoticeSeverity.MINOR);
		// The Minor view's task is run at once, with the new minor notice in its group.
		executeNow(task("compaq.OperationalGroup.Broadcast", "", view("Minor", "EventViews", "EventViews|0|PublicViews|1|Mail",
				"notices.NoticeSeverity=3"), GroupOperation.GROUP_CONTENTS, GroupOperation.ONE_SHOT, ScheduleModel.EXECUTE_MANUAL));
		Field f = BroadcastOperation.class.getDeclaredField("broadcastContents");
		f.setAccessible(true);
		String[] text = new String[1];
		// Polls the shared list, read by reflection, for the new notice's entry and keeps its
		// text.
		await("broadcast", () -> {
			WbemListModel list = (WbemListModel) f.get(null);
			for (int i = 0; i < list.size(); i++)
				if (((BroadcastEntry) list.elementAt(i)).getNoticeId() == id)
					text[0] = ((BroadcastEntry) list.elementAt(i)).getContents();
			return text[0] != null;
		});
		// The text names the device and carries no markup.
		assertTrue(text[0].contains("Device Name= managed") && !text[0].contains("<"), text[0]);
	}
}
