/*
 * Subscribes to event id 13 in registerEvents and removes that subscription in deRegisterEvents.
 * Received events are ignored, and the output is always true, so the path always continues.
 */
package compaq.Automation.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.ManagementAutomatableAdapter;

/**
 * This class registers for event id 13 and always passes its path on.
 */
public class InitializationEventListener extends ManagementAutomatableAdapter  implements AutomationListener
{
    static final long serialVersionUID = 149146611135715561L;
     
    public String ComponentName()
    {
   	return new String( "InitializationEventListener" );
    }

    public void destroy()
    {
    	;    // no resources to release
    }
    
    public boolean determineOutputState( boolean comingFromPath )
    {
	return true;
    }

    /**
     * Events are accepted but neither stored nor acted on.
     */
    public void eventOccurred( AutomationEvent e )
    {
    }
    

    public void registerEvents()
    {
	addEventSink( this, 13 );
    }
    

		public void deRegisterEvents()
		{
			removeEventSink( this, 13 );
		}

}
