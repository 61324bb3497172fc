/*
 * Steps through an IPv4 range one address per call, putting each address as a dotted string into
 * the device property. The first call after a reset resolves the start and stop addresses and
 * keeps the stop as an unsigned 32-bit number. Later calls format the current address, advance it
 * and compare it with the stop. True means an address was set; false means the range is finished,
 * empty, unresolvable or cancelled.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

import java.net.InetAddress;
import java.net.UnknownHostException;


public class PingerDriver extends ManagementAutomatableAdapter {
	static final long serialVersionUID = 258636029493312055L;

	private long remainingIpAddressCount;
	private long currentRangeIpAddressCount;

	public long getRemainingIpAddressCount() {
		return remainingIpAddressCount;
	}
	public void setRemainingIpAddressCount(long count) {
		remainingIpAddressCount = count;
	}

	public long getCurrentRangeIpAddressCount() {
		return currentRangeIpAddressCount;
	}
	public void setCurrentRangeIpAddressCount(long count) {
		currentRangeIpAddressCount = count;
		// A new range size also resets the remaining count to it; zero makes determineOutputState
		// return false at once.
		remainingIpAddressCount = count;
	}
	
	private String device;
	
	public String getDevice() {
		return device;
	}
	
	public void setDevice(String name) {
		device = name;
	}
    
    private String startAddress;
    private String stopAddress;
    private String currentAddress;
    
    private boolean bSetAddresses = false;
    private boolean bDone = false;
    
    private byte [] aStartAddress;
    private byte [] aStopAddress;
    private byte [] aCurrentAddress;
    private long lStopAddress = 0;
    
    private InetAddress inetStart, inetStop;
    
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String ipAddress) {
		startAddress = ipAddress;
	}

	public String getStopAddress() {
		return stopAddress;
	}
	public void setStopAddress(String ipAddress) {
		stopAddress = ipAddress;
	}
	    

	public PingerDriver() {
		bSetAddresses = false;
		bDone = false;
		currentRangeIpAddressCount = 0;
		remainingIpAddressCount = 0;
	}
	
	
    public boolean determineOutputState(boolean comingFromPath) {
        // After the previous call passed the stop address, this call returns false and clears both
        // flags, so the following call resolves the addresses again and restarts from the start
        // address.
        if (bDone || (currentRangeIpAddressCount == 0)) {
				bDone = false;
				bSetAddresses = false;
			return false;
    	}
    	
    	if (!bSetAddresses) {
	    	try {
	    	    inetStart = InetAddress.getByName(startAddress);
	    	    inetStop = InetAddress.getByName(stopAddress);
	    	    aStartAddress = inetStart.getAddress();
	    	    aStopAddress = inetStop.getAddress();
	    	    lStopAddress = ((long)(aStopAddress[0] & 0xff) << 24) |
	    		( (aStopAddress[1] & 0xff) << 16) |
	    		( (aStopAddress[2] & 0xff) << 8) |
	    		(aStopAddress[3] & 0xff);
				bSetAddresses = true;
				aCurrentAddress = inetStart.getAddress();
				DebugOutput.log(ActiveDiscovery.discoveryDebug, 5, "Pinger Driver now working on IPs: ".concat(String.valueOf(inetStart)).concat(String.valueOf(" through ")).concat(String.valueOf(inetStop)));
	    	} catch( UnknownHostException e ) {
	        	// A resolution failure leaves bSetAddresses false, so every later call tries
	        	// resolving again.
	        	return false;
	    	} 
    	}
    	
    	
    	currentAddress = (aCurrentAddress[0] & 0xff) + "." + (aCurrentAddress[1] & 0xff) + "." + (aCurrentAddress[2] & 0xff) + "." + (aCurrentAddress[3] & 0xff);
		DebugOutput.log(ActiveDiscovery.discoveryDebug, 50, "Pinger Driver current IP is: ".concat(String.valueOf(currentAddress)));

		setDevice(currentAddress);
		
		
		// Advance to the next address, skipping zero octets on wrap-around
		if(aCurrentAddress[3]++ == -1) {
			aCurrentAddress[3] = 1;
			if (aCurrentAddress[2]++ == -1) {
				aCurrentAddress[2] = 1;
				if (aCurrentAddress[1]++ == -1) {
					aCurrentAddress[1] = 1;
					aCurrentAddress[0]++;
				}
			}
		}
		
		/* Now determine if this is the last address to look at */
		long lcurAddress = 0 ; 
		lcurAddress = ((long)(aCurrentAddress[0] & 0xff) << 24) |
		  ((aCurrentAddress[1] & 0xff) << 16) |
		  ((aCurrentAddress[2] & 0xff) << 8) |
		  (aCurrentAddress[3] & 0xff);
		
		  
		  if (lcurAddress > lStopAddress) {
			bDone = true;
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, "Pinger Driver HIT Done: ".concat(String.valueOf(currentAddress)));
		  } else {
			remainingIpAddressCount--;
			DiscoveryStatusDisplay.doneOne();
		  }

		String wrkStr = GlobalSettings.getProperty("discovery_check_state", "checked");
		// Checked after the device has been set; cancelling clears bSetAddresses so a later call
		// restarts from the start address.
		if (wrkStr.equalsIgnoreCase("NOT")) {
			System.out.println("Discovery Cancelled");
			bSetAddresses = false;
			return false;
		}

		return true;
    }
    
    public void destroy() {}
    public String ComponentName() { return "PingerDriver"; }
    
    
    public void start() {  super.start(); }
    public void stop() {  super.stop(); }
}
