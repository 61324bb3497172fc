package compaq.ui.FilterDisplayer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a criterion's dialog with the window's close control is handled as a cancel. Only
 * HotDialogs are given this listener.
 */
public class Closer extends WindowAdapter
{
	public void windowClosing(WindowEvent wE)
	{
		HotDialog theHotDialog = (HotDialog)wE.getWindow();
		theHotDialog.closeCancel();
		theHotDialog.closeCriteriaDialogWindow();
	}
}
