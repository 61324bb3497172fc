package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

/**
 *  DmiEnableTester. Tests to see if DMI is enabled.
 */

public class DmiEnabledTester extends ManagementAutomatableAdapter {

	/**
     * Return the DMI enabled setting.
     * @return the DMI enabled setting
     */
    public String getDmiEnabled() {
        return dmiEnabled;
    }
    /**
     * Set the DMI enabled setting.
     * @param enableDisable "checked" if DMI is enabled.
     */
    public void setDmiEnabled(String enableDisable) {
        dmiEnabled = enableDisable;
    }

    private String dmiEnabled = null;

    /**
     * Meaningful only once bPrevFlagSet is true; both start false.
     */
    private boolean bPreviousState; //for tracking enable status
	private boolean bPrevFlagSet; //for tracking enable status

    /**
     * Here's where we can automate logging based on state change
     * @param comingFromPath true if this is downstream in a chain of outputs
     * @return true if DMI discovery is enabled
     */
  public boolean determineOutputState( boolean comingFromPath ){
		// The setting is re-read on every call, so a change takes effect on the next pass. Only
		// the exact string "checked" enables; any other value, including a different case,
		// disables.
		boolean bReturnState = false;
        dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked" );
		
		if ( dmiEnabled.compareTo( "checked" )==0 ) {
			bReturnState = true;
		}

		// On the first call, initialize the previous state to the opposite
		// state so the current state gets logged.
		if ( bPrevFlagSet == false ) {
			if ( bReturnState == true ) {
				bPreviousState = false;
			} else {
				bPreviousState = true;
			}
			bPrevFlagSet = true;
		}

		// If the state has changed...
		if ( bPrevFlagSet == true && bReturnState != bPreviousState ) {
			
			// Remember the new state.
			bPreviousState = bReturnState;
			
			String msg; //log message
			
			// Log the change.
			if ( bReturnState == true ) {
				msg = "DMI Discovery is ENABLED.";
			} else {
				msg = "DMI Discovery is DISABLED.";
			}
			// Logged at level 2 only when the state changes, so a steady state writes nothing
			// after the first call.
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);
		}
		
		return( bReturnState );

  }

   public void destroy() {
   }
   
    public String ComponentName() {
        return "DmiEnabledTester";
    }

    public void start() {
        super.start();
        return;
    }

    public void stop() {
        super.stop();
        return;
    }

}
