/*
 * Reads the IPX check setting from the global settings on every call, stores it in ipxEnabled,
 * logs whether IPX SAPing is on, and takes the true path only when the value is exactly "checked";
 * the retry and timeout strings are only held for their accessors.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

public class IpxEnabledTester extends ManagementAutomatableAdapter
{

	public String getIpxEnabled() {
		return ipxEnabled;
	}

	public void setIpxEnabled(String enableDisable) {
		ipxEnabled = enableDisable;
	}

	public String getNumberOfRetries() {
		return numberOfRetries;
	}

	public void setNumberOfRetries(String retries) {
		numberOfRetries = retries;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String time) {
		timeout = time;
	}

	private String ipxEnabled = null;
	private String numberOfRetries = null;
	private String timeout = null;

   // Returns true when IPX SAPing is enabled in the global settings
   public boolean determineOutputState(boolean comingFromPath)
	{
	  boolean bReturnState = false;
	  String msg;

 	  // Overwrites any value given to setIpxEnabled, so only the stored setting decides the
 	  // result; a missing setting counts as "checked".
 	  ipxEnabled = GlobalSettings.getProperty("ipx_check_state", "checked");

	  // compareTo is case-sensitive, so "Checked" or "CHECKED" leads to the false path.
	  if ( ipxEnabled.compareTo( "checked") == 0 )
		bReturnState = true;

	  if ( bReturnState == true )
        msg = "Ipx SAPing is ENABLED.";
      else
        msg = "Ipx SAPing is DISABLED.";

      DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);

	  return( bReturnState );
	}
	  
	 public void destroy()
	  {
	  }
	 
	 /*
	   Get the component name.
	  */
	 public String ComponentName()
	  {
	    return "IpxEnabledTester";
	  }

	 /*
	   Start.
	  */
	 public void start()
	  {
		super.start();
		
	  }

	 /*
	   Stop.
	  */
	 public void stop()
	  {
	    super.stop();
	   }

}
