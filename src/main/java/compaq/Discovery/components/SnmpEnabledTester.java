package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

/**
 * This component will use the ManagementAutomatableAdapter class from which
 * it is being extended to evaluate whether or not SNMP is enabled or not.
 * This function is dictated by the GlobalSetting "snmp_check_state" being 
 * equal to "checked" or not.  This function will display the state of SNMP
 * enable/disable (just the first time the network discovery is run) and
 * only each time there has been an SNMP enable/disable change... after that
 */
 
 public class SnmpEnabledTester extends ManagementAutomatableAdapter {
	private String snmpEnabled ;
	private String numberOfRetries; 
	private String timeout; 
	private boolean bPreviousState;
	private boolean bPrevFlagSet = false;
	
// setters and getters for the various Management Automatable Components
// and variables we will be controlling
	public String getSnmpEnabled() { return snmpEnabled; }
	public void setSnmpEnabled(String s) { 
		this.snmpEnabled = s;
	}	
	
	public String getNumberOfRetries() { return numberOfRetries; }
	public void setNumberOfRetries(String s) { 
		this.numberOfRetries = s;
	}	

	public String getTimeout() { return timeout; }
	public void setTimeout(String s) { 
		this.timeout = s; 
	}	
	
	public SnmpEnabledTester () {
		super();
		snmpEnabled = null ;
		numberOfRetries = null; 
		timeout = null; 
	}

	/**
	 * The result depends only on the snmp_check_state setting; comingFromPath is not consulted.
	 */
	public boolean determineOutputState(boolean comingFromPath) 
	{
		boolean bReturnState = false;
		// Decide if SNMP discovery is enabled
		this.snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");

		// This is an exact, case-sensitive match, so any other value, "Checked" included, means
		// disabled.
		if (this.snmpEnabled.compareTo("checked") == 0) {
			bReturnState = true;
		}

		if (!bPrevFlagSet) { //first time thru
			// The first call seeds the previous state with the opposite of the current one. That
			// makes the check below log the state once at startup.
			if (bReturnState) {
				bPreviousState = false;
			} else {
				bPreviousState = true;
			}
			bPrevFlagSet = true;
		}

		// Now have a change in states?
		if (bPrevFlagSet && (bReturnState != bPreviousState)) {
			bPreviousState = bReturnState;
			String msg;
			if (bReturnState) {
				msg = "SNMP Discovery is ENABLED.";
			} else {
				msg = "SNMP Discovery is DISABLED.";
			}
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);
		}

		return bReturnState;
	}

	public void destroy() {}
	public String ComponentName() { return "SnmpEnabledTester";}

	public void start() {  super.start(); }
	public void stop() {  super.stop(); }

}
