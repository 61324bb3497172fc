/*
 * Event that carries one ADDeviceObj, a device record reported by Active Discovery, through the
 * automation engine. The record can be replaced after construction.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;

public class ADDeviceIdEvent extends AutomationEvent {
	ADDeviceObj device;
	/**
	 * Constructor for ADDeviceIdEvent.
	 * @param source
	 */
	public ADDeviceIdEvent(Object source, ADDeviceObj adDevice) {
		super(source);
		device = adDevice;
	}

	public int getEventId() {
		return 20;
	}
	public ADDeviceObj getDevice() {
		return device;
	}
	public void setDevice(ADDeviceObj deviceObj) {
		device = deviceObj;
	}

}
