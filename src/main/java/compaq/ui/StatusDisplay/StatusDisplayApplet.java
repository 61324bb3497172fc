/*
 * An applet that hosts the status display and the broadcaster side by side on black. init builds
 * the layout, initialize starts both parts, and stop halts both along with the applet.
 */
package compaq.ui.StatusDisplay;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;

public class StatusDisplayApplet extends WbemApplet implements ActionListener {

	StatusDisplayComponent statusDisplayComp;
	Broadcaster broadcaster;
	StatusAndBroadcasterPanel sp;
	Container me;
	public void init() {
	super.init();

		me = this;


		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.black);

		// The applet is passed in so the component can build its image URL from the code base.
		statusDisplayComp = new StatusDisplayComponent(this);

		broadcaster = new Broadcaster(this);
		broadcaster.setBackground(Color.black);

		Dimension d = new Dimension(150,85);
		d = new Dimension(350,85);
		broadcaster.setPreferredSize(d);
		broadcaster.setMinimumSize(d);

		sp = new StatusAndBroadcasterPanel(statusDisplayComp,broadcaster);

    	getContentPane().add(sp, BorderLayout.CENTER);
	}

	 public void destroy() {
		super.destroy();
	}

	 public void start() {
	    super.start();
	 }

	 public void stop() {
	   super.stop();

	   // Both parts are stopped together when the applet stops.
	   statusDisplayComp.stop();
	   broadcaster.stop();
	 }

	 /**
	  * This starts request polling and count rotation; StatusDisplayComponent.start acts only on
	  * its first call.
	  */
	 public void initialize() {
		statusDisplayComp.start();
		broadcaster.start();
	 }
}
