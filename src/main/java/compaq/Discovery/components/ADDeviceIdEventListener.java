/*
 * Listener component that keeps the most recent device taken from an event with id 20. Setting the
 * construction registers it as a sink for id 20. destroy removes that registration, so
 * setConstruction must run before destroy. Each event received overwrites the stored device.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ADDeviceIdEvent;
import compaq.Discovery.ADDeviceObj;

import java.io.Serializable;

public class ADDeviceIdEventListener extends ManagementAutomatableAdapter
	implements Serializable, AutomationListener {
	public ADDeviceIdEventListener()
	{
	}

	public String ComponentName()
	{
	                return new String("ADDeviceIdEventListener");
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		// Default : Could check for errors
		return(true);
	}

	public void destroy()
	{
		// This uses the same id 20 as setConstruction, so the sink registered there is the one
		// removed.
		getConstruction().removeEventSink(this,20);
	}

	public void setDevice(ADDeviceObj obj)
	{
		device = obj;
	}

	public ADDeviceObj getDevice()
	{
		return(device);
	}

	public void setConstruction(Construction construction)
	{
		super.setConstruction(construction);
		// The superclass must store the construction first, because getConstruction is what is
		// used to register the sink.
		getConstruction().addEventSink(this,20);
	}

	public void eventOccurred(AutomationEvent event)
	{
		ADDeviceIdEvent rcvEvent = null;
		// The cast assumes every event delivered to this sink is an ADDeviceIdEvent; any other
		// type throws ClassCastException.
		rcvEvent = (ADDeviceIdEvent) event;
		device = rcvEvent.getDevice();
	}

	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
	}

	ADDeviceObj device;

} // ADDeviceIdEventListener
