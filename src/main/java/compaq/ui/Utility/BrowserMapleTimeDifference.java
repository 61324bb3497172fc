/*
 * Caches the offset between the clock in the reply to a "compaq.getMapleTime" event and the local
 * clock, in one shared instance. init must run before start. start fetches the offset once,
 * translate then shifts local Dates by it, and destroy drops the instance so that a later init
 * starts over.
 */
package compaq.ui.Utility;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;


public class BrowserMapleTimeDifference
{
	long difference;

	TimeZone tz;

	boolean fetchedTime = false;

	static BrowserMapleTimeDifference timeDifference;

	private BrowserMapleTimeDifference()
	{
	}

	private void fetchTime()
	{
		NetAutomationEventRequest request = new NetAutomationEventRequest(
				timeDifference, "compaq.getMapleTime", null);
		GenericEvent replyEvent = (GenericEvent) InterconnectEngine.maEngine
				.waitForEvent(request, 40000);
		// With no reply, fetchedTime stays false and difference stays 0, so a later start tries
		// again.
		if (replyEvent != null)
		{
			Vector values = (Vector) replyEvent.getData();
			Date mapleTime = (Date) values.elementAt(0);
			Date ourTime = new Date();
			// This is remote minus local milliseconds: a remote 10:00:05 against a local 10:00:00
			// gives 5000.
			difference = mapleTime.getTime() - ourTime.getTime();
			tz = (TimeZone) values.elementAt(1);
			System.out.println("Maple time information:" + mapleTime + " "
					+ tz);
			System.out.println("Difference=" + difference);
			fetchedTime = true;
		}
	}

	public static BrowserMapleTimeDifference init()
	{
		if (timeDifference == null)
			timeDifference = new BrowserMapleTimeDifference();
		return timeDifference;
	}

	public static void start()
	{
		if (!timeDifference.fetchedTime)
			timeDifference.fetchTime();
	}

	public static void destroy()
	{
		timeDifference = null;
	}

	/**
	 * Changes the given Date in place rather than returning a new one; with difference 5000,
	 * 12:00:00 becomes 12:00:05.
	 */
	public void translate(Date date)
	{
		long d = date.getTime();
		d = d + difference;
		date.setTime(d);
	}


	public long getDifference()
	{
		return difference;
	}
	

	public TimeZone getMapleTimeZone()
	{
		return tz;
	}
}
