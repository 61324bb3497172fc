/*
 * Registers itself as the event sink for id 28 whenever a construction is set, and removes that
 * sink in destroy. Each BeginDiscoveryEvent replaces the stored event source, so only the latest
 * one is kept. The source is transient and is not serialized, and determineOutputState always
 * returns true.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.BeginDiscoveryEvent;

import java.io.Serializable;

/**
	Listen for BeginDiscoveryEvents and keep their event source.
 */

public class BeginDiscoveryEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener 
{
	static final long serialVersionUID = 5302780246888178310L;
	public String ComponentName() 
	{
		return new String("BeginDiscoveryEventListener"); 
	}
	
	/**
	 * Holds only the source of the most recent event and is null until the first one arrives.
	 */
	transient Object eventSource = null;
	
	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}
	

	 public void destroy() 
	{
		Construction construction = getConstruction();
		// Uses the same id 28 as setConstruction so the registration made there is the one
		// removed.
		construction.removeEventSink( this, 28 );
	}

	
	public void setEventSource( Object obj)
	{
		eventSource = obj;
	}
	
	public Object getEventSource()
	{
		return eventSource;
	}
	
	/**
	 * The sink is added after super.setConstruction, so it is registered on the construction this
	 * component now holds.
	 */
	public void setConstruction(Construction construction)
	{
		super.setConstruction(construction);
		
		Construction c = this.getConstruction();
		c.addEventSink(this, 28 );
	}
	
	
	/**
	 * This method will accept incoming events of type BeginDiscoveryEvent
	 */
	public void eventOccurred( AutomationEvent event )
	{
		BeginDiscoveryEvent rcvEvent = (BeginDiscoveryEvent)event;
		eventSource = rcvEvent.getEventSource();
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
