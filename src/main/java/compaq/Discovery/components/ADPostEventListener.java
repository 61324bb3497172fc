package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.ADPostEvent;

import java.io.Serializable;

/**
 * Listens for ADPostEvents and keeps the device they carry.
 */
public class ADPostEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener 
{
	//	begin attributes definition
	
	//	the device being listened for
	Device device;
	
	//	end attributes definition
		
	/**
	 * This must always return a String with the name of the class 
	 */
	public String ComponentName() 
	{
		return new String("ADPostEventListener"); 
	}
	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}
	
	/**
	 * This method will free system resources allocated to this automation component
	 * It should be called if the component is being removed from memory
	 */
	 public void destroy() 
	{
		Construction construction = getConstruction();
		// The sink number must match the one registered in setConstruction.
		construction.removeEventSink( this, 21);
	}
	
	//	begin method block
		
	/**
	 * Sets the objRef reference class name: Device
	 */
	public void setDevice(Device obj)
	{
		device = obj;
	}
	/**
	 * Gets the objRef reference class name: Device
	 */
	public Device getDevice()
	{
		return device;
	}
	
	//	end method block
	
	//	begin container block
	public void setConstruction(Construction construction)
	{
		super.setConstruction(construction);
		
		Construction c = this.getConstruction();
		// Registers this listener for event type 21. destroy removes the same number.
		c.addEventSink(this, 21);
	}

	//	end container block
	
	/**
	 * This method will accept incoming events of type ADPostEvent
	 */
	public void eventOccurred( AutomationEvent event )
	{
		// Any event that is not an ADPostEvent throws ClassCastException. Each event replaces the
		// stored device.
		ADPostEvent rcvEvent = (ADPostEvent)event;
		device  = rcvEvent.getDevice();
	}
	/**
	 * Allocate system resources for this automation component
	 */
	public void start() 
	{  
		super.start();
		
	}
	
	/**
	 * Free system resources for this automation component
	 */
	public void stop() 
	{ 
		super.stop();
		
	}
	
}
