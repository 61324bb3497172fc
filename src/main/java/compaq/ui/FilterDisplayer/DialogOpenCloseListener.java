package compaq.ui.FilterDisplayer;

import compaq.ui.baseapplet.WbemApplet;

//this class is used by HotDialog objects
public class DialogOpenCloseListener
{
	ButtonEnableObject buttonEnableAdapter;
	WbemApplet app;

	public DialogOpenCloseListener(WbemApplet app, ButtonEnableObject buttonEnableAdapter)
	{
		this.app = app;
		this.buttonEnableAdapter = buttonEnableAdapter;
	}

	public void openWindow()
	{
		WbemApplet.setAllEnabled(false, app); // disable the GUI while the dialog is open
	}

	public void closeWindow()
	{
		WbemApplet.setAllEnabled(true, app); // enable all the components
		// checkButton runs after the blanket enable so its own choice for the button is not
		// overwritten.
		buttonEnableAdapter.checkButton();
	}
}
