package compaq.Discovery.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.DiscoveredDeviceEvent;
import compaq.Discovery.IpxDiscoveryHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Parses the multi-line SAP text given to setResponse into one record per "Type=" line, then fires
 * one DiscoveredDeviceEvent per record.
 */
public class IpxSapReceiveProcessor extends ManagementAutomatableAdapter
{
	//Parameter Containers here

	//	Method:	setResponse
	//	Target: This Property
	//	UI Override: none
	public void setResponse(String resp)
	{
		response = resp;

	} // end of method
	String	response;
	
	//	Method:	getResponse
	//	Target: This Property
	//	UI Override: none
	public String getResponse()
	{
		return response;

	} // end of method

	/**
	 * Always returns false, even after events have been fired, so this component never signals an
	 * output transition itself; its only effect is the events.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		//process all
		SapResponse sapResponse = new SapResponse();
		IpxDevice	ipxDevice = null;
		//
		// This is a hack, of course.  Assuming that a multi line input is identical to
		// reading a file without an EOF, we use a StringReader to simulate this input 
		// condition.
		//
		StringReader		fReader = new StringReader(response);
		BufferedReader		in = new BufferedReader(fReader);
		//
		
        // put this in a try 'cause Readline generates an IO exception 
        // (broken up thru-the-pass as it were)

        try {
	        // read to EOF
	        while (true) {
				// readLine accepts \n, \r or \r\n, so either line-ending style yields the same
				// records.
				String dataStr = in.readLine();         // read a line - only

				if (dataStr == null)            // and give up if eof
					break;
				int nStrLen = dataStr.length();
				//start decoding
				if(dataStr.startsWith("Type="))
				{
					//save old device
					if(ipxDevice != null)
					{
						// A "Type=" line closes the previous record. Each record holds only the
						// fields seen between two "Type=" lines, and a repeated field overwrites
						// the earlier one.
						sapResponse.addIpxDevice(ipxDevice);
					}//we have an old one
					// start new
					ipxDevice = new IpxDevice();
					// "Type=" is five characters, so "Type=x" yields "x".
					String	wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceType(wrkStr);
				}//begin a new device
				else
				if(dataStr.startsWith("Name["))
				{
					int j;
					for(j = 0;j<nStrLen;j++)
					{
						char wrkChar = dataStr.charAt(j);
						if(wrkChar == ']')
						{
							break;
						}
					}
					// j is the index of ']', and j+2 skips both ']' and the character after it, so
					// "Name[3]=FS1" yields "FS1".
					String wrkStr = dataStr.substring(j+2, nStrLen);
					ipxDevice.setDeviceName(wrkStr);
				}//device name
				else
				if(dataStr.startsWith("Net="))
				{
					String	wrkStr = dataStr.substring(4, nStrLen);
					ipxDevice.setDeviceNetwork(wrkStr);
				}
				else
				if(dataStr.startsWith("Node="))
				{
					String wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceNode(wrkStr);
				}
				else
				if(dataStr.startsWith("Sock="))
				{
					String wrkStr = dataStr.substring(5, nStrLen);
					ipxDevice.setDeviceIpxSocket(wrkStr);
				}
				else
				if(dataStr.startsWith("Hop="))
				{
					String wrkStr = dataStr.substring(4, nStrLen);
					ipxDevice.setDeviceHopCount(wrkStr);
				}//plain data not meaningful here
			}//end while loop			
			//add  the last one
			if(ipxDevice != null)
			{
				// The last record has no following "Type=" line to close it, so it is added here.
				// Text with no "Type=" line fires no events.
				sapResponse.addIpxDevice(ipxDevice);
			}//we have an old one
        	// now that the parsed SAP response is in the container, 
        	// we can extract the devices
        	
			int nResponseCount = sapResponse.getNumberOfResponses();
			for(int j = 0;j<nResponseCount;j++)
			{
				ipxDevice = sapResponse.getIpxDevice(j);
				IpxDiscoveryHandler	ipxHandler = new IpxDiscoveryHandler();
				ipxHandler.setIpxName(ipxDevice.getDeviceName());
				//
				String	wrkStr = String.valueOf(ipxDevice.getDeviceNetwork()).concat(String.valueOf(":"));
				wrkStr = String.valueOf(wrkStr).concat(String.valueOf(ipxDevice.getDeviceNode()));
				ipxHandler.setIpxAddress(wrkStr);
				ipxHandler.setIpxSocket(ipxDevice.getDeviceIpxSocket());
				ipxHandler.setIpxHops(ipxDevice.getDeviceHopCount());
				//post an event
				DiscoveredDeviceEvent ddEvent = new DiscoveredDeviceEvent(this);
				ddEvent.setDiscoveryHandler(ipxHandler);
				InterconnectEngine.maEngine.fireEvent(ddEvent);

			}
		} catch (IOException iOEEvent) {
			// Events are fired only after the whole text has been read, so a read failure fires
			// none.
			return false;
		}
		
		return false;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "IpxSapReceiveProcessor";
	}

	//Component defined Methods and properties here

public class SapResponse
{
	Vector						ipxDeviceTbl;

public SapResponse()
{
	// Starts with room for 64 records and grows by 8 at a time.
	ipxDeviceTbl = new Vector(64,8); 

}//end of constructor

public void addIpxDevice(IpxDevice device)
{
	ipxDeviceTbl.addElement(device);
}//end of addIpxDevice

/**
 * Returns null rather than throwing when the index is at or past the end.
 */
public IpxDevice getIpxDevice(int nIndex)
{
	IpxDevice retDevice = null;
	int		nTblSize = ipxDeviceTbl.size();
	
	if(nTblSize == 0)
	{
		return retDevice;
	}
	if(nIndex > (ipxDeviceTbl.size() - 1))
	{
		return retDevice;
	}
	retDevice = (IpxDevice)ipxDeviceTbl.elementAt(nIndex);
	return retDevice;
}//end of getIpxDevice

public int getNumberOfResponses()
{
	return ipxDeviceTbl.size();
}//end of getNumberOfResponses

}//end of SapResponse class

