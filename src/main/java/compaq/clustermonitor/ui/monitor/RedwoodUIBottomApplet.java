package compaq.clustermonitor.ui.monitor;

import compaq.ui.baseapplet.WbemApplet;

/**
 * The applet of the page "bottom", a strip 600 by 30 under the cluster monitor. Its page gives it
 * only the event channel and the session, so it holds the connection to the server that the base
 * applet makes (with its wait and disconnect panes) and shows nothing of its own.
 */
public class RedwoodUIBottomApplet extends WbemApplet
{
	public void initialize()
	{
	}
}
