/*
 * Registers itself as the event sink for id 10 when a construction is set, and removes that sink
 * in destroy. Each DiscoveredDeviceEvent overwrites both the stored device and the stored
 * discovery handler, so only the latest event's pair is kept. When an event carries only one of
 * them, the other field takes whatever the event returns. Both fields are transient and are not
 * serialized. determineOutputState always returns true.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.DiscoveryHandler;

import java.io.Serializable;

/**
	Listen for DiscoveredDeviceEvents and keep the device and
	discovery handler they carry.
 */
public class DiscoveredDeviceEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener 
{
	
	//	begin attributes definition
	
	transient  Device discoveredDevice = null;
	/**
	 * Stays null until the first event arrives, or after an event with no handler.
	 */
	transient  DiscoveryHandler discoveryHandler = null;
	
	//	end attributes definition
		
	public String ComponentName() 
	{
		return new String("DiscoveredDeviceEventListener"); 
	}
	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}
	

	 public void destroy() 
	{
		Construction construction = getConstruction();
		// Uses the same id 10 as setConstruction so the matching registration is removed.
		construction.removeEventSink( this, 10 );
	}

	public void setDiscoveredDevice( Device obj)
	{
		discoveredDevice = obj;
	}
	
	public Device getDiscoveredDevice()
	{
		return discoveredDevice;
	}
	public void setDiscoveryHandler( DiscoveryHandler obj )
	{
		discoveryHandler = obj;
	}
	public DiscoveryHandler getDiscoveryHandler()
	{
		return discoveryHandler;
	}
	
	
	public void setConstruction(Construction construction)
	{
		super.setConstruction(construction);
		
		Construction c = this.getConstruction();
		// The sink is added after super.setConstruction, so it is registered on the construction
		// this component now holds.
		c.addEventSink(this, 10 );
	}

	/**
	 * This method will accept incoming events of type DiscoveredDeviceEvent
	 */
	public void eventOccurred( AutomationEvent event )
	{
		DiscoveredDeviceEvent rcvEvent = (DiscoveredDeviceEvent)event;
		// Both values are read from the same event, so the device and handler stored here always
		// come from one event.
		discoveredDevice = rcvEvent.getDiscoveredDevice();
		discoveryHandler = rcvEvent.getDiscoveryHandler();
	}

	public void start() 
	{  
		super.start();
	}
	
	public void stop() 
	{ 
		super.stop();
	}
	
}
