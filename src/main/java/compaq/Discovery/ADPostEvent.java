/*
 * Event carrying one cached Device through the automation engine. The device is fixed at
 * construction, and getEventId always returns 21.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.Devices.Device;

public class ADPostEvent extends AutomationEvent {

	Device device;
	
	/**
	 * Constructor for ADPostEvent.
	 * @param source
	 */
	public ADPostEvent(Object source, Device adDevice) {
		super(source);
		device = adDevice;
	}

	public int getEventId() {
		return 21;
	}
	public Device getDevice() {
		return device;
	}

}
