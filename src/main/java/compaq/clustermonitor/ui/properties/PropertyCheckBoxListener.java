package compaq.clustermonitor.ui.properties;

import java.util.EventListener;

/**
 * Told by a PropertyCheckBoxPanel which page the user picked.
 */
public interface PropertyCheckBoxListener extends EventListener
{
	/**
	 * @param item PropertyCheckBoxPanel.POLLINTERVAL or PropertyCheckBoxPanel.PROPERTIES
	 */
	public void propertyEventOccurred(int item);
}
