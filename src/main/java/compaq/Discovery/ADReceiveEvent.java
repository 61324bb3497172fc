/*
 * Wraps the decoded form data of an incoming Active Discovery post, so ActiveDiscovery.handle can
 * pass it to the automation engine as event 9.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;
import compaq.http.Server.forms.URLDecoder;

public class ADReceiveEvent extends AutomationEvent
{
	URLDecoder urlDecoderObj;

	/**
	 * Constructor for ADReceiveEvent.
	 * @param source
	 */
	public ADReceiveEvent(Object source, URLDecoder data)
	{
		super(source);
		urlDecoderObj = data;
	}

	public int getEventId()
	{
		return 9;
	}

	public URLDecoder getUrlDecoderObj()
	{
		return urlDecoderObj;
	}
}
