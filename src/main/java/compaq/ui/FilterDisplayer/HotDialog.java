package compaq.ui.FilterDisplayer;

import javax.swing.JDialog;

import java.awt.Frame;

/** superclass for dialogs that have important data
 * contains a data object and notifies an open/close listener when the dialog is shown or hidden
 */
public abstract class HotDialog extends JDialog
{
	/**
	 * Both must be set before the dialog is shown or hidden, because open and close use them
	 * without a null check.
	 */
	private CriteriaDataObject criteriaDataObject = null;
	private DialogOpenCloseListener dialogOpenCloseAdapter = null;

	public HotDialog(Frame parentFrame)
	{
		// Modal, so showing it blocks the caller until it is hidden.
		super(parentFrame, true);
	}

	public void closeCriteriaDialogWindow()
	{
		criteriaDataObject.setGottenData(false); // this will force the dialog to go get the data the next time it is called for
		dialogOpenCloseAdapter.closeWindow();
		super.setVisible(false); // hide away the dialog
	}

	public void openCriteriaDialogWindow()
	{
		// if the criteriaDataObject doesn't get the data from the GUI, then ask it to
		if (!criteriaDataObject.getGottenData())
		{
			criteriaDataObject.getData(); // any class that has a data object must implement this function...
			criteriaDataObject.setGottenData(true);
		}
		// The listener is told before showing, because the modal show does not return until the
		// dialog closes.
		dialogOpenCloseAdapter.openWindow();
		super.setVisible(true); // open the dialog
	}

	/**
	 * Loads the data at most once per opening; closing resets the flag.
	 */
	public CriteriaDataObject getCriteriaDataObject()
	{
		// if the criteriaDataObject doesn't get the data from the GUI, then ask it to
		if (!criteriaDataObject.getGottenData())
		{
			criteriaDataObject.getData(); // any class that has a data object must implement this function...
			criteriaDataObject.setGottenData(true);
		}
		return criteriaDataObject; // get the data
	}

	public void setCriteriaDataObject(CriteriaDataObject cDO)
	{
		criteriaDataObject = cDO; // set the data
	}

	/**
	 * All visibility changes pass through open and close. Those call super.setVisible to avoid
	 * recursing into this method.
	 */
	public void setVisible(boolean b)
	{
		if (b)
			openCriteriaDialogWindow();
		else
			closeCriteriaDialogWindow();
	}

	public void addOpenCloseListener(DialogOpenCloseListener dialogOpenCloseAdapter)
	{
		this.dialogOpenCloseAdapter = dialogOpenCloseAdapter;
	}
	public abstract void closeCancel();
}
