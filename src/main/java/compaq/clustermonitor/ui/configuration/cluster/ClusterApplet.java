/*
 * Hosts a ClusterPanel filling the applet's content pane and forwards lifecycle calls to it. init
 * builds the panel, initialize starts its data requests, and stop calls the panel's stop after the
 * base applet's stop.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import javax.swing.JApplet;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class ClusterApplet extends WbemApplet
 {
    ClusterPanel clusterPanel;
    public void init()
    {
        super.init();

        getContentPane().setLayout( new BorderLayout() );
        clusterPanel = new ClusterPanel( this);
        getContentPane().add( clusterPanel, "Center" );


    }
    public void start()
    {
        super.start();
    }
    public void stop()
    {
        super.stop();
        clusterPanel.stop();
    }
    public void destroy()
    {
        super.destroy();
    }

    public void initialize()
    {
	// Starts the panel, which requests the cluster list.
	clusterPanel.start();
    }
}
