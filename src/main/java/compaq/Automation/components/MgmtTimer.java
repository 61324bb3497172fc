/*
 * Starts the construction's timer when its events are registered and stops it on deregistration,
 * subscribing to event id 2 in between. The interval comes from the interval property unless a
 * global-setting key is set. In that case the setting, parsed as an integer, overrides it.
 */
package compaq.Automation.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.database.GlobalSettings;

import java.io.Serializable;

/**
 * Starts the construction's timer with a fixed interval or one read
 * from a global setting.
 */
public class MgmtTimer extends ManagementAutomatableAdapter implements Serializable, AutomationListener
{
    static final long serialVersionUID = 3710255043813554998L;
    private int timerId;
    private int interval;
    private String globalSettingKey;

    public String ComponentName()
    {
        return new String("MgmtTimer");
    }


    public MgmtTimer()
    {
    }

    /**
     * Creates a new <code>Timer</code> instance.
     * 
     * @param id the timer id
     *
     */
    public MgmtTimer(int id)
    {
        timerId = id;
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
        return true;
    }

    public void destroy()
    {
        ;    // no resources to release
    }

    public void setInterval( int i)
    {
        interval = i;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setGlobalSettingInterval( String value )
    {
        globalSettingKey = value;
    }

    public String getGlobalSettingInterval()
    {
        return globalSettingKey;
    }


    public void eventOccurred(AutomationEvent event)
    {
    }


    public void registerEvents()
    {
        super.registerEvents();

        addEventSink( this, 2 );

        if( globalSettingKey != null ) {
            // The current interval, as text, is the fallback. Example: an interval of 30 becomes
            // 45 with the setting "45", stays 30 with "abc", and stays 30 when there is no
            // setting.
            String setting =GlobalSettings.getProperty( globalSettingKey, ""+interval );
            int i = interval;
            try {
                // A successful parse overwrites interval, so getInterval afterward returns the
                // setting's value.
                i = Integer.parseInt( setting );
                interval = i;
            } catch (NumberFormatException nfe) {
                // keep the current interval
            }
        }
        // The timer is started on every registration, with either the fixed interval or the parsed
        // one.
        getConstruction().startTimer( interval );
    }

    public void deRegisterEvents()
    {
        // Removes the sink and stops the timer, undoing what registerEvents set up.
        super.deRegisterEvents();        
        removeEventSink( this, 2 );
        getConstruction().stopTimer();
    }


}
