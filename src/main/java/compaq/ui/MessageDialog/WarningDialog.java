/*
 * Shows a modal confirmation dialog with a wrapped message and two buttons, and records whether
 * the first one was chosen. getData reads the model, then buildUI lays out the MessagePanel and
 * the button row and sizes the dialog from the panel's preferred height. Because the dialog is
 * modal, setVisible(true) blocks until a button hides it, after which getOKState gives the
 * outcome.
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

public class WarningDialog extends Dialog {
	Button		b;
	String		titleString;
	String		okString;
	String		cancelString;
	String		messageString;
	Button		myOkButton = null;
	Button		myCancelButton = null;
	int		width;
	MessagePanel	mp;
	boolean		OkState = false;
	
	public WarningDialog(Frame f, Vector dataModel) {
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
		// Expects five elements in order: OK label, cancel label, title, message, then width as an
		// Integer; otherwise indexing or a cast throws.
		okString = (String)dataModel.elementAt(0);
		cancelString = (String)dataModel.elementAt(1);
		titleString = (String)dataModel.elementAt(2);
		messageString = (String)dataModel.elementAt(3);
		width = ((Integer)dataModel.elementAt(4)).intValue(); 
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
		myOkButton = new Button(okString);
		myOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Disable both buttons
				myOkButton.setEnabled(false);
				myCancelButton.setEnabled(false);
				invalidate();
				validate();
				
				Button b = (Button)ae.getSource();
				if(b == myOkButton) {
					mp.message = "TEST";
					// Only the OK path sets this flag, and nothing resets it, so once true it
					// stays true for this dialog.
					OkState = true;
				}
				setVisible(false);
			}
		});
		p.add(myOkButton);
		myCancelButton = new Button(cancelString);
		myCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Disable both buttons
				myOkButton.setEnabled(false);
				myCancelButton.setEnabled(false);
				invalidate();
				validate();
				
				Button b = (Button)ae.getSource();
				if(b == myOkButton) {
					mp.message = "TEST";
					OkState = true;
				}
				setVisible(false);
			}
		});
		p.add(myCancelButton);
		add(p,"South");
		
		Dimension d = getPreferredSize();
		// Height is the wrapped message height plus 100 for the title bar and button row; width is
		// taken straight from the model.
		setSize(width,d.height+100);

		invalidate();
		validate();
	}
	//*******************************************************************************

	public boolean getOKState() {
		return(OkState);
	}
	//*******************************************************************************
	
	public Dimension getPreferredSize() {
		return(mp.getPreferredSize());
	}
	//*******************************************************************************
}
