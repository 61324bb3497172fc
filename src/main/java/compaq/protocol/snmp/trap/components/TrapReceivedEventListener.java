package compaq.protocol.snmp.trap.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.protocol.snmp.trap.TrapReceivedEvent;

import java.io.Serializable;

/**
 * Keeps the data of the most recent TrapReceivedEvent. Each new event overwrites it.
 */
public class TrapReceivedEventListener
       extends ManagementAutomatableAdapter
       implements Serializable, AutomationListener   {


    String trapData;


    public TrapReceivedEventListener()  {
    }

    /**
     * Return the class name
     */
    public String ComponentName()   {
        return(new String("TrapReceivedEventListener"));
    }


    public boolean determineOutputState( boolean comingFromPath ) {
        // We don't affect the output state - simply set the trap data
        return true;
    }


    public void destroy() {
        // Be sure to remove from list of listeners on destroy.
        getConstruction().removeEventSink( this, 24 );
    }



    public void setTrapData( String data ) {
        trapData = data;
    }

    public String getTrapData() {
        return trapData;
    }




    // Implementation of ManagementAutomatableAdapter

    public void setConstruction( Construction construction )	{
    // Registers for event id 24, the id TrapReceivedEvent.getEventId returns. destroy removes the
    // listener with the same id.
    super.setConstruction( construction );
    // Add to list of listeners for trap received events
    getConstruction().addEventSink( this, 24 );
    }



    public void eventOccurred( AutomationEvent event ) {
	// Only TrapReceivedEvent is expected under id 24. Any other event type delivered there would
	// fail this cast.
	TrapReceivedEvent trapEvent = (TrapReceivedEvent)event;

	trapData = trapEvent.getTrapData();

    }



    public void start() {
        super.start();
    }


    public void stop() {
        super.stop();
        // After stop, getTrapData returns null until the next event arrives.
        trapData = null;
    }

}
