/*
 * Starts the whole server once, through the main entry point with -x and a shutdown code, in a
 * test database whose httpd.props names a free port, then waits for the httpServer capability. The
 * tests talk to it over HTTP with one shared HttpClient and run in a fixed order, because each
 * logs in again and the last one shuts the server down. Login uses Basic credentials and returns a
 * session cookie of the form token:start-time, and later requests send only that cookie. The
 * applet channel is checked by running AppletChannelClient in a separate JVM.
 */
package compaq.http;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Security.SessionList;
import compaq.Utility.SystemCapabilities;
import compaq.main.InsightXE;
import compaq.main.MapleSecurityManager;

import java.io.File;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * The web server as the program's start brings it up (InsightXE -x, whose startup construction
 * runs ServerInitialization), with the shipped constructions, settings, first administrator and
 * SSI page, on a free port: login, the applet channel, the global settings and, last, the
 * shutdown.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebServerTest
{
	/**
	 * Passed after -x at start; ShutDown acts only when its key form field equals this value.
	 */
	static final String CODE = "test-shutdown-code";
	/**
	 * Basic credentials for the administrator account whose user file is copied in startServer.
	 */
	static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("administrator:insightxe".getBytes());
	static String base;
	/**
	 * Shared by all tests and has no cookie handler, so a session travels only in the explicit
	 * Cookie header.
	 */
	static HttpClient http = HttpClient.newHttpClient();

	@BeforeAll
	static void startServer() throws Exception
	{
		TestDatabase.create();
		// The port and the copied files must be in place before main runs, because the server is
		// started from these settings.
		int port = TestDatabase.freePort(false);
		TestDatabase.setting("httpd.props", "port", Integer.toString(port));
		for (String f : new String[] { "construction", "config/userinfo/administrator", "config/globalsettings.props", "ui/version.shtml" })
			TestDatabase.copy(f);
		base = "http://localhost:" + port;

		InsightXE.main(new String[] { "-x", CODE });
		// Polls up to 100 times at 100 ms, about 10 s, for the server's capability.
		for (int i = 0; i < 100 && !SystemCapabilities.hasCapability("httpServer"); i++)
			Thread.sleep(100);
		assertTrue(SystemCapabilities.hasCapability("httpServer"), "the startup construction started the server");
	}

	/**
	 * Sends a GET, or a POST with a form-encoded body when form is set, adding at most one extra
	 * header; bodies are decoded as ISO-8859-1.
	 */
	static HttpResponse<String> send(String path, String header, String value, String form) throws Exception
	{
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path));
		if (header != null)
			b.header(header, value);
		if (form != null)
			b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}

	/** The value of the session cookie the reply sets. */
	static String sessionCookie(HttpResponse<String> r)
	{
		// Reads only the first Set-Cookie header and returns the text between IM_XE_SESSION= and
		// the first semicolon, so the value must be followed by a semicolon; a missing header
		// fails the startsWith assertion.
		String set = r.headers().firstValue("Set-Cookie").orElse("");
		assertTrue(set.startsWith("IM_XE_SESSION="), set);
		return set.substring("IM_XE_SESSION=".length(), set.indexOf(';'));
	}

	static String login() throws Exception
	{
		// Logs in with Basic credentials and returns the cookie value for later Cookie headers.
		HttpResponse<String> r = send("/version", "Authorization", ADMIN, null);
		assertEquals(200, r.statusCode());
		return sessionCookie(r);
	}

	@Test
	@Order(1)
	void loginChallengesThenServesTheSessionCookieAlone() throws Exception
	{
		HttpResponse<String> r = send("/version", null, null, null);
		assertEquals(401, r.statusCode());
		assertEquals("Basic realm=\"Compaq Insight Manager XE\"", r.headers().firstValue("WWW-Authenticate").get());

		r = send("/version", "Authorization", ADMIN, null);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().contains("<p>Compaq Insight Manager XE 1.1</p>"), r.body());
		String cookie = sessionCookie(r);
		// The cookie ends with the server's start-time string; this suffix is what lets a cookie
		// from another start be told apart below.
		assertTrue(cookie.endsWith(":" + InsightXE.GetMapleStartTimeString()), cookie);

		r = send("/version", "Cookie", "IM_XE_SESSION=" + cookie, null);
		assertEquals(200, r.statusCode());
		assertTrue(r.body().contains("<title>Version</title>"));
	}

	@Test
	@Order(2)
	void wrongPasswordAndStaleCookiesAreRefused() throws Exception
	{
		String wrong = "Basic " + Base64.getEncoder().encodeToString("administrator:nope".getBytes());
		assertEquals(401, send("/version", "Authorization", wrong, null).statusCode());

		String token = login();
		// Keeps only the token before the colon and pairs it with start time 12345, which does not
		// match this start. The server answers 503 and resets the cookie to 0:0, and 0:0 itself is
		// refused again with 503.
		token = token.substring(0, token.indexOf(':'));
		HttpResponse<String> r = send("/version", "Cookie", "IM_XE_SESSION=" + token + ":12345", null);
		assertEquals(503, r.statusCode(), "a cookie of an earlier start");
		assertTrue(r.body().contains("service has been restarted"));
		assertEquals("0:0", sessionCookie(r));
		assertEquals(503, send("/version", "Cookie", "IM_XE_SESSION=0:0", null).statusCode());

		// The number 1 before the colon is a session id, not a token, and gets 401 even with the
		// right start time.
		r = send("/version", "Cookie", "IM_XE_SESSION=1:" + InsightXE.GetMapleStartTimeString(), null);
		assertEquals(401, r.statusCode(), "a session id is not a token");
	}

	@Test
	@Order(3)
	void appletChannelAnswersGetMapleTimeInALaterResponse() throws Exception
	{
		String cookie = login();
		// The session id looked up from the cookie's token is passed to the client as its third
		// argument, after the base URL and the full cookie.
		int session = SessionList.sessionList.getSession(cookie.substring(0, cookie.indexOf(':'))).getId();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// The client runs in its own JVM with this classpath and the test database as its working
		// directory; its output and errors are merged for the assertions.
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"compaq.netsupport.AppletChannelClient", base, cookie, Integer.toString(session))
				.directory(TestDatabase.ROOT).redirectErrorStream(true).start();
		// Waits 60 s and kills the process if it has not ended. An exit value of 0 means the
		// client received a server time zone, since it exits with 1 when none arrives.
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		assertTrue(ended, "the client ends");
		String out = new String(p.getInputStream().readAllBytes());
		// The unknown request gets no reply within the client's 2 s wait, and the reported zone
		// must equal this JVM's default zone.
		assertTrue(out.contains("unknown request: no reply"), out);
		assertTrue(out.contains("server time zone: " + TimeZone.getDefault().getID()), out);
		assertEquals(0, p.exitValue(), out);
	}

	@Test
	@Order(4)
	void globalSettingsFormSavesTheFormAndTheUrlQuery() throws Exception
	{
		String cookie = "IM_XE_SESSION=" + login();
		// NetworkTimeout comes in the URL query and VersionString in the POST body, and both must
		// reach globalsettings.props; %23 decodes to # and + to a space.
		HttpResponse<String> r = send("/GlobalSettingsForm?NetworkTimeout=7", "Cookie", cookie, "VersionString=XE+test+%231");
		assertEquals(200, r.statusCode());
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(new File(TestDatabase.ROOT, "config/globalsettings.props"));
		saved.load(in);
		in.close();
		assertEquals("XE test #1", saved.getProperty("VersionString"));
		assertEquals("7", saved.getProperty("NetworkTimeout"));
		assertEquals("FIFO", saved.getProperty("ConstructionQueue"), "the other settings stay");
		// The /version page shows the new VersionString at once.
		assertTrue(send("/version", "Cookie", cookie, null).body().contains("<p>XE test #1</p>"));
	}

	@Test
	@Order(5)
	void shutdownNeedsTheStartsCodeAndThenStopsTheServer() throws Exception
	{
		String cookie = "IM_XE_SESSION=" + login();
		// A wrong key still gets 200, but without shutdown text, and the server keeps serving.
		HttpResponse<String> r = send("/ShutDown", "Cookie", cookie, "key=wrong");
		assertEquals(200, r.statusCode());
		assertFalse(r.body().contains("shutdown"), r.body());
		assertEquals(200, send("/version", "Cookie", cookie, null).statusCode(), "still serving");

		AtomicInteger exit = new AtomicInteger(-1);
		SecurityManager before = System.getSecurityManager();
		// The manager records the exit status and refuses the exit, so the test JVM stays alive
		// while the server shuts down; the previous manager is put back in finally.
		System.setSecurityManager(new MapleSecurityManager()
		{
			public void checkExit(int status)
			{
				exit.set(status);
				throw new SecurityException("the test keeps its JVM");
			}
		});
		try
		{
			r = send("/ShutDown", "Cookie", cookie, "key=" + CODE);
			assertEquals(200, r.statusCode());
			assertTrue(r.body().contains("Shutdown in progress"), r.body());
			// Polls up to 10 s for an exit status; the recorded status starts at -1.
			for (int i = 0; i < 100 && exit.get() < 0; i++)
				Thread.sleep(100);
			assertEquals(0, exit.get(), "the process ends normally");
			// After the shutdown, the port no longer accepts connections.
			assertThrows(ConnectException.class, () -> send("/version", null, null, null));
		}
		finally
		{
			System.setSecurityManager(before);
		}
	}
}
