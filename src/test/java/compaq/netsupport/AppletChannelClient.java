package compaq.netsupport;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetEventHandlerClient;
import compaq.ui.Utility.BrowserMapleTimeDifference;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.TimeZone;

/**
 * The applet side of the channel in a JVM of its own, set up as WbemApplet sets it up:
 * args are the server's URL, the session cookie's value and the session id (the SessionId
 * param). It asks an unknown service, then the server's time.
 */
public class AppletChannelClient
{
	public static void main(String[] args) throws Exception
	{
		CookieManager cookies = new CookieManager();
		HttpCookie cookie = new HttpCookie("IM_XE_SESSION", args[1]);
		cookie.setPath("/");
		cookie.setVersion(0);
		cookies.getCookieStore().add(new URI(args[0]), cookie);
		CookieHandler.setDefault(cookies);

		InterconnectEngine.setLocation(Integer.parseInt(args[2]));
		BrowserMapleTimeDifference diff = BrowserMapleTimeDifference.init();
		new NetEventHandlerClient(args[0] + "/PostSerializedData", args[0] + "/GetSerializedData");
		NetEventHandlerClient.getClient().init();
		NetEventHandlerClient.getClient().start();

		Object reply = InterconnectEngine.maEngine.waitForEvent(
				new NetAutomationEventRequest(new Object(), "compaq.noSuchService", null), 2000);
		System.out.println(reply == null ? "unknown request: no reply" : "unknown request: " + reply);

		BrowserMapleTimeDifference.start();
		TimeZone tz = diff.getMapleTimeZone();
		System.out.println("server time zone: " + (tz == null ? null : tz.getID()));
		System.exit(tz == null ? 1 : 0);
	}
}
