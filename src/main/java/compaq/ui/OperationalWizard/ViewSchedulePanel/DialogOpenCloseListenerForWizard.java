package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.baseapplet.WbemApplet;

/**
 * Used by the schedule dialogs of the task wizard: the applet is disabled while a dialog is
 * open, and the wizard's buttons get back the states they had before it.
 */
public class DialogOpenCloseListenerForWizard
{
	ButtonEnableObject buttonEnableAdapter;
	WbemApplet app;

	public DialogOpenCloseListenerForWizard(WbemApplet app, ButtonEnableObject buttonEnableAdapter)
	{
		this.app = app;
		this.buttonEnableAdapter = buttonEnableAdapter;
	}

	public void openWindow()
	{
		buttonEnableAdapter.saveOldSettings();
		WbemApplet.setAllEnabled(false, app);
	}

	public void closeWindow()
	{
		WbemApplet.setAllEnabled(true, app);
		// The blanket enable also turned on the wizard's buttons, so their saved states and
		// Finish's own conditions are applied after it.
		buttonEnableAdapter.resetButtons();
		buttonEnableAdapter.checkButton();
	}
}
