package compaq.Utility;

import compaq.main.InsightXE;

import java.util.Vector;

/**
 * The controlled shutdown of the server: on its own thread, so that the request that asked for it
 * is answered, it stops each registered part and then ends the process with code 0.
 */
public class ShutdownProcess
{
	static Vector methods = new Vector(5);

	public static synchronized void addShutdownMethod(ShutdownMethod m)
	{
		methods.addElement(m);
	}

	public static void beginShutdown()
	{
		new Thread("Shutdown")
		{
			public void run()
			{
				for (int i = 0; i < methods.size(); i++)
				{
					try
					{
						((ShutdownMethod)methods.elementAt(i)).shutdown();
					}
					catch (Exception e)
					{
						ErrorLogger.logError("SHUTDOWN", "SHUTDOWN_METHOD", e.toString());
					}
				}
				InsightXE.shutdown("Controlled shutdown.", 0);
			}
		}.start();
	}
}
