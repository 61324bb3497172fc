package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.GenericEvent;

/**
 * An event of the cluster monitor's managers; UIEventHandler passes a browser request on in its
 * data.
 */
public class RedwoodGenericEvent extends GenericEvent
{
	public RedwoodGenericEvent(Object source, String messageId)
	{
		super(source, messageId);
	}

	public RedwoodGenericEvent(Object source, String messageId, Object data)
	{
		super(source, messageId, data);
	}
}
