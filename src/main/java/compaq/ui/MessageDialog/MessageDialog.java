/*
 * Shows a modal, non-resizable dialog holding a wrapped message and one button, configured from a
 * four-element Vector. The constructor reads the model into fields and then builds the layout,
 * because the dialog's size comes from the MessagePanel's preferred size. The button only hides
 * the dialog, so it can be shown again, while closing the window disposes it.
 */
package compaq.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class MessageDialog extends Dialog {
	Button		b;
	String		titleString;
	String		okString;
	String		messageString;
	int		width;
	MessagePanel	mp;
	
	public MessageDialog(Frame f, Vector dataModel) {
		super(f,true);
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
		getData(dataModel);
		buildUI();
	}
	//*******************************************************************************
	
	public void getData(Vector dataModel) {
		// Expects the model in this order: button label, title, message, then width as an Integer;
		// fewer elements or another type throw.
		okString = (String)dataModel.elementAt(0);
		titleString = (String)dataModel.elementAt(1);
		messageString = (String)dataModel.elementAt(2);
		width = ((Integer)dataModel.elementAt(3)).intValue(); 
	}
	//*******************************************************************************
	
	public void buildUI() {
		setLayout(new BorderLayout());
		setTitle(titleString);
		mp = new MessagePanel(messageString,width); 
		add(mp,"Center");

		/* Make the bottom panel */
		Panel p = new Panel();
		p.setBackground(Color.lightGray);
		p.setLayout(new FlowLayout());
		Button b = new Button(okString);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
			}
		});
		p.add(b);
		add(p,"South");
		
		Dimension d = getPreferredSize();
		// The message panel wraps text 40 pixels short of the width, e.g. at 210 for 250; the
		// extra 100 pixels of height leave room for the button row.
		setSize(width,d.height+100);

		invalidate();
		validate();
	}
	//*******************************************************************************

	public Dimension getPreferredSize() {
		return(mp.getPreferredSize());
	}
	//*******************************************************************************
}
