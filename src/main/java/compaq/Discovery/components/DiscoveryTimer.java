/*
 * Decides, each time the automation engine evaluates this component, whether a discovery pass
 * should start. The interval lives in DiscoveryStatusDisplay, which setConstruction primes from
 * settings and determineOutputState re-primes whenever the configured minutes change. Otherwise
 * each call either fires a BeginDiscoveryEvent through the shared engine, once the interval is due
 * and no pass is running, or just refreshes the status.
 */
package compaq.Discovery.components;

import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Discovery.BeginDiscoveryEvent;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

/**
 *  Discovery Timer. Tracks the configured discovery frequency and fires
 *  a begin discovery event when it is time to run.
 */

public class DiscoveryTimer extends ManagementAutomatableAdapter {
    static final long  serialVersionUID = -4886456259697583043L;
    private String discoveryFrequency = null;
    /**
     * Last frequency in minutes seen; it starts at 0 and is reset to 0 when discovery is disabled,
     * so the next enabled call counts as a change and re-primes instead of firing.
     */
    private int    frequencyValue;
    private int    countDown = 0;
    private boolean disableDiscovery;


    public String getDiscoveryFrequency() {
        return discoveryFrequency;
    }

    public void setDiscoveryFrequency(String frequency) {
        discoveryFrequency = frequency;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    public void setFrequencyValue(int frequency) {
        frequencyValue = frequency;
    }

    public void setConstruction(Construction c) {
        super.setConstruction(c);
        int wrkFrequency;
        try {
            // A non-numeric setting falls back to 1440 minutes instead of failing construction.
            wrkFrequency =
 Integer.parseInt(GlobalSettings.getProperty("discovery_frequency", "1440"));
        } catch (NumberFormatException e) {
            wrkFrequency = 1440;
        }
        DiscoveryStatusDisplay.setMinutesInterval( wrkFrequency );
        return;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int count) {
        countDown = count;
    }

    public DiscoveryTimer () {
        frequencyValue = 0;
        disableDiscovery = false;
     }

	public boolean determineOutputState(boolean comingFromPath ) {
    	 String disabledDiscoveryState;
    	 int    wrkFrequency;
    	 // See if auto-discovery is disabled by checking for disabled discovery state in the 
    	 // database. By default it is enabled.
    	 disabledDiscoveryState = GlobalSettings.getProperty("discovery_check_state", "checked" );
    	 // Only the exact value "NOT" disables discovery; the call still returns true so the chain
    	 // is not treated as failed.
    	 if (disabledDiscoveryState.compareTo( "NOT" )==0) {
    		 disableDiscovery = true;
    		 frequencyValue = 0;
    		 return( true );
    	 }
    	 discoveryFrequency = GlobalSettings.getProperty("discovery_frequency", "1440" );
    	 try {
    		 wrkFrequency =
    		 Integer.parseInt( discoveryFrequency );
    	 } catch (NumberFormatException e) {
    		 wrkFrequency = 1440;
    	 }
    	 // Example: after construction frequencyValue is 0, so a first call with the default 1440
    	 // lands here, sets a 1440-minute interval and fires nothing; later calls with 1440 reach
    	 // timeToRun.
    	 if (wrkFrequency != frequencyValue) {
    		 frequencyValue = wrkFrequency;
    		 countDown = frequencyValue;
    		DiscoveryStatusDisplay.setMinutesInterval( countDown );
    	 } else if (DiscoveryStatusDisplay.timeToRun()) {
    		// Avoids starting a second pass while one is still running.
    		if (!DiscoveryStatusDisplay.isRunning()) {
            BeginDiscoveryEvent beginEvent = new BeginDiscoveryEvent(this);
            InterconnectEngine.maEngine.fireEvent(beginEvent);
            String msg="BeginDiscoveryEvent fired!";
            DebugOutput.log(ActiveDiscovery.discoveryDebug, 5, msg);
    		}
    	} else DiscoveryStatusDisplay.updateStatus();
    	return( true );
    	
    }

   public void destroy() {
   }
   
    public String ComponentName() {
        return "DiscoveryTimer";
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
