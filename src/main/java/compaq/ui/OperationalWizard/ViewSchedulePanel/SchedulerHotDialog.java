/*
 * Modal dialog that edits one ScheduleDataObject through a SchedulerUI. Before it is shown,
 * callers must set the data object and call addOpenCloseListener, because setVisible uses the
 * listener and the component on every call. Showing it reports the opening, refreshes the tree
 * component and loads the data object into the UI. OK copies the UI's schedule model into the data
 * object, asks that object's PopTopAdapter to update the bottom text, and then hides the dialog.
 * Cancel only hides it, so the stored model stays as it was.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import compaq.datamodel.ScheduleModel;
import compaq.ui.FilterDisplayer.BufferPanel2;
import compaq.ui.Scheduler.SchedulerUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

////////////////////////////////////////////////////////////////////////////
//
// Modal dialog that lets the user edit the schedule of a ScheduleDataObject.
//
///////////////////////////////////////////////////////////////////////////
public class SchedulerHotDialog extends JDialog {
	ScheduleDataObject dataObject;
	
	SchedulerUI ui;
	JPanel buttonPan;
	JButton okButton;
	JButton cancelButton;
	JButton helpButton;
	BufferPanel2 buffPan;
	JPanel        bottomPan;
	DialogOpenCloseListenerForWizard dialogOpenCloseAdapter;
	Component checkBoxTreePanel;
	


	public SchedulerHotDialog(Frame  Parent) {
		
		// The true flag makes the dialog modal, so showing it blocks the caller until the dialog
		// is hidden.
		super(Parent, true);
   		buttonPan = new JPanel();
   		okButton = new JButton();
   		cancelButton = new JButton();
   		helpButton = new JButton();
   		buffPan = new BufferPanel2();
   		bottomPan = new JPanel();
   
   		setResizable(false);
   		setSize(620, 512);
   		getContentPane().setLayout(new BorderLayout());
   		ui = new SchedulerUI(this); 	
   		buttonPan.setLayout(new FlowLayout());
   		buttonPan.add(okButton);
   		buttonPan.add(cancelButton);
		okButton.addActionListener(new OkListener());
		cancelButton.addActionListener(new CancelListener());
   		getContentPane().add(ui,"Center");
		getContentPane().add(buttonPan,"South");

		getStrings();  
	}
   	
 	public void getStrings() {
 		okButton.setLabel("OK");
 		cancelButton.setLabel("Cancel");
 		helpButton.setLabel("Help");
 	}

	public void setScheduleDataObject(ScheduleDataObject dataObject) {
  		this.dataObject = dataObject;
	}
  
	public ScheduleDataObject getScheduleDataObject() {
  		return dataObject;
	}

	public void setVisible(boolean bb) {
		
		// The listener and the tree refresh run before super.setVisible, so the open or close is
		// reported before the dialog actually appears or disappears. A modal show would otherwise
		// block until the dialog closes.
		if (bb == true) {
			dialogOpenCloseAdapter.openWindow();
			checkBoxTreePanel.invalidate();
			checkBoxTreePanel.validate();
			checkBoxTreePanel.repaint();
			// The data object is loaded into the UI on every show, so the user sees its current
			// model.
			ui.setDataModel(dataObject);
		} else {
			dialogOpenCloseAdapter.closeWindow();
			checkBoxTreePanel.invalidate();
			checkBoxTreePanel.validate();
			checkBoxTreePanel.repaint();
		}

		super.setVisible(bb);
	
	}    
 
 	public void addOpenCloseListener(DialogOpenCloseListenerForWizard dialogOpenCloseAdapter, Component checkboxTree) {
		this.checkBoxTreePanel = checkboxTree;
		this.dialogOpenCloseAdapter = dialogOpenCloseAdapter;
	}
  
	class OkListener implements ActionListener {
   		public void actionPerformed(ActionEvent av) {
   			try {
   				// If anything in this block throws, the catch only prints a message, and the
   				// dialog stays open with whatever was already stored.
   				ScheduleModel sm = ui.getScheduleModel();
   				getScheduleDataObject().setScheduleModel(sm);
   				//change bottom text to scheduled
   				getScheduleDataObject().getPopTopAdapter().changeBottom();
   				// This hides the dialog through the overridden setVisible, so the close listener
   				// fires just as it does for Cancel.
   				setVisible(false);
   			}catch (Exception e) {
   				System.out.println("getScheduleModel() exception");
   			}
   		}	   
  	}
    
	class CancelListener implements ActionListener {
    	
    	public void actionPerformed(ActionEvent av) {
    		// The data object is not touched here, so its earlier schedule is kept.
    		setVisible(false);
    	}	   
	}
  
  
}
