package compaq.ui.OperationalWizard.ViewSchedulePanel;

import compaq.ui.wizard.WizAdapter.EnableButtonAdapter;

//////////////////////////////////////////////////////////////////////////////
// Name:
//			ButtonEnableObject			
//
// Definition:
//			This class affects the state of finish, next, previous, and cancel button.
//			It can also save the old button states and restore them later.
/////////////////////////////////////////////////////////////////////////////////

public class ButtonEnableObject  {
	
	EnableButtonAdapter buttonAdapter;
	boolean fromCheckBox = false;
	boolean fromName  = false;
	boolean fromBottom = false;
	/**
	 * The last Finish state this object pushed. checkButton skips the adapter call when the
	 * computed state already matches it.
	 */
	boolean buttonState = false;
	/**
	 * Starts true, so the first checkButton always calls the adapter, whatever buttonState holds.
	 */
	boolean forceChange = true;
	
	//the old state
	boolean stateCancel;
	boolean stateNext;
	boolean statePrevious;
	
	/////////////////////////////////////////////////////////////////////////////////
	// Name: 
	//		ButtonEnableObject 
	//
	// Description:
	//		Constructor stores the adapter that controls the buttons.
	//		
	/////////////////////////////////////////////////////////////////////////////////
	public ButtonEnableObject(EnableButtonAdapter buttonAdapter) {
		this.buttonAdapter = buttonAdapter;
		
	}

	/////////////////////////////////////////////////////////////////////////////////
	// Name: 
	//		saveOldSettings
	//
	// Description:
	//		saves the state of the cancel, previous and next buttons.
	//		
	/////////////////////////////////////////////////////////////////////////////////	
	public void saveOldSettings() {
		// Call this before resetButtons. Until it runs, all three saved states are false, and
		// resetButtons would disable cancel, next and previous.
		stateCancel = buttonAdapter.getStateCancel();
		stateNext = buttonAdapter.getStateNext();
		statePrevious = buttonAdapter.getStatePrevious();
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// Name: 
	//		resetButtons
	//
	// Description:
	//		sets the cancel, previous, and next State of the buttons on the bottom panel
	//		back to the saved states
	//		
	/////////////////////////////////////////////////////////////////////////////////
	public void resetButtons() {
		
		if (stateCancel == true) {
			buttonAdapter.enableCancel();
		} else {
			buttonAdapter.disableCancel();
		}
		
		if (stateNext == true) {
			buttonAdapter.enableNext();
		} else {
			buttonAdapter.disableNext();
			buttonState = false;
		}
		
		if (statePrevious == true) {
			buttonAdapter.enablePrevious();
		} else {
			buttonAdapter.disablePrevious();
		}
					
	}	

	////////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setForceChange(...)
	//
	// Description:
	//		When "forceChange" is true the next check enables or disables Finish
	//		no matter what its last known state was.
	///////////////////////////////////////////////////////////////////////////////////////////	
	public void setForceChange(boolean forceChange) {
		this.forceChange = forceChange;
		
		
	}	
	
	////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		enableButton()
	//
	// Description:
	//	    Enables the finish button and marks all conditions as met.
	//
	///////////////////////////////////////////////////////////////////////////////////////	
	public void enableButton() {
		
		//force first checkButton
		fromCheckBox = true;
		fromName = true;
		fromBottom = true;
		
		// All three conditions are marked met. A later setter turning one of them false is then
		// enough to disable Finish through checkButton.
		buttonAdapter.enableFinish();
			
		buttonState = true;	
		
	}
	////////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setFromCheckBox(...)
	//
	// Description:
	//	    if any checkBoxes are checked then you get a true otherwise false
	//		
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setFromCheckBox(boolean fromCheckBox) {
		// Each setter recomputes Finish at once. Setting the three flags in sequence can briefly
		// toggle the button on the way.
		this.fromCheckBox = fromCheckBox;
		checkButton();
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setFromName(...)		
	//
	// Description:
	//		When the name was typed in for Group Name true else false	
	/////////////////////////////////////////////////////////////////////////////////////////////
	public void setFromName(boolean fromName) {
		this.fromName = fromName;
		checkButton();
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		setFromBottom(...)		
	//
	// Description:
	//		When every schedule on the bottom panel has been selected you get true else false
	//	
	/////////////////////////////////////////////////////////////////////////////////////////////	
	public void setFromBottom(boolean fromBottom) {
		this.fromBottom = fromBottom;
		checkButton();
		
	}
	
   	////////////////////////////////////////////////////////////////////////////////////////////
	// Name:
	//		checkButton()
	//
	// Description:
	//		Enables Finish only when all three conditions are met, otherwise disables it.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	public void checkButton() {
		
		//enable button
		if  ((fromCheckBox == true) && (fromName == true) && (fromBottom == true))  {
			
			// A forced pass calls the adapter, clears forceChange and records the pushed state in
			// buttonState, so the next unforced pass compares against it.
			if (forceChange == true) {
				buttonAdapter.enableFinish();
				forceChange = false;
				buttonState = true;
				
			} else if (buttonState == false) {
				buttonAdapter.enableFinish();
				buttonState = true;
			
			} 
		//disable button
		} else {
			
			if (forceChange == true) {
				buttonAdapter.disableFinish();
				forceChange = false;
				buttonState = false;
				
			} else if (buttonState == true) {
				buttonAdapter.disableFinish();
				buttonState = false;
			}
			
		}

	}
	
}
