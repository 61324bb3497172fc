/*
 * Standalone entry point that shows an OpStatus, built with a null argument, in a fixed 525 by 420
 * frame. Closing the window exits the whole JVM.
 */
package compaq.ui.OpStatus;

import javax.swing.JFrame;

import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class Tester extends WbemPanel
{

	public static void main(String args[])
	{
		JFrame f = new JFrame("Tester");    	   	
	   	WindowListener l = new WindowAdapter()
	  	{
	    	public void windowClosing(WindowEvent e)
	    	{
				System.exit(0);
	    	}
	  	};
	  	
	  	f.addWindowListener(l);
	  	f.getContentPane().add(new OpStatus(null), BorderLayout.CENTER);	    	
	    f.setSize(525,420);
      	f.setResizable(false);	    	

	    f.show();

}
};
