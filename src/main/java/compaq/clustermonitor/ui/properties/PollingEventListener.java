package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;
import java.util.EventListener;

/**
 * Told by a PollingPropertyPanel of each accepted edit of the polling interval.
 */
public interface PollingEventListener extends EventListener
{
	/**
	 * @param data the minutes and seconds now in the panel
	 */
	public void pollingEventOccurred(TextEvent e, PollingData data);
}
