package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

public class PingEnabledTester extends ManagementAutomatableAdapter
{
	//Parameter Containers here

	public String getIpEnabled()
	{
		return ipEnabled;
	}
	
	public void setIpEnabled(String enableDisable)
	{
		ipEnabled = enableDisable;
	}

	public String getNumberOfRetries()
	{
		return numberOfRetries;
	}
	
	public void setNumberOfRetries(String retries)
	{
		numberOfRetries = retries;
	}
	
	public String getTimeout()
	{
		return timeout;
	}
	public void setTimeout(String time)
	{
		timeout = time;
	}

	private String ipEnabled = null;
	private String numberOfRetries = null;
	private String timeout = null;

	// Determine if the ping tests are enabled or disabled in the discovery
	// properties.  The default is enabled if nothing is specified.
	public boolean determineOutputState(boolean comingFromPath)
	{
		boolean bReturnState = false;

		// Only the exact, case-sensitive value "checked" enables pinging. A missing setting
		// defaults to "checked", while any other value, e.g. "Checked", disables it. The setting
		// overwrites ipEnabled on each call.
		ipEnabled = GlobalSettings.getProperty("ip_check_state", "checked");
		if (ipEnabled.compareTo("checked") == 0)
		{
			// ping testing is enabled
			bReturnState = true;
		}
		else
		{
			// ping testing is disabled
			DiscoveryStatusDisplay.discoveryDone();
		}

		String msg;
		if (bReturnState)
			msg = "Ip Pinging is ENABLED.";
		else
			msg = "Ip Pinging is DISABLED.";
        DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);

		// A false result has already called discoveryDone, so disabling pinging also marks
		// discovery as finished.
		return bReturnState;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "PingEnabledTester";
	}


public void start() {
	super.start();
}

public void stop() {

	super.stop();
}
}
