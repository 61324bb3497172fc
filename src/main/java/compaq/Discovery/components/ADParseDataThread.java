/*
 * Runs on its own thread, started by ADParseData, for one ADDeviceObj. The device name is first
 * replaced by the short DNS host name of its IP when a lookup succeeds. A device that needs an id
 * and is not in condition "3" gets a GUID only when its name or time equals its current id. The
 * GUID is reused from the stored Device with the same IP, or generated and saved on that Device,
 * and then an ADDeviceIdEvent is fired. A device that already has an id is wrapped in an
 * ADDiscoveryHandler and fired as a DiscoveredDeviceEvent.
 */
package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Discovery.ADDeviceIdEvent;
import compaq.Discovery.ADDeviceObj;
import compaq.Discovery.ADDiscoveryHandler;
import compaq.Discovery.ActiveDiscovery;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.GuidGenerator;
import compaq.Utility.DebugOutput;
import compaq.Utility.Inet.InetAddressXe;

import java.net.UnknownHostException;
import java.util.Random;

/**
 * Processes one parsed ActiveDiscovery device notice on its own thread:
 * resolves the DNS name, then either assigns a device id (firing an
 * ADDeviceIdEvent) or hands the device to discovery (firing a DiscoveredDeviceEvent).
 */
public class ADParseDataThread implements Runnable
{
	
	private ADDeviceObj			adDevice;
	
	static final int UID_SIZE = 32;
	/**
	 * Created on the first calcGuid call and shared by every instance of this class.
	 */
	static Random ran;
	
	public ADParseDataThread(ADDeviceObj adDeviceIn)
	{
		this.adDevice = adDeviceIn;
	}
	
	/**
	 * Uses the same method as ADParseData.calcGuid: 32 random uppercase hex digits, with negative
	 * draws redrawn so that % 16 stays in 0 to 15. Here it is only the fallback when GuidGenerator
	 * returns null.
	 */
	public String calcGuid()  
	{
	    if (ran == null)
	    {
	        ran = new Random();
	    }
	    String guid = "";
	    String wrkString;
	    int nWrk;
	    
	    for(int i=0; i < UID_SIZE; i++)
	    {
	        
	        do { nWrk = ran.nextInt();
	        } while ( nWrk < 0);
	        
	        nWrk %= 16;  // maximum of 16 different values
	        
	        if (nWrk < 10)
	        {
	            Integer temp = new Integer(nWrk);
	            wrkString = temp.toString();
	        }
	        else
	        {
	            switch (nWrk)
	            {
	                case 10:
	                    wrkString = "A";
	                    break;
	                    
	                case 11:
	                    wrkString = "B";
	                    break;
	                    
	                case 12:
	                    wrkString = "C";
	                    break;
	                case 13:
	                    wrkString = "D";
	                    break;
	                case 14:
	                    wrkString = "E";
	                    break;
	                case 15:
	                    wrkString = "F";
	                    break;
	                    
	                default:
	                    wrkString = "X";
	                    break;
	            }
	        }
	        guid = guid + wrkString;
	        
	    }
	    return guid;
	}
	
	/**
	 * Returns true only for exactly 32 characters, each a digit or a letter A to F in either case.
	 * It breaks at the first bad character, so reaching i == UID_SIZE means every character
	 * passed.
	 */
	public boolean ifHexGuid( String guid )
	{
	    int i;
	    char uidChar;
	    
	    if ( guid.length() != UID_SIZE )
	    {
	        return false;
	    }
	    
	    String wrkStr = guid;
	    
	    for(i=0; i < UID_SIZE; i++)
	    {
	        try {
	            uidChar = wrkStr.charAt( i );
	            if ((uidChar < '0') || (uidChar > '9') )
	            {
	                uidChar = Character.toUpperCase(uidChar);
	                if ((uidChar < 'A') || (uidChar > 'F') )
	                {
	                    break;
	                }
	            }
	        }
	        catch (StringIndexOutOfBoundsException se)
	        {
	            break;
	        }
	    }
	    
	    if (i == UID_SIZE)
	        return true;
	    else
	        return false;
	}
	
