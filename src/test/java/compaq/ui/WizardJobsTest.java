/*
 * Drives the query and task wizards end to end against a server started in this JVM. startServer
 * builds the test database, writes its settings, starts the SMTP server and the web agent,
 * launches the server and adds two devices before any test runs. page fetches a page with the
 * administrator's Basic credentials, link cuts an href out of it, user replays the steps in a
 * child JVM running WizardUser, and rows, ask and ranOnTheAgent check the result in the database,
 * on the event engine or on the agent. The numbered tests share state in order: the query "Managed
 * devices" saved by the first is used by the later ones, and the mail task saved by the third is
 * edited and run by the next two. Under OrderAnnotation, the tests without @Order run after the
 * numbered ones.
 */
package compaq.ui;

import static org.junit.jupiter.api.Assertions.*;
import static testsupport.TestDatabase.count;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusType;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.Function;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.view.View;
import compaq.Security.WbemUser;
import compaq.Utility.SystemCapabilities;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.main.InsightXE;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.FilterWizardUI1;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.PopUpWarning;
import compaq.ui.FilterDisplayer.PopUpWarningTest;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.MessageDialog.MessagePanelTest;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.ui.OpStatus.OpStatus;
import compaq.ui.OpStatus.OperationNotRunningPanel;
import compaq.ui.OpStatus.Tester;
import compaq.ui.baseapplet.BrowserNavigationApplet;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.ManagedDevice;
import testsupport.TestDatabase;

