/*
 * Reads and writes one global setting named by its key, using its default value as the fallback on
 * read. It subscribes to event id 34 when given a construction and unsubscribes in destroy, but
 * ignores the events it receives. The output always passes the path on.
 */
package compaq.Automation.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.database.GlobalSettings;

/**
 * Test component that will set a global setting and
 * regurgitate it as the input value
 */
public class GlobalSetting extends ManagementAutomatableAdapter implements AutomationListener
{

    static final long serialVersionUID = 6205495638786921038L;
    String key;
    String defaultValue;


    public String ComponentName()
    {
        return new String("GlobalSetting");
    }
    
    public void setSettingKey( String value )
    {
        key = value;
    }
    
    public String getSettingKey()
    {
        return key;
    }
    
    public void setSetting( String value )
    {
        // The value is written under whatever key is current, so the key must be set first.
        GlobalSettings.setProperty( key, value );
    }
    
    public String getSetting()
    {   
        // The setting is read from GlobalSettings on each call, with defaultValue passed as the
        // fallback, so nothing is cached here.
        return GlobalSettings.getProperty( key, defaultValue );
    }
    
    public void setDefaultValue( String value )
    {
        defaultValue = value;
    }
    
    public String getDefaultValue()
    {
        return defaultValue;
    } 
    
    
    public void eventOccurred(AutomationEvent e) 
    {
    }

    public void setConstruction( Construction construction )
    {
        super.setConstruction( construction );
        // adds itself as a listener when set up
        getConstruction().addEventSink( this, 34 );
    }

    /**
     * Relies on setConstruction having run, because the sink added there is removed here.
     */
    public void destroy()
    {    
        // never forget to clean up
        getConstruction().removeEventSink( this, 34 );
    }
    
    
    public boolean determineOutputState( boolean comingFromPath )
    {        
        return true;
    }
   
    
    
}
