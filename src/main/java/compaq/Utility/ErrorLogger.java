/*
 * Appends one line per error, with the time in front, to a log file that is opened and closed on
 * each call; the two- and three-part forms join their parts with ": " first.
 */
package compaq.Utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends errors, with the time, to config/logs/error.log.
 */
public class ErrorLogger
{
	static String logFile = "config/logs/error.log";

	public static synchronized void logError(String message)
	{
		String line = new Date() + " " + message;
		// A write failure is dropped, so logging never throws to its caller.
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(logFile, true));
			out.println(line);
			out.close();
		}
		catch (IOException e)
		{
		}
	}

	public static void logError(String area, String code)
	{
		logError(area + ": " + code);
	}

	public static void logError(String area, String code, String detail)
	{
		logError(area + ": " + code + ": " + detail);
	}
}
