/*
 * Starts a frame with one button that opens a MessageDialog built from a sample four-element model
 * with a width of 250. The dialog is created once, after the frame is shown, and each click moves
 * and reshows that same instance.
 */
package compaq.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class MessagePanelTest {
	MessageDialog md;
	Frame f;
		
	public MessagePanelTest() {
		Vector dataModel = new Vector(4);

		dataModel.addElement("OK");
		dataModel.addElement("Duplicate Filter Name Error");
		dataModel.addElement("The filter name is already in use.  Duplicate filter names are not allowed.  Please chose another filter name.");
		dataModel.addElement(new Integer(250));
	
		f = new Frame();
		f.setBackground(Color.red);
		f.setSize(250,200);
		f.setLayout(new BorderLayout());
		
		Button b = new Button("Press me");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				Point place = f.getLocationOnScreen();
				// Places the dialog 10 pixels right of and 100 below the frame's top-left corner
				// on screen; getLocationOnScreen needs the frame to be showing.
				md.setLocation(place.x+10,place.y+100);
				md.setVisible(true);
			}
		});
		
		f.setLayout(new FlowLayout());
		f.add(b);
	
		f.show();
		md = new MessageDialog(f,dataModel);
	}
	//*******************************************************************************
	
	public static void main(String [] args) {
		new MessagePanelTest();
	}
	//*******************************************************************************
	
}
