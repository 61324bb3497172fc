/*
 * Gates one button on three flags, set from checkbox, name and bottom-panel sources. Each setter
 * stores its flag and re-evaluates the button at once.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JButton;

public class ButtonEnableObject {
	JButton theButton;
	boolean fromCheckBox = false;
	boolean fromName = false;
	boolean fromBottom = false;
	public ButtonEnableObject(JButton button) {
		theButton = button;
	}
	/**
	 * Forces all three flags true, so a later false from any one source disables the button again.
	 */
	public void enableButton() {
		fromCheckBox = true;
		fromName = true;
		fromBottom = true;
		theButton.setEnabled(true);

	}
	public void setFromCheckBox(boolean value) {
		fromCheckBox = value;
		checkButton();
	}
	public void setFromName(boolean value) {
		fromName = value;
		checkButton();
	}
	public void setFromBottom(boolean value) {
		fromBottom = value;
		checkButton();
	}
	// the button is enabled only while all three sources allow it
	public void checkButton() {
		boolean b = theButton.isEnabled();
		if(fromCheckBox && fromName && fromBottom) {
			// setEnabled runs only when the state actually changes.
			if(!theButton.isEnabled())
				theButton.setEnabled(true);
		} else {
			if(theButton.isEnabled())
				theButton.setEnabled(false);
		}
	}
}
