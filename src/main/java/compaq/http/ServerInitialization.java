package compaq.http;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Security.SecurityFilter;
import compaq.Security.WbemUser;
import compaq.Utility.ShutdownProcess;
import compaq.Utility.SystemCapabilities;
import compaq.http.Server.daemon.ServerHandlerManager;
import compaq.http.Server.resources.FilteredResource;

/**
 * Initialize server security and
 * executive default features
 *
 */
public class ServerInitialization extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = -3465699270579757376L;

	/**
	 * ComponentName.
	 *
	 * @return String Name of component.
	 */
	public String ComponentName()
	{
		return new String("ServerInitialization");
	}

	/**
	 * Destroy.
	 */
	public void destroy()
	{
	}


	/**
	 * Initialize the server, its security, capabilities, users and shutdown handling.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		/* add security for all resources */
        FilteredResource.addGlobalFilter(new SecurityFilter());

		/* initialize the server */
		ServerHandlerManager.main();

		/* default system settings */
		SystemCapabilities.addCapability("httpServer");

		/* assemble user database */
		WbemUser.loadUsers();
		// Registers handler shutdown so the handlers started by ServerHandlerManager.main stop
		// when a shutdown begins.
		ShutdownProcess.addShutdownMethod(new ShutdownServer());
		// Always reports success, because none of the steps above is checked.
		return true;
	}
}
