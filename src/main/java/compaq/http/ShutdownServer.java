/*
 * Stops every server handler known to the shared manager, walking its handler names and looking
 * each one up before calling its shutdown.
 */
package compaq.http;

import compaq.Utility.ShutdownMethod;
import compaq.http.Server.daemon.ServerHandler;
import compaq.http.Server.daemon.ServerHandlerManager;

import java.util.Enumeration;

/**
 *	Shut down all server handlers.
 *
 */
public class ShutdownServer implements ShutdownMethod
{
	/**
	 *	Shutdown
	 */
	public void shutdown()
	{
		Enumeration e = ServerHandlerManager.manager.enumerateServerHandlers();
		while(e.hasMoreElements()) 
		{
			// Entries in the enumeration are handler names, not handlers, so each needs a lookup.
			String name = (String)e.nextElement();
			ServerHandler h = ServerHandlerManager.manager.lookupServerHandler(name);
			h.shutdown();
		}
	}
}
