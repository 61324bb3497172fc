package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

/**
 *  HttpEnableTester. Tests to see if Http is enabled.
 */

public class HttpEnabledTester extends ManagementAutomatableAdapter {



	/**
     * Return the Http enabled setting.
     * @return the Http enabled setting
     */
    public String getHttpEnabled() {
        return httpEnabled;
    }
    /**
     * Set the Http enabled setting.
     * @param enableDisable "checked" if Http is enabled.
     */
    public void setHttpEnabled(String enableDisable) {
        httpEnabled = enableDisable;
    }


    private String httpEnabled = null;

    /**
     * Holds the last logged state once bPrevFlagSet is true.
     */
    private boolean bPreviousState; //for tracking enable status
	private boolean bPrevFlagSet; //for tracking enable status

    /**
     * Here's where we can automate logging based on state change
     * @param comingFromPath true if this is downstream in a chain of outputs
     * @return true if HTTP discovery is enabled
     */
  public boolean determineOutputState( boolean comingFromPath ){
		// http_check_state is read on every call, so a change is seen on the next pass. Only the
		// exact value "checked" enables; anything else disables.
		boolean bReturnState = false;
        httpEnabled = GlobalSettings.getProperty("http_check_state", "checked" );
		
		if ( httpEnabled.compareTo( "checked" )==0 ) {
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
				msg = "HTTP Discovery is ENABLED.";
			} else {
				msg = "HTTP Discovery is DISABLED.";
			}
			// Level 2 message, written on the first call and then only when the state flips.
			DebugOutput.log(ActiveDiscovery.discoveryDebug, 2, msg);
		}
		
		return( bReturnState );

  }

   public void destroy() {
   }
   
    public String ComponentName() {
        return "HttpEnabledTester";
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