	public void run()
    {
		// Local to each run, so the generator is created at most once per notice and only when a
		// new GUID is needed.
		GuidGenerator guidGenObj = null;
    	
		if (adDevice.isDeviceDataComplete())
		{
			
			
			// On a null result the name stays as the IP that ADParseData stored.
			String devName = this.determineDnsName( adDevice.getIpAddress() );
			if (devName != null)
			{
				adDevice.setDeviceName( devName );
			}
			DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug, 15, "ADParseData:  IPAddress= " + adDevice.getIpAddress() + " DNSname by IP = " + devName );
			
			if (adDevice.getNeedDeviceId())
			{
				String condition = adDevice.getDeviceCondition();
				// Condition "3", logged by the parser as OFF, ends the run with no id assigned and
				// no event fired.
				if (condition.equals("3") == true) 
				{
				    return;
				}
				String tmpDeviceName = adDevice.getDeviceName();
				String tmpTime = adDevice.getTime();
				// An id is assigned only when the stored id is a copy of the name or of the time.
				// The time case is the placeholder that ADParseData sets when a second time field
				// starts a new notice.
				if ((tmpDeviceName.equals(adDevice.getDeviceId()) == true) ||
					(tmpTime.equals(adDevice.getDeviceId()) == true))
				{
					Device ipDevice = Device.getDeviceByIpAddress(adDevice.getIpAddress());
					String guid = null;
					if (ipDevice != null)
					{
						guid = ipDevice.getDeviceGuid();
					}
					// A stored GUID held as the text "null" is treated the same as no GUID.
					if (guid == null || guid.equals("null") == true)
					{
						if (guidGenObj == null)
						{
							guidGenObj = new GuidGenerator();
						}
						// If GuidGenerator gives no GUID, the local calcGuid supplies a random
						// 32-digit hex one instead.
						guid = guidGenObj.createGuid();
						if (guid == null)
						{
							guid = this.calcGuid();
						}
						// Saving the new GUID on the stored Device lets later notices from the
						// same IP reuse it instead of minting another.
						if (ipDevice != null)
						{
							ipDevice.setDeviceGuid(guid);
							ipDevice.update();
						}
					}
					adDevice.setDeviceId(guid);
					ADDeviceIdEvent deviceIdEvent = new ADDeviceIdEvent(this,adDevice);
					InterconnectEngine.maEngine.fireEvent(deviceIdEvent);
				}
			}
			else
			{
				ADDiscoveryHandler handler = new ADDiscoveryHandler();
				handler.setAdDevice(adDevice);
				DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this);
				ddEvent.setDiscoveryHandler(handler);
				InterconnectEngine.maEngine.fireEvent(ddEvent);
			}
		}
    }
	
	/**
	 * Looks up the host name for the IP and keeps only the part before the first dot, so
	 * "host7.lab.local" gives "host7". If the lookup returns the IP text itself, that text is
	 * returned unchanged. An empty result, such as a name that starts with a dot, and any
	 * exception both give null.
	 */
	private String determineDnsName( String ipAddress )
    {
		String nameCore = null;	
		
		try 
		{
			InetAddressXe iAddr = new InetAddressXe( ipAddress );
			if ( iAddr != null)
			{
				String deviceDnsName = iAddr.getHostName();
		
				nameCore = "";
				
				if (deviceDnsName != null && deviceDnsName.length() > 0)
				{
					if (deviceDnsName.equals( ipAddress ) == false)
					{
						char wrkChar;
						
						int nLength = deviceDnsName.length();
						
						// keep only the host part before the first dot
						for (int i=0 ; i < nLength; i++)
						{
							wrkChar = deviceDnsName.charAt(i);
							
							if (wrkChar == '.')
								break;
							else
								nameCore += String.valueOf(wrkChar);
								
						}
					}
					else
					{
						nameCore = deviceDnsName;
					}
				}
			}
			
		}
		catch ( UnknownHostException e)
		{
			if ((nameCore != null) && (nameCore.length() > 0))
			{
				return nameCore;
			}
			return null;
		}
		catch ( Throwable e)
		{
			if ((nameCore != null) && (nameCore.length() > 0))
			{
				return nameCore;
			}
			return null;
		}
		
		if ((nameCore != null) && (nameCore.length() > 0))
		{
			return nameCore;
		}
		
		return null;
		
    }
}
