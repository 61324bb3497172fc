package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Discovery.DiscoveryHandler;

	/**
	Lets the DiscoveryHandler update the device and generate its events.
 */
public class DiscoveredDeviceProcessor extends ManagementAutomatableAdapter 

{
	//	begin attributes definition
	
	transient  Device discoveredDevice = null;
	transient  DiscoveryHandler handler = null;
	
	//	end attributes definition

	//	begin method block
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
		handler = obj;
	}
	
	public DiscoveryHandler getDiscoveryHandler()
	{
		return handler;
	}

	//	end method block
		
	public boolean determineOutputState(boolean comingFromPath)
	{
		
		DiscoveryHandler handler = getDiscoveryHandler();
		
		// With no handler there is nothing to discover. This still reports true so the flow
		// continues.
		if( handler == null )
		{
			return true;
		}
		
		// otherwise "discover this device" by doing an update
		handler.updateDeviceObj();
		// Runs after updateDeviceObj so the events reflect the updated device. The
		// discoveredDevice field is not used here.
		handler.generateEvents();
        return true;
	}
	
	public void destroy()
	{

	}

	public String ComponentName()
	{
		return "DiscoveredDeviceProcessor";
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
