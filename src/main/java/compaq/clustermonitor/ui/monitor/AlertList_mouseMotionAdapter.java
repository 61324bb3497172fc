package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards mouse moves over the alert list to the monitor, which sets the tooltip and cursor.
 */
class AlertList_mouseMotionAdapter extends MouseMotionAdapter
{
	RedwoodUIMonitorComponent adaptee;

	AlertList_mouseMotionAdapter(RedwoodUIMonitorComponent adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseMoved(MouseEvent e)
	{
		adaptee.AlertList_mouseMoved(e);
	}
}
