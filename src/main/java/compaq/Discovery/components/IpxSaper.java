package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.IpxSapReceiveEvent;
import compaq.Utility.EventLogger;
import compaq.protocol.ipx.IpxSapRequest;

/**
 * Sends one SAP query per activation and passes the raw reply on, unparsed, in an
 * IpxSapReceiveEvent.
 */
public class IpxSaper extends ManagementAutomatableAdapter
{
	//Parameter Containers here

	public void setTimeout(String time)
	{
		timeout = time;
	}
	public String getTimeout()
	{
		return timeout;
	}
	public void setSapService(String service)
	{
		sapService = service;
	}
	public String getSapService()
	{
		return sapService;
	}
	
	
	//	Method:	setResponse
	//	Target: This Property
	//	UI Override: none
	public void setResponse(String resp)
	{
		response = resp;

	} // end of method
	
	//	Method:	getResponse
	//	Target: This Property
	//	UI Override: none
	public String getResponse()
	{
		return response;

	} // end of method


	// The output state of this box is determined by whether or not the IPX SAP
	// socket is currently accessible.
	private boolean bOutState = false;		// internal flag to indicate access state
	private String	response = null;
	private String	timeout = "5";				// Default timeout for SAP response 
	private String	sapService = "4";			// type of SAP service  
	public boolean determineOutputState(boolean comingFromPath)
	{

		if(!comingFromPath) {
			return false;
		}

		IpxSapRequest ipxSap = new IpxSapRequest(sapService, timeout); 
		int sapInitState = ipxSap.OpenSapConnection();
		if(sapInitState != 0)
		{
			// bOutState records that the open failure has already been logged. Repeated failures
			// log once, until an open succeeds and clears the flag.
			if(!bOutState)
			{
				System.out.println("Unable to open IPX SAP socket!");
				//
				// Log this error only once until the socket opens again.
				//
				EventLogger.logErrorEvent("Unable to access IPX protocol.");
				bOutState = true;
			}
			return false;
		}
		//
		bOutState = false;
		//send sap request
		ipxSap.Send();
		// A null or empty reply fires no event.
		response = ipxSap.getResponse();
		//need to signal a state transition for our partner in crime
		// Send off the IPX SAPer data for each gleaned device/resource
		if (response != null && response.length()!=0)
		{
			// fire off the ipx discovery event to whoever is listening
			IpxSapReceiveEvent		sapEvent = new IpxSapReceiveEvent(this, 
													response);
			InterconnectEngine.maEngine.fireEvent(sapEvent);
		}
		//
		//  Cleanup, releasing resources 
		//
		ipxSap.CloseSapConnection();
		// Returns true whenever the socket opened, whatever the reply was.
		return true;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "IpxSaper";
	}

	//Component defined Methods and properties here

public void start() {
	super.start();
}

public void stop() {

	super.stop();
}
}
