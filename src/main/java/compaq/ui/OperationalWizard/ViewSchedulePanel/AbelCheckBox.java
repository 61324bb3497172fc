package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.JCheckBox;

// A check box that carries an arbitrary user object.
public class AbelCheckBox extends JCheckBox {
	/**
	 * Holds whatever the caller last set; it stays null until setUserObject is called.
	 */
	Object userObject;
	
	public AbelCheckBox() {
		super();
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
	
	public Object getUserObject() {
		return userObject;
	}


}
