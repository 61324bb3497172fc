/*
 * Boots a full server in this JVM on a fresh database and drives its browser pages over HTTP with
 * Basic credentials. Each test checks page text and also what the request changed: files under
 * ROOT, user accounts, global settings and debug levels. The tests share one server and run in
 * @Order, so later tests see the state earlier ones left, such as the first-run step marked done.
 * startServer must finish first, because it sets base, which send uses for every request.
 */
package compaq.ui.wap;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.SystemCapabilities;
import compaq.api.menu.MenuApi;
import compaq.api.wap.wappages;
import compaq.api.menu.UIMenu;
import compaq.api.menu.WbemMenuItem;
import compaq.database.GlobalSettings;
import compaq.main.InsightXE;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * The pages of the browser interface on a database set up by -init's registrations, served by
 * the server as its start brings it up (InsightXE -x with the shipped constructions and
 * settings): the start page and the menus, the user accounts, the settings forms, the first-run
 * list, the debug pages and the context help.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PagesTest
{
	/**
	 * Set once by startServer, and every request URI is built by appending a path to it.
	 */
	static String base;
	static HttpClient http = HttpClient.newHttpClient();

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		// A TCP port that was free when checked, written into httpd.props so the server listens on
		// it.
		int port = TestDatabase.freePort(false);
		TestDatabase.setting("httpd.props", "port", Integer.toString(port));
		new File(TestDatabase.ROOT, "ui").mkdirs();
		// Copies into ROOT the shipped files the server reads when it starts: constructions, the
		// two built-in accounts, global settings and the help pages.
		for (String f : new String[] { "construction", "config/userinfo/administrator", "config/userinfo/superuser", "config/globalsettings.props", "ui/help" })
			TestDatabase.copy(f);
		// -init as the program runs it, with the message registry the management functions need
		assertEquals(0, TestDatabase.init());
		base = "http://localhost:" + port;

		// main returns while the server comes up. The loop then polls the httpServer capability
		// every 100 ms for at most 100 tries, about 10 seconds.
		InsightXE.main(new String[] { "-x", "pages-test" });
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
		assertTrue(SystemCapabilities.hasCapability("httpServer"));
	}

	/**
	 * Builds the header value as Base64 of "user:password" in the default charset, so user "a"
	 * with password "b" gives "Basic YTpi".
	 */
	static String basic(String user, String password)
	{
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}

	static final String ADMIN = basic("administrator", "insightxe");

	/** GET, or POST of the form, with these Basic credentials. */
	static HttpResponse<String> send(String path, String auth, String form) throws Exception
	{
		// Credentials go on every request, so each request is authenticated on its own.
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("Authorization", auth);
		// A non-null form turns the request into a POST, and the caller must pass it already
		// URL-encoded (%40, %24, %2C).
		if (form != null)
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		// ISO-8859-1 maps each byte to one char, so page text decodes whatever bytes the server
		// sends.
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}

	/**
	 * A GET that must return 200 with no "Exception" in the body, and any failure message includes
	 * the path and the body.
	 */
	static String page(String path, String auth) throws Exception
	{
		HttpResponse<String> r = send(path, auth, null);
		assertEquals(200, r.statusCode(), path + ": " + r.body());
		assertFalse(r.body().contains("Exception"), path + ": " + r.body());
		return r.body();
	}

	@Test
	@Order(1)
	void startPageAndEveryMenuEntryOpenTheirPages() throws Exception
	{
		assertTrue(page("/", ADMIN).contains("window.open(\"ui/appFrame2\""));
		assertTrue(page("/ui/frameMain", ADMIN).contains("pageHeader?parentmenu=root"));
		String header = page("/ui/pageHeader?parentmenu=root", ADMIN);
		assertTrue(header.contains("<img alt=\"Settings\" src=img/en/menu_settings_en.gif"), header);

		// Builds the superuser's menu in this process and visits every node depth-first,
		// requesting each entry's page over HTTP.
		UIMenu menu = MenuApi.GetMenu("en", WbemUser.getUser("superuser"), new UserSession(null, null));
		int opened = 0;
		for (Enumeration e = ((DefaultMutableTreeNode) menu.getMenu().getRoot()).depthFirstEnumeration(); e.hasMoreElements();)
		{
			WbemMenuItem item = (WbemMenuItem) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			String url = item.getUrl(menu);
			// Entries with no URL, or with a '%' in it, are not requested and not counted.
			if (url == null || url.indexOf('%') >= 0)
				continue;
			page("/ui/" + url, basic("superuser", "superxe"));
			opened++;
		}
		assertEquals(17, opened, "3 icons, 5 + 4 entries of Devices and Events (overview, queries, tasks), 5 of Settings");

		// Points the PlainQueries page's English properties at these classes, so the plain frame
		// should show the view-deletion page.
		wappages.setWapPageProperty("PlainQueries", "wapletClass", "en", "rwpageWbem2");
		wappages.setWapPageProperty("PlainQueries", "includeClass", "en", "delViews");
		assertTrue(page("/ui/PlainQueries", ADMIN).contains("This page allows you to delete"), "the plain frame holds its page");
	}

	@Test
	@Order(2)
	void administratorAddsEditsAndDeletesAUser() throws Exception
	{
		// A reply containing history.go(-2) means the add succeeded, and the account's file then
		// exists under config/userinfo.
		String added = send("/ui/UserProperty", ADMIN,
				"cwork=0&newuser=true&userName=ann&password=pw1&confirmPassword=pw1&userClass=OPERATOR&save=Add").body();
		assertTrue(added.contains("history.go(-2)"), added);
		assertTrue(page("/ui/pageWbem?title=Users&waplet=UserConfig", ADMIN).contains(">ann</a></td><td>Operator</td>"));
		assertTrue(new File(TestDatabase.ROOT, "config/userinfo/ann").exists());

		String ann = basic("ann", "pw1");
		String header = page("/ui/pageHeader?parentmenu=root", ann);
		assertTrue(header.contains("alt=\"Devices\"") && !header.contains("alt=\"Settings\""), "settings are for administrators");
		// An operator gets 404 with "Invalid URL" for the administrator-only UserConfig page.
		HttpResponse<String> refused = send("/ui/UserConfig", ann, null);
		assertEquals(404, refused.statusCode());
		assertTrue(refused.body().contains("Invalid URL"));

		// Adding the same name again redirects with errorString=userexists, and that error shows
		// as the message checked below.
		String again = send("/ui/UserProperty", ADMIN, "newuser=true&userName=ann&password=x&confirmPassword=x&userClass=ADMIN&save=Add").body();
		assertTrue(again.contains("errorString=userexists"), again);
		assertTrue(page("/ui/pageWbem?waplet=UserProperty&userName=ann&errorString=userexists", ADMIN)
				.contains("An account with this name already exists"));

		// The password and confirmation differ, so the update is expected to leave the class at
		// OPERATOR.
		send("/ui/UserProperty", ADMIN, "userName=ann&password=new&confirmPassword=other&userClass=USER&save=Update");
		assertEquals(UserClass.OPERATOR, WbemUser.getUser("ann").getUserClass(), "a mismatched confirmation changes nothing");
		// The encoded value is $$$NoPassword$$$ in both fields, so the class changes to USER while
		// pw1 still logs in, as the next assertions show.
		send("/ui/UserProperty", ADMIN, "userName=ann&password=%24%24%24NoPassword%24%24%24&confirmPassword=%24%24%24NoPassword%24%24%24"
				+ "&userClass=USER&save=Update");
		assertTrue(page("/ui/pageWbem?title=Users&waplet=UserConfig", ADMIN).contains(">ann</a></td><td>Operator (Read Only)</td>"));
		assertEquals(200, send("/ui/pageDefault", basic("ann", "pw1"), null).statusCode(), "the password is kept");

		// The first delete removes the account and its file, and a second delete of the same name
		// reports userDeleted.
		assertTrue(send("/ui/UserProperty", ADMIN, "userName=ann&remove=Delete").body().contains("history.go(-2)"));
		assertNull(WbemUser.getUser("ann"));
		assertFalse(new File(TestDatabase.ROOT, "config/userinfo/ann").exists());
		assertTrue(send("/ui/UserProperty", ADMIN, "userName=ann&remove=Delete").body().contains("errorString=userDeleted"));

		// A directory sits where bob's password file would go, so writing that file fails and the
		// add must be refused.
		new File(TestDatabase.ROOT, "config/userinfo/bob").mkdirs();
		String unsaved = send("/ui/UserProperty", ADMIN, "newuser=true&userName=bob&password=pw1&confirmPassword=pw1&userClass=USER&save=Add").body();
		assertFalse(unsaved.contains("history.go(-2)"), "an account whose password file can't be written is not added: " + unsaved);
		assertNull(WbemUser.getUser("bob"));
	}

	@Test
	@Order(3)
	void settingsFormsSaveAndFirstRunStepsAreMarkedDone() throws Exception
	{
		// Form fields are saved under capitalized keys (snmpCommunityString becomes
		// SnmpCommunityString), and %40 decodes to '@' in the stored address.
		send("/ui/SetupServer?sql=1&count=-1", ADMIN, "snmpCommunityString=private&networkTimeout=9");
		send("/ui/SetupServer?email=1&count=-1", ADMIN, "EmailHostName=localhost&EmailFromAddress=xe%40localhost");
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(new File(TestDatabase.ROOT, "config/globalsettings.props"));
		saved.load(in);
		in.close();
		assertEquals("private", saved.getProperty("SnmpCommunityString"));
		assertEquals("9", saved.getProperty("NetworkTimeout"));
		assertEquals("xe@localhost", saved.getProperty("EmailFromAddress"));

		// the discovery form refuses a line of five parts, and an octet over 255 on a line before a good one
		assertTrue(page("/ui/SetupDiscovery", ADMIN).contains("<textarea name=\"inclusionTextBox\" rows=\"5\" cols=\"32\">127.0.0.1-127.0.0.1</textarea>"));
		// The ranges below are appended to inclusionTextBox. The first has five dotted parts. The
		// second has two CRLF-separated lines, the first with octet 300. Each must be refused,
		// leaving the stored range unchanged.
		String discovery = "B1=Apply+Changes&discoveryCheckBox=ON&TDays=1&THours=0&TMinutes=0&ipCheckbox=ON&CBHttp=ON&ipPingRetriesTextField=1"
				+ "&ipPingTimeoutTextField=3&CBHttpAD=ON&CBSnmp=ON&snmpRetriesTextField=2&snmpTimeoutTextField=5&exclusionTextBox=&inclusionTextBox=";
		for (String ranges : new String[] { "127.0.0.1.5-127.0.0.9", "127.0.0.1-127.0.0.300%0D%0A127.0.0.1-127.0.0.9" })
		{
			HttpResponse<String> r = send("/ui/SetupDiscovery", ADMIN, discovery + ranges);
			assertTrue(r.statusCode() == 200 && r.body().contains("An inclusion range is incorrectly entered"), ranges + ": " + r.body());
			assertEquals("127.0.0.1-127.0.0.1", GlobalSettings.getProperty("inclusion_range_string", null), ranges);
		}

		String steps = page("/ui/pageWbem?title=First&waplet=firstRunConfig", ADMIN);
		// Counts the yellow rows by splitting on their markup: three markers inside the page give
		// four pieces, so 4 - 1 = 3.
		assertEquals(3, steps.split("BGCOLOR=\"#FFFF00\"  ALIGN=left WIDTH=\"50%\" ><TD>").length - 1, "three steps to do");
		// Opening UserConfig with firstRun=1 marks the user-accounts step done, so its row then
		// has an empty BGCOLOR.
		page("/ui/pageWbem?title=Users&waplet=UserConfig&firstRun=1", ADMIN);
		steps = page("/ui/pageWbem?title=First&waplet=firstRunConfig", ADMIN);
		assertTrue(steps.contains("<TR BGCOLOR=\"\"  ALIGN=left WIDTH=\"50%\" ><TD><INPUT TYPE=CHECKBOX  ONCLICK='goThere(\"User Accounts\",\"waplet=UserConfig"), steps);
	}

	@Test
	@Order(4)
	void debugPagesAreForTheSuperuser() throws Exception
	{
		String su = basic("superuser", "superxe");
		// Only the superuser gets these pages. The session list includes the superuser's own
		// session, the cache page lists ResourceClassCache, and the administrator gets 404.
		HttpResponse<String> r = send("/ui/pageWbem?title=Sessions&waplet=sessionList", su, null);
		assertTrue(r.body().contains("<td>&nbsp;superuser</td>"), r.body());
		assertTrue(page("/ui/pageWbem?title=Caches&waplet=cacheInfo", su).contains("<td>&nbsp;ResourceClassCache</td>"));
		page("/ui/pageWbem?title=Locks&waplet=tableLockerDebug", su);
		assertEquals(404, send("/ui/pageWbem?title=Sessions&waplet=sessionList", ADMIN, null).statusCode());
	}

	@Test
	@Order(5)
	void helpKeyOfAPageResolvesToItsHelpPage() throws Exception
	{
		// A known hId resolves to its help page, a registered page gets its own help, and an
		// unknown key falls back to cxe00000.htm.
		assertTrue(page("/ui/pageWbem?title=Users&waplet=UserConfig&hId=XE_ADMIN_ACCOUNTS", ADMIN)
				.contains("setBrowserHelpUrl(\"/help/en/helpidx.htm?page=cxe00100.htm\")"));
		assertTrue(page("/ui/SetupServer", ADMIN).contains("helpidx.htm?page=cxe00110.htm"), "a registered page's help");
		assertTrue(page("/ui/pageWbem?title=Users&waplet=UserConfig&hId=NO_SUCH_KEY", ADMIN)
				.contains("helpidx.htm?page=cxe00000.htm"), "the default help page");

		// the help window opens <page's folder up to /ui> + the help URL; a viewer's Help, its code base + help/...
		assertTrue(page("/ui/help/en/helpidx.htm?page=cxe00100.htm", ADMIN).contains("getParam(\"page\")"));
		assertTrue(page("/ui/help/en/cxe00100.htm", ADMIN).contains("<title>User Accounts</title>"));
		assertTrue(page("/ui/help/en/CLU00400.htm", ADMIN).contains("<title>Cpu Data Viewer</title>"));
	}

	@Test
	@Order(6)
	void debugLoggerSetsALevelThroughItsForm() throws Exception
	{
		String su = basic("superuser", "superxe");
		assertTrue(page("/ui/pageWbem?title=Debug+Logger&waplet=wapletDebug", su).contains("<td>&nbsp;WapPages</td>"));
		int level = DebugOutput.getDebugSubsystem("WapPages").getLevel();
		// The administrator's POST is refused with 404, and the subsystem's level must be the same
		// as before.
		assertEquals(404, send("/ui/pageWbem", ADMIN, "title=Debug+Logger&waplet=wapletDebug&WapPages=true%2C1").statusCode());
		assertEquals(level, DebugOutput.getDebugSubsystem("WapPages").getLevel());

		// "true%2C1" decodes to "true,1", which turns WapPages on at level 1, and the same string
		// is then saved in debugsettings.props.
		String set = send("/ui/pageWbem", su, "title=Debug+Logger&waplet=wapletDebug&WapPages=true%2C1").body();
		assertTrue(set.contains("<td>&nbsp;WapPages</td><td>&nbsp;true</td><td>&nbsp;1</td>"), set);
		assertTrue(DebugOutput.getDebugSubsystem("WapPages").check(1));
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(new File(TestDatabase.ROOT, "config/debugsettings.props"));
		saved.load(in);
		in.close();
		assertEquals("true,1", saved.getProperty("WapPages"));
	}

	@Test
	@Order(7)
	void automationPageListsTheConstructionsByStore() throws Exception
	{
		// The superuser's automation page lists the server.list store with the Startup
		// construction's row, and the administrator gets 404.
		HttpResponse<String> r = send("/ui/pageWbem?title=Automation&waplet=wapletAutomation", basic("superuser", "superxe"), null);
		assertTrue(r.body().contains("<strong>&nbsp;server.list</strong>"), r.body());
		assertTrue(r.body().contains("<td>&nbsp;Startup</td><td>&nbsp;Idle</td><td>&nbsp;ConstructionWrapper:Finished, left=0</td><td>&nbsp;1</td>"));
		assertEquals(404, send("/ui/pageWbem?title=Automation&waplet=wapletAutomation", ADMIN, null).statusCode());
	}
}
