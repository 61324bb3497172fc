/*
 * Automation event, reported under id 25, that carries a received response string. The string is
 * stored at construction and only read back.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;

public class IpxSapReceiveEvent extends AutomationEvent
{
	public IpxSapReceiveEvent(Object source, String data)
	{
		super(source);
		response = data;
	}
	
	public int getEventId()
	{
	    return 25;
	}

	public String getResponse() {
		return response;
	}

	String response;

} // IpxSapReceiveEvent
