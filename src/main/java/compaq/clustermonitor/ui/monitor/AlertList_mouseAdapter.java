package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks on the alert list to the monitor's handler.
 */
class AlertList_mouseAdapter extends MouseAdapter
{
	RedwoodUIMonitorComponent adaptee;

	AlertList_mouseAdapter(RedwoodUIMonitorComponent adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e)
	{
		adaptee.AlertList_mouseClicked(e);
	}
}
