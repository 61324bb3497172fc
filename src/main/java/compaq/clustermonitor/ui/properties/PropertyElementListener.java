package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;
import java.util.EventListener;

/**
 * Told by a PropertyElementPanel of each accepted edit of one of its threshold fields.
 */
public interface PropertyElementListener extends EventListener
{
	public void propertyEventOccurred(TextEvent e);
}
