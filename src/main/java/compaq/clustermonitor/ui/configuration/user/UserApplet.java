/*
 * Builds a UserPanel with this applet and places it in the center of the content pane during init.
 * Stopping the applet also stops the panel, and initialize starts the panel, so init must run
 * first.
 */
package compaq.clustermonitor.ui.configuration.user;

import javax.swing.JApplet;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;

public class UserApplet extends WbemApplet
{
	
	UserPanel userPanel;

	public UserApplet()
	{
	}

	public void init()
	{
		super.init();
        ((JApplet)this).getContentPane().setLayout(new BorderLayout());	
        userPanel = new UserPanel(this);
        ((JApplet)this).getContentPane().add(userPanel,BorderLayout.CENTER);
	}

	public void start()
	{
		super.start();
	}

	public void stop()
	{
		super.stop();
		userPanel.stop();
	}

	public void destroy()
	{
		super.destroy();
	}
	public void initialize()
	{
		userPanel.start();
	}
}
