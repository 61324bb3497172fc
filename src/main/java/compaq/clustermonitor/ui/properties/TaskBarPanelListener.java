package compaq.clustermonitor.ui.properties;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told by a TaskBarPanel when its button is pressed (command "Save").
 */
public interface TaskBarPanelListener extends EventListener
{
	public void taskBarEventOccurred(ActionEvent e);
}