/**
 * The query wizard and the task wizard with the server side that answers them: the constructions
 * of store Wizards in a server started with -init's registrations, two devices with their
 * discovery events, the tasks' schedules checked every second, mail going to an SMTP server on
 * 127.0.0.1 and the device's web agent (webagent.WebAgent) on 127.0.0.1. The wizards run in the
 * applet host as a user runs them (WizardUser), from the links of the pages that embed them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WizardJobsTest
{
	/**
	 * Set once the free port is known; page and user prefix every path with it and "/ui/".
	 */
	static String base;
	/**
	 * The mail counts are cumulative across tests: the first mail task waits for one message and
	 * Execute Now waits for two.
	 */
	static GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		for (String f : new String[] { "trapinit.dat", "mibdesc.dat", "config/userinfo/administrator", "config/userinfo/superuser", "construction" })
			TestDatabase.copy(f);
		// init must succeed, returning 0, before any setting is written or the server is started.
		assertEquals(0, TestDatabase.init());

		int port = TestDatabase.freePort(false);
		// The settings are written before InsightXE.main, so the server starts with them.
		TestDatabase.setting("httpd.props", "port", Integer.toString(port));
		base = "http://localhost:" + port;
		TestDatabase.setting("globalsettings.props", "TaskCheckInterval", "1");
		TestDatabase.setting("globalsettings.props", "EmailHostName", "127.0.0.1");
		new File(TestDatabase.ROOT, "ui").mkdirs();
		smtp.start();
		ManagedDevice.startWebAgent();
		InsightXE.main(new String[] { "-x", "wizard-jobs" });
		// Polls at most 100 times 100 ms, about 10 s, for the HTTP capability; if it never comes,
		// the loop ends quietly and the page request below fails on its status.
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
		for (String name : new String[] { "managed", "other" })
		{
			Device d = Device.addDevice(name);
			d.setIpAddress("127.0.0.1");
			d.update();
			NoticeApi.addNewNotice("Insight.DiscoveredDevice", NoticeState.ACTIVE, NoticeSeverity.INFORMATIONAL, d);
		}
		// page asserts a 200 reply, so startup fails here if the server does not answer this
		// request.
		page("ViewCategories?ViewType=DeviceViews&isPublic=1&pCategory=DeviceViews|0|PublicViews&addField=Servers&addVC=New");
	}

	@AfterAll
	static void stopMail()
	{
		smtp.stop();
	}

	/** A page as the administrator's browser gets it ("|" encoded, which a URI can't hold). */
	static String page(String path) throws Exception
	{
		// Each "|" becomes %7C, for example "DeviceViews|0|PublicViews" becomes
		// "DeviceViews%7C0%7CPublicViews"; a new HttpClient is made per call.
		HttpRequest r = HttpRequest.newBuilder(URI.create(base + "/ui/" + path.replace("|", "%7C")))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes())).build();
		HttpResponse<String> reply = HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString());
		// A status other than 200 fails the calling test, with the path as the message.
		assertEquals(200, reply.statusCode(), path);
		return reply.body();
	}

	/** The first link of the page that starts so, as its href holds it (quoted or not). */
	static String link(String page, String start)
	{
		// The scan stops at the first double quote, space or '>'. For the page text
		// href="viewWizard?a=1&amp;b=2"> and the start "viewWizard?", it returns
		// "viewWizard?a=1&amp;b=2". The entity stays as the page has it, which is why the editing
		// test unescapes "&amp;" itself.
		int i = page.indexOf(start);
		assertTrue(i >= 0, start + " in " + page);
		int end = i;
		while ("\" >".indexOf(page.charAt(end)) < 0)
			end++;
		return page.substring(i, end);
	}

	/** The link of the tasks page of the category that opens the task wizard on a new task of the function. */
	static String newTask(String cat, String function) throws Exception
	{
		// The trailing "&" keeps the match to the whole id: with funcId 1, a link holding
		// funcId=12 does not match "funcId=1&".
		return link(page("TasksDeviceViews?ViewType=DeviceViews&cat=" + cat), "operationWizard?par=ViewType&value=DeviceViews"
			+ "&par=opId&value=0&par=funcId&value=" + Function.getFunction(function).getId() + "&");
	}

	/** What the user does in the page's applet (WizardUser), and what was printed meanwhile. */
	static String user(String link, String... steps) throws Exception
	{
		// The child uses the running JRE and the same class path, and gets the URL, user, password
		// and then the steps as its arguments.
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(WizardUser.class.getName());
		command.add(base + "/ui/" + link);
		command.add("administrator");
		command.add("insightxe");
		for (String step : steps)
			command.add(step);
		// The log sits under the test root, and stderr is merged into it, so failures show
		// everything the child printed.
		File log = File.createTempFile("user", ".log", TestDatabase.ROOT);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		// The test asserts that the child ended before reading exitValue, because exitValue throws
		// on a process still running; a child killed after 120 s therefore fails on the first
		// assertion, with its log as the message.
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()));
		assertTrue(ended, "the user's steps end: " + out);
		// WizardUser exits 1 when a step's target is not shown after 200 tries 100 ms apart, and 0
		// when all the steps are done.
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	/** The devices of the query's rows, as its group's query finds them. */
	static String rows(String query) throws Exception
	{
		// Runs the SQL of the saved view's group as the server would build it and joins the
		// trimmed Name column. For example, rows "managed" and "other" give "managed other", and
		// no rows give "".
		View v = View.getView(query, WbemUser.getUser("administrator"));
		Connection c = DatabaseManager.theDatabase.getConnection("WizardJobsTest");
		ResultSet rs = c.createStatement().executeQuery(v.getGroup().getFilterQuery().getQuery());
		String names = "";
		while (rs.next())
			names += rs.getString("Name").trim() + " ";
		DatabaseManager.theDatabase.releaseConnection(c);
		return names.trim();
	}

	/** Waits for the run of the task to end with its one device done, and gives the web agent's home page. */
	static String ranOnTheAgent(String task) throws Exception
	{
		// A run counts once its job reaches PercentComplete 100 for an operation of that task
		// name. The loop polls up to 200 times 100 ms, about 20 s, and then exactly one such job
		// must also have SuccessCount 1.
		String done = "select count(*) from jobs j, groupOperations g, operations o where j.JobId = g.JobId"
			+ " and g.OperationId = o.OperationId and j.PercentComplete = 100 and o.Name = '" + task + "'";
		for (int i = 0; i < 200 && count(done) == 0; i++)
			Thread.sleep(100);
		assertEquals(1, count(done + " and j.SuccessCount = 1"), task + " succeeds");
		// Read only after the job is complete, so the page reflects what the task set or removed
		// on the agent.
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:2301/")).build(),
			HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * Posts a request with a fresh source object and waits up to 20000 ms for the engine's reply;
	 * a null reply fails the test, otherwise the caller casts the parameter set to the type it
	 * expects.
	 */
	static Object ask(String message, Object data)
	{
		NetAutomationEvent reply = (NetAutomationEvent) InterconnectEngine.maEngine.waitForEvent(
				new NetAutomationEventRequest(new Object(), message, data), 20000);
		assertNotNull(reply, message + " is answered");
		return reply.getParameterSet();
	}

	@Test
	void queryResultRequestIsAnsweredWithTheRowsOfTheQuery() throws Exception
	{
		// The reply has one row per noticeType row, and its first cell comes back as an Integer.
		Vector rows = (Vector) ask("compaq.DataBase.QueryResultRequest", "SELECT noticeType.noticeType FROM noticeType");
		assertEquals(count("select count(*) from noticeType"), rows.size());
		assertTrue(((Vector) rows.elementAt(0)).elementAt(0) instanceof Integer);

		// A different SELECT on the same table yields an empty Vector, not an error.
		assertEquals(new Vector(), ask("compaq.DataBase.QueryResultRequest", "SELECT TypeId, noticeType FROM noticeType"),
				"a query that is none of the applets' is not run");
	}

	/** The criterion of that label in the Inclusion or Exclusion group of the wizard's tree. */
	static Sentence sentence(DefaultTreeModel model, String group, String label)
	{
		// The root's children are the group nodes, matched on their user object ("Inclusion" or
		// "Exclusion"). Under a group, each node's user object is a CheckboxObject, and its first
		// child holds the Sentence. The method returns null when the group or label is absent, so
		// callers then fail on null.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		for (Enumeration e = root.children(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode g = (DefaultMutableTreeNode) e.nextElement();
			if (group.equals(g.getUserObject()))
				for (Enumeration c = g.children(); c.hasMoreElements();)
				{
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) c.nextElement();
					if (((CheckboxObject) n.getUserObject()).getCheckboxString().equals(label))
						return (Sentence) ((DefaultMutableTreeNode) n.getFirstChild()).getUserObject();
				}
		}
		return null;
	}

	/**
	 * Depth-first, in component order; the first check box whose text equals the label exactly
	 * wins.
	 */
	static JCheckBox checkBox(Component c, String label)
	{
		if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(label))
			return (JCheckBox) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
			{
				JCheckBox found = checkBox(k, label);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Returns the first JTabbedPane found depth-first, or null.
	 */
	static JTabbedPane tabs(Component c)
	{
		if (c instanceof JTabbedPane)
			return (JTabbedPane) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				if (tabs(k) != null)
					return tabs(k);
		return null;
	}

	@Test
	void queryWizardMakesTheSqlOfAnInclusionAndAnExclusion() throws Exception
	{
		// Query id "0" asks for the criteria tree of a new public DeviceViews query; the wizard is
		// then built on that same model.
		DefaultTreeModel model = (DefaultTreeModel) ask("compaq.Filter.FilterDataRequest",
				new RequestDataObject("0", "public", "DeviceViews"));
		JFrame frame = new JFrame();
		FilterWizardUI1[] wizard = new FilterWizardUI1[1];
		// The wizard is built and clicked on the event thread; tab 0 holds the inclusion criteria
		// and tab 1 the exclusion ones, as the sentence lookups below confirm.
		SwingUtilities.invokeAndWait(() -> {
			wizard[0] = new FilterWizardUI1(frame, null, model, "0", "PublicDeviceViews", "public", "DeviceViews");
			frame.getContentPane().add(wizard[0]);
			frame.pack();
			frame.setVisible(true);
			JTabbedPane tabs = tabs(wizard[0]);
			checkBox(tabs.getComponentAt(0), "Device name").doClick();
			checkBox(tabs.getComponentAt(1), "Device status").doClick();
		});
		Vector devices = new Vector();
		// The chosen values are set straight on the checked sentences' data objects, standing in
		// for the list dialog.
		devices.addElement(new DeviceObject("localhost", Integer.valueOf(1), Integer.valueOf(0)));
		((ListCriteriaDataObject) sentence(model, "Inclusion", "Device name").getSelectedDataObject()).setSavedObjects(devices);
		Vector statuses = new Vector();
		// The two statuses give two negated terms, in the order they were added, joined by AND
		// inside the exclusion's parentheses.
		statuses.addElement(DeviceStatusType.CRITICAL);
		statuses.addElement(DeviceStatusType.MAJOR);
		((ListCriteriaDataObject) sentence(model, "Exclusion", "Device status").getSelectedDataObject()).setSavedObjects(statuses);

		// Each condition of an exclusion is negated on its own.
		assertEquals("( devices.Name = 'localhost' ) AND ( ( NOT ( OverallStatus = 5 ) ) AND ( NOT ( OverallStatus = 4 ) ) )",
				wizard[0].getFilterBuilder().getWhere().replaceAll("\\s+", " ").trim());

		// Unchecked, the criterion drops its statuses, so checked again it has none.
		SwingUtilities.invokeAndWait(() -> {
			// Two clicks uncheck and recheck the box, and the expected WHERE then holds only the
			// inclusion.
			JCheckBox status = checkBox(tabs(wizard[0]).getComponentAt(1), "Device status");
			status.doClick();
			status.doClick();
		});
		assertEquals("( devices.Name = 'localhost' )", wizard[0].getFilterBuilder().getWhere().replaceAll("\\s+", " ").trim());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	@Order(1)
	void queryWizardSavesAQueryThatListsItsDevicesAndRefusesAUsedOrEmptyName() throws Exception
	{
		// The wizard link comes from the device views page. Its steps fill both tabs, name the
		// query in the first text field and save. The applet must then show navback viewworkspace,
		// the query must be listed, and its SQL must find both devices.
		String wizard = link(page("DeviceViews?ViewType=DeviceViews"), "viewWizard?");
		String saved = user(wizard, "check:Device name", "link:one of", "tick:managed", "tick:other", "click:OK",
			"tab:Exclude", "check:Device status", "link:one of", "tick:CRITICAL", "click:OK", "text:0:Managed devices",
			"click:Save", "document");
		assertTrue(saved.contains("showDocument " + base + "/ui/navback viewworkspace"), saved);
		assertTrue(page("DeviceViews?ViewType=DeviceViews").contains(">Managed devices</a>"));
		assertEquals("managed other", rows("Managed devices"));

		// The same name gives the duplicate message. A name of one space then leaves Save
		// disabled, and Cancel still ends with a document.
		String refused = user(wizard, "check:All devices", "text:0:Managed devices", "click:Save", "message", "text:0: ",
			"disabled:Save", "click:Cancel", "document");
		assertTrue(refused.contains("message Duplicate Query Name") && refused.contains("disabled Save"), refused);
	}

	@Test
	@Order(2)
	void queryWizardEditsAQueryWithItsCriteriaSet() throws Exception
	{
		// The menu URL runs to the next quote. Its "&amp;" is unescaped and its spaces become "+",
		// because URI.create rejects spaces; the edit link is then taken from that menu page.
		String frame = page(link(page("DeviceViews?ViewType=DeviceViews"), "frameView?"));
		String menu = frame.substring(frame.indexOf("pageMenu?"), frame.indexOf('"', frame.indexOf("pageMenu?")));
		String edit = link(page(menu.replace("&amp;", "&").replace(" ", "+")), "viewWizard?");
		// The saved exclusion is seen as "one of  CRITICAL". In the inclusion's list, ticking
		// "other" again clears it, so the query keeps only "managed".
		String edited = user(edit, "print:1", "see:one of  CRITICAL", "link:one of  managed, other", "tick:other", "click:OK",
			"click:Save", "document");
		assertTrue(edited.contains("field Managed devices") && edited.contains("see one of  CRITICAL"), edited);
		assertEquals("managed", rows("Managed devices"));
	}

	@Test
	@Order(3)
	void taskWizardSavesAnEmailTaskOnAQueryThatRuns() throws Exception
	{
		// The received mail's subject is asserted to equal what was typed into the third text
		// field, while the second page ticks the saved query and names the task.
		String wizard = newTask("Notification", "compaq.Operations.SendEmail");
		String saved = user(wizard, "text:0:ops@localhost", "text:2:Managed devices", "click:Next", "tick:Managed devices",
			"text:0:Mail managed", "link:Schedule", "click:OK", "click:Finish", "document");
		assertTrue(saved.contains("showDocument " + base + "/ui/navback viewworkspace"), saved);
		String	tasks = page("TasksDeviceViews?ViewType=DeviceViews&cat=Notification");
		assertTrue(tasks.contains("<strong>Mail managed</strong>: Send E-mail")
			&& tasks.contains("<b>Query:</b>&nbsp;</td><td>Managed devices</td>"), tasks);
		// "Now", the schedule dialog's first choice
		assertTrue(smtp.waitForIncomingEmail(20000, 1), "the task runs on its query's device");
		// The first message received by this GreenMail instance is the one this test waited for.
		assertEquals("Managed devices", smtp.getReceivedMessages()[0].getSubject());
	}

	@Test
	@Order(4)
	void taskWizardEditsATaskWithItsSettingsAndCancelsAfterAnInvalidName() throws Exception
	{
		String tasks = page("TasksDeviceViews?ViewType=DeviceViews&cat=Notification");
		// The first funcId link of the Notification page must be the mail task's. "Mail#" is
		// refused with a message, Cancel closes the wizard, and the listing keeps the old name.
		String cancelled = user(link(tasks, "operationWizard?par=funcId"), "print:3", "click:Next", "see:Managed devices",
			"text:0:Mail#", "click:Finish", "message", "click:Cancel", "document");
		assertTrue(cancelled.contains("field ops@localhost") && cancelled.contains("field Managed devices"), cancelled);
		assertTrue(cancelled.contains("message Invalid Task Name") && cancelled.contains("showDocument"), cancelled);
		assertTrue(page("TasksDeviceViews?ViewType=DeviceViews&cat=Notification").contains("Mail managed"), "unchanged");
	}

	@Test
	@Order(5)
	void operationStatusAppletOnTheTasksPageShowsTheTaskRunByExecuteNowToItsEnd() throws Exception
	{
		// The tasks page's own applet is driven, so the status must pass from manual through
		// waiting to completed, and a second mail must arrive.
		String shown = user("TasksDeviceViews?ViewType=DeviceViews&cat=Notification",
			"see:This task will only run when manually executed.", "click:Execute Now", "see:This task is waiting to run.",
			"see:Last Completed on:");
		assertTrue(shown.contains("see Last Completed on:"), shown);
		assertTrue(smtp.waitForIncomingEmail(20000, 2), "the task ran again");
	}

	@Test
	@Order(6)
	void taskWizardSavesAnApplicationLaunchThatGetsItsVariables() throws Exception
	{
		// The shell writes its whole environment to launched.env, so the file shows the variables
		// set in the panel and those the server adds for the device.
		File out = new File(TestDatabase.ROOT, "launched.env");
		String saved = user(newTask("Notification", "compaq.Operations.ApplicationLaunch"),
			"text:0:/bin/sh", "text:1:-c env>" + out.getPath(), "text:2:GREETING", "text:3:hello", "click:Set",
			"text:2:OPTS", "text:3:-Da=b", "click:Set", "text:2:EMPTY", "click:Set",
			"click:Next", "tick:Managed devices", "text:0:Dump environment", "link:Schedule", "click:OK", "click:Finish", "document");
		assertTrue(saved.contains("showDocument"), saved);
		// Polls up to 20 s until DEVICE_NAME is in the file, not just until the file exists, since
		// the shell may still be writing.
		for (int i = 0; i < 200 && !(out.exists() && new String(Files.readAllBytes(out.toPath())).contains("DEVICE_NAME")); i++)
			Thread.sleep(100);
		String env = new String(Files.readAllBytes(out.toPath()));
		assertTrue(env.contains("GREETING=hello") && env.contains("DEVICE_NAME=managed"), env);

		// Edited, the task is saved with its variables as the panel loads them, and runs again (" execute the task now").
		out.delete();
		String edited = user(link(page("TasksDeviceViews?ViewType=DeviceViews&cat=Notification"),
			"operationWizard?par=funcId&value=" + Function.getFunction("compaq.Operations.ApplicationLaunch").getId() + "&"),
			"print:2", "click:Next", "see:Managed devices", "click:Finish", "document");
		assertTrue(edited.contains("field /bin/sh") && edited.contains("showDocument"), edited);
		for (int i = 0; i < 200 && !(out.exists() && new String(Files.readAllBytes(out.toPath())).contains("DEVICE_NAME")); i++)
			Thread.sleep(100);
		// The leading newline lets "\nOPTS=-Da=b\n" match a whole line even when it is the first
		// line; EMPTY must be present with an empty value.
		env = "\n" + new String(Files.readAllBytes(out.toPath()));
		assertTrue(env.contains("\nOPTS=-Da=b\n") && env.contains("\nEMPTY=\n"), env);
	}

	@Test
	@Order(7)
	void taskWizardRefusesADiskThresholdIntervalOutOfRangeAndSetsTheThresholdsOnTheWebAgent() throws Exception
	{
		// An interval of 2 gives an Error message on Next; 45 passes, is shown again when the task
		// is edited, and reaches the agent as INTERVAL=45.
		String saved = user(newTask("Configuration", "compaq.OperationalGroup.DiskThreshold"),
			"text:0:2", "click:Next", "message", "text:0:45", "click:Next", "tick:Managed devices", "text:0:Disk watch",
			"link:Schedule", "click:OK", "click:Finish", "document");
		assertTrue(saved.contains("message Error") && saved.contains("showDocument"), saved);
		String edited = user(link(page("TasksDeviceViews?ViewType=DeviceViews&cat=Configuration"), "operationWizard?par=funcId"),
			"print:1");
		assertTrue(edited.contains("field 45"), edited);
		String agent = ranOnTheAgent("Disk watch");
		assertTrue(agent.contains("DISKSPACE=1&INDEX=-1 {CRITICAL=") && agent.contains("INTERVAL=45}"), agent);
	}

	@Test
	@Order(8)
	void taskWizardSavesARemoveDiskThresholdTaskThatRemovesThemFromTheWebAgent() throws Exception
	{
		// Runs after the threshold task; once its job completes, no DISKSPACE entry may remain on
		// the agent.
		String saved = user(newTask("Configuration", "compaq.OperationalGroup.RemoveDiskThreshold"),
			"tick:Managed devices", "text:0:Disk unwatch", "link:Schedule", "click:OK", "click:Finish", "document");
		assertTrue(saved.contains("showDocument"), saved);
		String agent = ranOnTheAgent("Disk unwatch");
		assertFalse(agent.contains("DISKSPACE="), agent);
	}

	/**
	 * Counts matching JLabels in the whole subtree; a matching label is counted and not searched
	 * further.
	 */
	static int labels(Container c, String text)
	{
		int n = 0;
		for (Component k : c.getComponents())
			if (k instanceof JLabel && text.equals(((JLabel) k).getText()))
				n++;
			else if (k instanceof Container)
				n += labels((Container) k, text);
		return n;
	}

	@Test
	void statusOfATaskThatIsNotRunningShowsItsLastCompletionToTheSecond() throws Exception
	{
		// The time is cut to the whole minute plus 37 s, for example 10:15:52 becomes 10:15:37, so
		// a label matching Date.toString must show those seconds.
		Date done = new Date(System.currentTimeMillis() / 60000 * 60000 + 37000);
		OperationStatusDisplay status = new OperationStatusDisplay(1, 1);
		status.setWhenCompleted(new Timestamp(done.getTime()));
		status.setNextRun(new Date(done.getTime() + 60000));
		status.setIsManual(true);
		OperationNotRunningPanel panel = new OperationNotRunningPanel(null);
		panel.modelChanged(status);
		// Both labels must show the completion time, per the assertion's message.
		assertEquals(2, labels(panel, done.toString()), "the manual card and the scheduled card");
	}

	@Test
	void operationStatusAppletOnTheDiscoveryPageShowsTheDiscoveryRunByExecuteNowToItsEnd() throws Exception
	{
		// The discovery page's status applet must go from never run to completed after Execute
		// Now.
		String shown = user("discovery_configuration", "see:Has not Run:", "click:Execute Now", "see:Last Completed on:");
		assertTrue(shown.contains("see Last Completed on:"), shown);
	}

	@Test
	void headerRunsTheEmptyAppletOnTheEventChannel() throws Exception
	{
		// Waits until the child has printed this text; no widget is acted on.
		String shown = user("pageHeaderFarRight", "printed:Maple time information");
		assertTrue(shown.contains("Maple time information"), shown);
	}

	@Test
	void generatorsAnswerAQueryThatIsGoneWithTheDatabaseError() throws Exception
	{
		// Query id 999 is read and saved; both replies are error SaveMessageDataObjects carrying
		// the texts asserted below.
		SaveMessageDataObject read = (SaveMessageDataObject) ask("compaq.Filter.FilterDataRequest",
				new RequestDataObject("999", "public", "DeviceViews"));
		assertEquals("error", read.getStatus());
		assertEquals("Database Error", read.getDataModel().elementAt(1));

		Vector save = new Vector();
		save.addElement(new FilterInfoObject("999", "Gone", new FilterBuilder(), null, "public", "DeviceViews"));
		SaveMessageDataObject saved = (SaveMessageDataObject) ask("compaq.Filter.FilterSaveRequest", save);
		assertEquals("error", saved.getStatus(), "the applet waits for this reply");
		assertEquals("The database could not read or save the query.", saved.getDataModel().elementAt(2));
	}

	@Test
	void hiddenFrameRunsTheNavigationAppletThatKeepsTheFrameHistory() throws Exception
	{
		// Runs the applet host in this JVM, so the applet's frame can be found among
		// Frame.getFrames; if several match, the last one wins.
		appletviewer.AppletViewer.main(new String[] { base + "/ui/hiddenFrame", "administrator", "insightxe" });
		BrowserNavigationApplet hidden = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing() && frames[i] instanceof JFrame
				&& ((JFrame) frames[i]).getContentPane().getComponent(0) instanceof BrowserNavigationApplet)
				hidden = (BrowserNavigationApplet) ((JFrame) frames[i]).getContentPane().getComponent(0);
		assertNotNull(hidden, "the applet of hiddenFrame runs");
		// A new instance reads back what the hosted applet pushed, so the frame history is kept
		// outside the instance; getCurrentFramesetUrl(2) appends backMenuIndex=2.
		hidden.pushFrameSet("frameWorkspace?left=pageMenu&right=DeviceViews");
		// as WbemApplet.finishReturn reads it
		assertEquals("frameWorkspace?left=pageMenu&right=DeviceViews&backMenuIndex=2",
				new BrowserNavigationApplet().getCurrentFramesetUrl(2));
		assertEquals(1, hidden.getFrameStackSize());
	}

	@Test
	void harnessesStart() throws Exception
	{
		// The schedule panel's test applet is loaded through wapletAppletLoader in a child JVM and
		// must show its "Push Me" button.
		String started = user("wapletAppletLoader?code=compaq.ui.OperationalWizard.ViewSchedulePanel.ViewScheduleTestApplet",
				"see:Push Me");
		assertTrue(started.contains("see Push Me"), started);

		// The warning harness runs in this JVM. Its "Push Me" button is found as a frame's only
		// component and fired on the event thread, and the test polls windows for up to 10 s for
		// the PopUpWarning.
		PopUpWarningTest.main(new String[0]);
		Button push = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing() && frames[i].getComponentCount() == 1 && frames[i].getComponent(0) instanceof Button
				&& ((Button) frames[i].getComponent(0)).getLabel().equals("Push Me"))
				push = (Button) frames[i].getComponent(0);
		Button b = push;
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
		PopUpWarning warning = null;
		for (int i = 0; i < 100 && warning == null; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof PopUpWarning)
					warning = (PopUpWarning) w;
		}
		assertNotNull(warning, "the button shows the warning");
		warning.dispose();
	}

	@Test
	void operationStatusTesterAndMessagePanelTestStart() throws Exception
	{
		// Both harnesses run in this JVM. The "Tester" frame must hold an OpStatus, and pressing
		// "Press me" must open a MessageDialog with the duplicate name title within 10 s.
		Tester.main(new String[0]);
		MessagePanelTest.main(new String[0]);
		Button press = null;
		boolean tester = false;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].isShowing())
			{
				tester |= frames[i].getTitle().equals("Tester")
					&& ((JFrame) frames[i]).getContentPane().getComponent(0) instanceof OpStatus;
				if (frames[i].getComponentCount() == 1 && frames[i].getComponent(0) instanceof Button
					&& ((Button) frames[i].getComponent(0)).getLabel().equals("Press me"))
					press = (Button) frames[i].getComponent(0);
			}
		assertTrue(tester);
		assertNotNull(press);
		Button b = press;
		SwingUtilities.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
		MessageDialog shown = null;
		for (int i = 0; i < 100 && shown == null; i++)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w].isShowing() && windows[w] instanceof MessageDialog)
					shown = (MessageDialog) windows[w];
		}
		assertNotNull(shown, "the button opens the message dialog");
		assertEquals("Duplicate Filter Name Error", shown.getTitle());
		shown.dispose();
	}
}
