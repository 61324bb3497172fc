/*
 * Applet that places a ClusterCmxPanel in the centre of its content pane; stop() also stops the
 * panel's network support, and initialize() starts the panel, which requests the cluster list.
 */
package compaq.clustermonitor.ui.configuration.clustercmx;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class ClusterCmxApplet extends WbemApplet
{
	ClusterCmxPanel clusterCMX;

	public void init()
	{
		super.init();

		getContentPane().setLayout(new BorderLayout());
		clusterCMX = new ClusterCmxPanel(this);
		getContentPane().add(clusterCMX,BorderLayout.CENTER);

	}

	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
		clusterCMX.stop();
	}

	public void destroy()
	{
		super.destroy();
	}

	public void initialize()
	{
		clusterCMX.start();
	}
}
