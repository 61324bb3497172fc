/*
 * Process entry point. It reads the command-line flags, then either runs a one-time database job
 * (-init or -up10to11) and exits, or starts the full service. Startup order is: shutdown code and
 * capabilities, the periodic garbage collector, an optional hidden Swing window,
 * ConstructionStorage, the MAM initialization, and then an InitializationEvent fired through the
 * interconnect engine. The window is made visible only after that event. The start time captured
 * first backs the two start-time getters.
 */
package compaq.main;

import javax.swing.JPanel;

import compaq.Automation.ConstructionStorage;
import compaq.Automation.InitializationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.MamIntegration.MamInitialization;
import compaq.Utility.ErrorLogger;
import compaq.Utility.EventLogger;
import compaq.Utility.IntervalTimer;
import compaq.Utility.SystemCapabilities;
import compaq.Utility.perfmon.PerfmonPanel;
import compaq.http.ShutDownResource;
import compaq.insight.init.init;
import compaq.insight.init.up10to11;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;

public class InsightXE extends JPanel
{
	static garbageCollector collector;

    static Date MapleStartTime;

    static String MapleStartTimeString;

	public static void main(String[] args)
	{
		// Installed before any flag is read, so it governs all the work that follows.
		System.setSecurityManager(new MapleSecurityManager());

		// Capture the Maple Start time
		MapleStartTime = new java.util.Date();
		// Stored as epoch milliseconds in decimal; for example, a start at epoch millisecond 1500
		// gives "1500".
		MapleStartTimeString = java.lang.Long.toString(MapleStartTime.getTime());

		boolean show = false;


		// Flags are read left to right; -init or -up10to11 ends the process as soon as it is
		// reached, so flags after it never take effect.
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-show"))
			{
				show = true;
			}

			// Inject in database structures and exit after initialization
			if (args[i].equalsIgnoreCase("-init"))
			{
				ConstructionStorage.initialize();
    			init initializerObj = new init();
    			initializerObj.initialize();
				System.out.println("Initialization has completed");
				// Calls System.exit with code 0, so normal startup below does not run.
				shutdown("Normal shutdown at end of INIT database.", 0);
				return;
			}

			// Upgrade from Insight XE 1.0 to 1.1
			if (args[i].equalsIgnoreCase("-up10to11"))
			{
				ConstructionStorage.initialize();
    			new up10to11();
				System.out.println("Database upgrade has completed");
				shutdown("Normal shutdown at end of database upgrade.", 0);
				return;
			}


			// The bounds check skips a trailing -x that has no value; the value is still examined
			// as a flag on the next pass.
			if (args[i].equalsIgnoreCase("-x") && i + 1 < args.length)
			{
				String shutdown = args[i+1];
				ShutDownResource.setShutDownCode(shutdown);
			}

		}

        // Reading this static field initializes IntervalTimer at this point.
        IntervalTimer test = IntervalTimer.oneSecondTimer;

        SystemCapabilities.addCapability("Maple");

		//prepare garbage collection object
		collector = new garbageCollector();

		MainWbemFrame f = null;

		if (show)
		{
			// Built hidden at 360x300 around a perfmon panel and shown only after the
			// initialization event has fired.
			f = new MainWbemFrame("InsightXE");
			f.setVisible(false);
			Dimension d = new Dimension(360,300);

			f.setSize(d);
			InsightXE m = new InsightXE();
			f.getContentPane().add(m);
			m.init();
		}

		new ConstructionStorage();

		// The MAM integrations run once the engine can register their messages, and not in -init,
		// whose registrations they build on.
		try
		{
			// A failure here is printed and startup still goes on, and System.gc runs in either
			// case.
			new MamInitialization().RunMamInitialization();
		}
		catch (Exception e)
		{
			System.out.println("Initialization error:" + e.toString());
		}
		finally
		{
			// clean up
	    	System.gc();
		}

		InterconnectEngine.maEngine.fireEvent(new InitializationEvent(new Object()));

    	if (show)
		{
			f.setVisible(true);
    		f.show();
		}
	}

    public static long GetMapleStartTime()
    {
        // MapleStartTime is assigned only in main, so this throws NullPointerException if called
        // first.
        return MapleStartTime.getTime();
    }

    public static String GetMapleStartTimeString()
    {
        return MapleStartTimeString;
    }


	public void init()
	{
		this.setLayout(new BorderLayout());
		this.add(new PerfmonPanel());
	}

	public static void shutdown(String reason)
	{
		// Defaults the exit code to 1, the failure path used by the database upgrade.
		shutdown(reason,1);
	}

	public static void shutdown(String reason, int exitCode)
	{
		// Logs the reason to the event log, the console and the error log before the process
		// exits.
		EventLogger.logErrorEvent(" shutting down: " + reason);
		System.out.println("Compaq Insight XE shutting down: " + reason);
		ErrorLogger.logError("Compaq Insight XE shutting down: " + reason);
		System.exit(exitCode);
	}


	public Dimension getPreferredSize()
	{
		// The preferred and minimum sizes are both fixed at 100x100.
		return new Dimension(100,100);
	}

	public Dimension getMinimumSize()
	{
		return new Dimension(100,100);
	}

}
