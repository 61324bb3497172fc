/*
 * Component that passes only when the global setting httpAD_enabled_state equals "checked". It
 * logs a message whenever the result differs from the last one it saw. The first call always logs,
 * because the remembered state starts as the opposite of the first result.
 */
package compaq.Discovery.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.ActiveDiscovery;
import compaq.Utility.DebugOutput;
import compaq.database.GlobalSettings;

public class ADEnabledTester extends ManagementAutomatableAdapter
{
    public ADEnabledTester()
    {
    }

    public String getHttpEnabled()
    {
        return this.httpEnabled;
    }

    public void setHttpEnabled(String enableDisable)
    {
        this.httpEnabled = enableDisable;
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
        boolean bReturnState = false;

        // The setting is read on every call, and a missing setting defaults to "checked", so
        // discovery counts as enabled unless it is stored otherwise.
        httpEnabled = GlobalSettings.getProperty("httpAD_enabled_state", "checked");

        if( httpEnabled.compareTo("checked") == 0 )
        {
            bReturnState = true;
        }

        // The first call seeds the previous state as the opposite of the current one; for example,
        // a first result of true sets the previous state to false, so the change check below fires
        // and logs ENABLED.
        if( !bPrevFlagSet )
        {
            if( bReturnState )
            {
                bPreviousState = false;
            }
            else
            {
                bPreviousState = true;
            }
            bPrevFlagSet = true;
        }

        // After the first call, a message is logged only when the result flips, such as true then
        // false.
        if( bPrevFlagSet && ((bReturnState!=bPreviousState) ))
        {
            bPreviousState = bReturnState;
            String msg;
            if( bReturnState )
            {
                msg = "HTTP Active Discovery is ENABLED.";
            }
            else
            {
                msg = "HTTP Active Discovery is DISABLED."; 
            }
            DebugOutput.log(ActiveDiscovery.activeDiscoveryDebug,2,msg);
        }
       
        return( bReturnState );
    }

    public void destroy()
    {
    }

    public String ComponentName()
    {
	    return "ADEnabledTester";
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
    }


    private String httpEnabled = null;
    private boolean bPreviousState;
    private boolean bPrevFlagSet;
} // ADEnabledTester
