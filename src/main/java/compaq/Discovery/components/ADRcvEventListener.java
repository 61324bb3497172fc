package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ADReceiveEvent;
import compaq.http.Server.forms.URLDecoder;

import java.io.Serializable;

/**
	Listen for ADReceiveEvents and keep the URLDecoder they carry.
 */

public class ADRcvEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener 
{

	//	begin attributes definition
	
	transient URLDecoder  urlDecoderObj;
	
	//	end attributes definition
		
	public String ComponentName() 
	{
		return new String("ADRcvEventListener"); 
	}
	public boolean determineOutputState(boolean comingFromPath)
	{
		return true;
	}
	

	 public void destroy() 
	{
		Construction construction = getConstruction();
		// Must match the sink number 9 used in setConstruction.
		construction.removeEventSink( this, 9 );
	}
	
	public void setUrlDecoderObj(URLDecoder obj)
	{
		 urlDecoderObj = obj;
	}
	public URLDecoder getUrlDecoderObj()
	{
		return urlDecoderObj;
	}

	public void setConstruction(Construction construction)
	{
		super.setConstruction(construction);
		
		Construction c = this.getConstruction();
		// Registers for event type 9 (ADReceiveEvent). A different event type here would fail the
		// cast in eventOccurred.
		c.addEventSink(this, 9 );
	}

	
	/**
	 * This method will accept incoming events of type ADReceiveEvent
	 */
	public void eventOccurred( AutomationEvent event )
	{
		ADReceiveEvent rcvEvent = (ADReceiveEvent)event;
		urlDecoderObj  = rcvEvent.getUrlDecoderObj();
	}
	/**
	 * Allocate system resources for this automation component
	 */
	public void start() 
	{  
		super.start();
		// Cleared so a decoder from an earlier run is never parsed again.
		urlDecoderObj = null;
		
	}
	
	/**
	 * Free system resources for this automation component
	 */
	public void stop() 
	{ 
		super.stop();
		urlDecoderObj = null;
		
	}
	
}
