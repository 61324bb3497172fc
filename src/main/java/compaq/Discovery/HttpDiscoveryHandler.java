/*
 * Records that a device answered over HTTP. updateDeviceObj looks the device up again by the name
 * taken at construction, sets its HTTP-enabled flag when it is 0 and saves it. It then fires a
 * WebMgmtChange event through the interconnect engine and logs the outcome.
 */
package compaq.Discovery;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;

public class HttpDiscoveryHandler extends DiscoveryHandler
{
    Device         discoveredDevice;
    String         deviceName;
    String         ipAddress;
	Object         source;

	public HttpDiscoveryHandler( Object obj, Device ipDevice, String address) {
                source = obj;
                discoveredDevice = ipDevice;
                ipAddress = address;
                // The name is taken at construction, so the constructor needs a non-null device,
                // and setDeviceName changes which device updateDeviceObj finds.
                deviceName = ipDevice.getDeviceName();
	}

public void updateDeviceObj() {
	boolean bUpdate = false;
	// Looks the device up by name instead of using discoveredDevice; an unknown name ends the call
	// with no update and no event.
	Device httpDevice = Device.getDeviceByName(deviceName);
	if (httpDevice == null) {
		return;
	}
	int httpEnabledFlag = httpDevice.getHttpEnabled();
	if (httpEnabledFlag == 0) {
		httpDevice.setHttpEnabled(1);
		httpDevice.update();
	}
	// create HTTP event
	GenericEvent e = new GenericEvent( httpDevice, "compaq.hmma.WebMgmtChange", httpDevice );
	InterconnectEngine.maEngine.fireEvent( e );
	DebugOutput.log( ActiveDiscovery.discoveryDebug, 5, "Discovery-firing WebMgmtChange event" );

	// Read again so the message shows the flag after any update.
	httpEnabledFlag = httpDevice.getHttpEnabled();
	String msg;
	if (httpEnabledFlag != 0) {
		msg = String.valueOf( String.valueOf( String.valueOf( "HTTP enabled on ".concat( String.valueOf( ipAddress ) ) ).concat( String.valueOf( " name = " ) ) ).concat( String.valueOf( deviceName ) ) );
	} else {
		msg = String.valueOf( String.valueOf( String.valueOf( "HTTP NOT enabled on ".concat( String.valueOf( ipAddress ) ) ).concat( String.valueOf( " name = " ) ) ).concat( String.valueOf( deviceName ) ) );
	}
	DebugOutput.log(ActiveDiscovery.discoveryDebug, 1, msg);
	return;
}

public void generateEvents() {
	return;
}

	public void setDeviceName( String name ) {
                deviceName = name;
	}

	public String getDeviceName() {
                return deviceName;
	}

	public void setIpAddress( String address ) {
                ipAddress = address;
	}

	public String getIpAddress() {
                return ipAddress;
	}

	public void setDiscoveredDevice( Device device ) {
                discoveredDevice = device;
	}

	public Device getDiscoveredDevice() {
                return discoveredDevice;
	}
}