/**
 * One SAP record. Every field stays null until its line appears.
 */
public class IpxDevice
{
	String	deviceType;
	String	deviceName;
	String	deviceNetwork;
	String	deviceNode;
	String	deviceIpxSocket;
	String	deviceHopCount;

	
public IpxDevice()
{
	deviceType = null;
	deviceName = null;
	deviceNetwork = null;
	deviceNode = null;
	deviceIpxSocket = null;
	deviceHopCount = null;

}//end of constructor
void setDeviceType(String str)
{
	deviceType = str;
}//end of setDeviceType 
String getDeviceType()
{
	return deviceType;
}//end of getDeviceType 
void setDeviceName(String str)
{
	deviceName = str;
}//end of setDeviceName 
String getDeviceName()
{
	return deviceName;
}//end of getDeviceName
void setDeviceNetwork(String str)
{
	deviceNetwork = str;
}//end of setDeviceNetwork 
String getDeviceNetwork()
{
	return deviceNetwork;
}//end of getDeviceNetwork 
void setDeviceNode(String str)
{
	deviceNode = str;
}//end of setDeviceNode
String getDeviceNode()
{
	return deviceNode;
}//end of getDeviceNode 
void setDeviceIpxSocket(String str)
{
	deviceIpxSocket = str;
}//end of setDeviceIpxSocket 
String getDeviceIpxSocket()
{
	return deviceIpxSocket;
}//end of getDeviceIpxSocket 
void setDeviceHopCount(String str)
{
	deviceHopCount = str;
}//end of setDeviceHopCount 
String getDeviceHopCount()
{
	return deviceHopCount;
}//end of getDeviceHopCount 

}
public void start() {
	super.start();
}

public void stop() {

	super.stop();
}
}
