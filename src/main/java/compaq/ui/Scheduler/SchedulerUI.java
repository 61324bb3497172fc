/*
 * Property panel that places a Scheduler in its center and passes schedule models to and from it.
 * The constructor casts the given SchedulerHotDialog to Dialog to set its title, so that object
 * must be a Dialog.
 */
package compaq.ui.Scheduler;

import javax.swing.JLabel;

import compaq.datamodel.ScheduleModel;
import compaq.ui.OperationalWizard.ViewSchedulePanel.ScheduleDataObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.SchedulerHotDialog;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;

/**
 * This class represents the "property panel" which displays the Schedulers, model setup
 * and gets and controls the scheduler's editing capabilites.
 */
public class SchedulerUI extends WbemPanel {
	protected JLabel taskName;
	SchedulerHotDialog handleToDialog;
    Scheduler schedPan;

	public SchedulerUI(SchedulerHotDialog hTD) {
	    taskName = new JLabel("Task Name: Maple_Task1");
	    schedPan = new Scheduler();
		handleToDialog = hTD;
		((Dialog) handleToDialog).setTitle("Schedule Configuration");
		((Container) this).setLayout(new BorderLayout());
		((Container) this).add(schedPan, BorderLayout.CENTER);
    }

	/**
	 * If the scheduler throws while building its model, the scheduler is revalidated and
	 * repainted, and then the same exception is rethrown to the caller.
	 */
	public ScheduleModel getScheduleModel() throws Exception {
	    ScheduleModel sm = null;
	    try {
		sm = schedPan.getScheduleModel();
	    } catch(Exception ex) {
		((Container) schedPan).invalidate();
		((Container) schedPan).validate();
		((Component) schedPan).repaint(); 
		throw ex;
	    }

	    return sm;
	}

	/**
	 * sDO must be non-null; its schedule model replaces the one the scheduler currently shows.
	 */
	public void setDataModel(ScheduleDataObject sDO) {
	    schedPan.setScheduleModel(sDO.getScheduleModel());
	}
}
