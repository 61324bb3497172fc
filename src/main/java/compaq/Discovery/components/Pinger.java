/*
 * Checks whether one device answers ICMP echo and, if it does, reports it as discovered. Each path
 * call sends an echo to the device string with the current retry count and timeout. On a reply it
 * resolves the address, wraps host name and address in a Device, fires a DiscoveredDeviceEvent
 * through the shared engine, and counts and prints the hit. Non-path calls send nothing and return
 * the last result.
 */
package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Utility.Inet.InetAddressXe;
import compaq.protocol.icmp.IcmpEcho;

import java.net.UnknownHostException;

public class Pinger extends ManagementAutomatableAdapter {
	/**
	 * Result of the most recent echo; it starts false, so a non-path call before any ping reports
	 * no reply.
	 */
	private boolean bOutState = false;

	private String device;
	private int retryCount;
	private int timeout;
	static final int DEFAULT_RETRY = 1;
	static final int DEFAULT_TIMEOUT = 5;

	public String getDevice() {
		return device;
	}

	public void setDevice(String name) {
		device = name;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int nRetries) {
		retryCount = nRetries;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int nTimeOut) {
		timeout = nTimeOut;
	}

	public Pinger() {
		timeout = DEFAULT_TIMEOUT;
		retryCount = DEFAULT_RETRY;
		
	}

	public boolean determineOutputState(boolean comingFromPath) {
		if (!comingFromPath)
			return bOutState;
			
	    IcmpEcho icmpPing = new IcmpEcho(device, retryCount, timeout);
		bOutState = icmpPing.XmitEcho();

		if (bOutState) {

			try {
				// The device answered the ping: resolve it and report it as discovered.

				InetAddressXe iAddr = new InetAddressXe(device);
				if (iAddr != null) {	    			
					String hostName = iAddr.getHostName();
					
					hmmaDevice = new Device(hostName, iAddr.getHostAddress());
					DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this, hmmaDevice);
					InterconnectEngine.maEngine.fireEvent(ddEvent);
	
					// Static, so the count is shared by every Pinger and grows with each reported
					// device.
					nTestCount++;
					
					System.out.println(String.valueOf(getDevice()).concat(" name = ").concat(String.valueOf(hostName)).concat(" ").concat(String.valueOf(nTestCount)));
				}
					
			} catch (UnknownHostException e) {
			}
				
		}
		
		return bOutState;
	}
	
	Device hmmaDevice;
	static int nTestCount = 0;

	public void destroy() {}
	public String ComponentName() { return "Pinger"; }
}
