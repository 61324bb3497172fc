package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.IpxSapReceiveEvent;

import java.io.Serializable;

/** A component that captures IPX SAP events */
public class IpxSapReceiveEventListener extends ManagementAutomatableAdapter
	implements Serializable, AutomationListener
{
    String response;

	public String ComponentName()
    {
  	    return new String("IpxSapResponseEventListener");
    }
    
    public boolean determineOutputState(boolean comingFromPath)
	{
		// Always takes the true path; responses are read through getResponse.
		return true;
	}
	
	public void destroy()
	{
	  getConstruction().removeEventSink(this, 25);
	}
	
	/** Sets the response of this listener. */
	public void setResponse(String resp)
	{
		response = resp;
	}
	
	/** Gets the current response from this listener, if one exists. */
	public String getResponse()
	{
	  return response;
	}


	public void setConstruction(Construction construction)
    {
 	  super.setConstruction(construction);
      // Registers for event type 25; destroy removes the same type.
      getConstruction().addEventSink(this, 25);
    }

	/**
	 * Every delivered event is cast to IpxSapReceiveEvent. Each event replaces the previous
	 * response, so getResponse returns only the latest one.
	 */
	public void eventOccurred(AutomationEvent event)
	{
	  // This listener is registered for the IPX SAP receive event type only.
	  IpxSapReceiveEvent rcvEvent = (IpxSapReceiveEvent) event;
    
	  // No filtering; every response is kept.
   	  response = rcvEvent.getResponse();
   	  
	}

	/** Starts the receiver */
	public void start()
	{
	 super.start();
	}
	
	/** Stops the receiver */
	public void stop()
	{
	 super.stop();
	}
}
