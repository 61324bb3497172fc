/*
 * A WbemApplet with a black BorderLayout content pane and a hidden glass pane, adding nothing else
 * to the base applet's lifecycle.
 */
package compaq.ui.StatusDisplay;

import javax.swing.JApplet;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;

public class EmptyApplet extends WbemApplet
  implements ActionListener {

  /**
   * Holds this applet as a Container; set in init.
   */
  Container me;
  
  public void init() {
     super.init();
     me = this;
     ((JApplet) this).getContentPane().setLayout(new BorderLayout());
     ((JApplet) this).getContentPane().setBackground(Color.black);
     ((JApplet) this).getGlassPane().setVisible(false);  
  }
  
  public void destroy() {
  	super.destroy();  
  }
  
  public void start() {
  	super.start();
  }
  
  public void stop() {
  	super.stop();
  }
  
	/**
	 * Prints a line when the applet object is finalized, then runs the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		System.out.println("Emptyapplet hit finalize ");
		
		super.finalize();
	
	}

   // This method should be used to have a GUI defined in a subclass
  public void initialize() {
  }

}
