package compaq.Utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The system event log of the server: events are appended, with the time, to config/logs/event.log.
 */
public class EventLogger
{
	static String logFile = "config/logs/event.log";

	public static synchronized void logErrorEvent(String message)
	{
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(logFile, true));
			out.println(new Date() + " Insight XE: " + message);
			out.close();
		}
		catch (IOException e)
		{
		}
	}
}
