package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.SnmpDiscoveryHandler;
import compaq.database.GlobalSettings;

/**
 * This component determines the SNMP community string, timeout and retries
 * (from the discovered device or from global settings) and then asks the
 * SNMP discovery handler to build its SNMP request.
 */
public class SnmpDriver extends ManagementAutomatableAdapter {
	
    // Property Data Members
    private transient SnmpDiscoveryHandler snmpDiscoveryHandler;
	private String communityName;
	/**
	 * These are only starting values. determineOutputState reads the settings again, so a changed
	 * setting applies from the next path call on.
	 */
	private String timeout = GlobalSettings.getProperty("snmp_timeout", "5");
	private String numberOfRetries = GlobalSettings.getProperty("snmp_retries", "2");

    // get and set the snmpDiscoveryHandler field.
    public SnmpDiscoveryHandler getSnmpDiscoveryHandler() {
    	return snmpDiscoveryHandler;
    }
    public void setSnmpDiscoveryHandler(SnmpDiscoveryHandler handler) {
        snmpDiscoveryHandler = handler;
    }
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
	public String getTimeout() {
		return timeout;
	}
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	public void setNumberOfRetries(String numberOfRetries) {
		this.numberOfRetries = numberOfRetries;
	}
  
    // Constructor
	// When constructed, read the community string from GlobalSettings.
	public SnmpDriver() {
    	this.communityName = GlobalSettings.getProperty("SnmpCommunityString", "public");
	}

    /**
     * Returns true on every path call, even when no handler is set and nothing is built.
     */
    public boolean determineOutputState(boolean comingFromPath) {

		// Only act when called from a path.
		if (!comingFromPath) {
			return false;
		}
		
		// get device from discover handler.
		Device device = null;
		if(snmpDiscoveryHandler != null) {
			device = snmpDiscoveryHandler.getDiscoveredDevice();
		}

	
		// Now attempt to determine community string and timeout value from device.
		if(device == null) {
			this.timeout = GlobalSettings.getProperty("snmp_timeout", "5");
			this.communityName = GlobalSettings.getProperty("SnmpCommunityString", "public");
		} else {
			int nTimeout = device.getSnmpNetworkTimeout();
			// The timeout is held as text, e.g. 5 becomes "5".
			this.timeout = String.valueOf(nTimeout);
			this.communityName = device.getSnmpMonitorCommunityString();
		}
		this.numberOfRetries = GlobalSettings.getProperty("snmp_retries", "2");
				
		// now that the properties have been set, call the build method of the discovery handler.
		if (this.snmpDiscoveryHandler != null) {
			this.snmpDiscoveryHandler.buildSnmpRequest();
		}

		return true;
    }


    // Destroy run before this object is destroyed.
    public void destroy() {}

    public String ComponentName() { return "SnmpDriver"; }

    public void start() {  super.start(); }
    public void stop() {  super.stop(); }
	
}
