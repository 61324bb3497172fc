package compaq.clustermonitor.ui.properties;

import java.awt.event.TextEvent;
import java.util.EventListener;
import java.util.Vector;

/**
 * Told by a PropertyViewerPanel of each accepted threshold edit.
 */
public interface ThresholdChangeListener extends EventListener
{
	/**
	 * @param data the ThresholdData of every row, as they stand now
	 */
	public void thresholdChangeOccurred(TextEvent e, Vector data);
}
