package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

/**
 *  HttpADEnableTester. Tests to see if HttpAD is enabled.
 */

public class HttpADEnabledTester extends ManagementAutomatableAdapter {

	/**
     * Return the HttpAD enabled setting.
     * @return the HttpAD enabled setting
     */
    public String getHttpADEnabled() {
        return httpADEnabled;
    }
    /**
     * Set the HttpAD enabled setting.
     * @param enableDisable "checked" if HttpAD is enabled.
     */
    public void setHttpADEnabled(String enableDisable) {
        httpADEnabled = enableDisable;
    }

    private String httpADEnabled = null;

    /**
     * Only meaningful after bPrevFlagSet has been set on the first call.
     */
    private boolean bPreviousState; //for tracking enable status
	private boolean bPrevFlagSet; //for tracking enable status

    /**
     * Here's where we can automate logging based on state change
     * @param comingFromPath true if this is downstream in a chain of outputs
     * @return true if HTTP auto-discovery is enabled
     */
  public boolean determineOutputState( boolean comingFromPath ){
		// Reads httpAD_enabled_state each time. Only an exact "checked" counts as enabled; any
		// other value, including another case, is disabled.
		boolean bReturnState = false;
        httpADEnabled = GlobalSettings.getProperty("httpAD_enabled_state", "checked" );
		
		if ( httpADEnabled.compareTo( "checked" )==0 ) {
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
				msg = "HTTP Auto-Discovery is ENABLED.";
			} else {
				msg = "HTTP Auto-Discovery is DISABLED.";
			}
			// Written only on the first call and on each later change of state, never on repeated
			// identical reads.
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);
		}
		
		return( bReturnState );

  }

   public void destroy() {
   }
   
    public String ComponentName() {
        return "HttpADEnabledTester";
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
