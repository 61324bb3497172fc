/*
 * Listens for one message, chosen by numeric id or by registered message name, and keeps the last
 * event received for reading through getEvent or getEventData. registerEvents resolves and
 * subscribes the id, and deRegisterEvents unsubscribes the same stored id. The output always
 * passes the path on.
 */
package compaq.Automation.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;

/**
 * Test component that listens for a particular by-name message.
 */
    
public class GenericMessageListener 
    extends ManagementAutomatableAdapter implements AutomationListener
{
    static final long serialVersionUID = 3261784115969580728L;
    int msgId;
    String messageId;

    /**
     * Transient, so the last event is not serialized and is null after deserialization until a new
     * one arrives.
     */
    transient AutomationEvent event;

    public String ComponentName()
    {
    	return new String( "GenericMessageListener" );
    }

    public AutomationEvent getEvent()
    {
	return event;
    }

    /**
     * Throws ClassCastException if the stored event is not a GenericEvent, and
     * NullPointerException if none has arrived.
     */
    public Object getEventData()
    {
	return ((GenericEvent)event).getData();
    }

    public void setMessageId( String id )
    {
	messageId = id;
    }

    public String getMessageId()
    {
	return messageId;
    }

    public void setEventId( int id )
    {
	// Zero is ignored, so it stays the marker for "no numeric id set".
	if( id != 0 )
	    msgId = id;
    }


    public int getEventId()
    {
	return msgId;
    }

    
    public void destroy()
    {	
	;    // no resources to release
    }
    
    public boolean determineOutputState( boolean comingFromPath )
    {	
	return true;
    }
    

    public void registerEvents()
    {
	// A nonzero id wins over the name. Once a name has been resolved, its id stays in msgId, so
	// later calls reuse it even if messageId changes.
	if (msgId != 0) {
	    addEventSink( this, msgId );
	    return;
	}

	msgId = 0;
	if (messageId == null) {
	    return;
	}

	// If the lookup throws, msgId stays 0 and no sink is added.
	try {
	    msgId = Message.getMessageId( messageId );
	    addEventSink( this, msgId );
        } catch( IllegalStateException ise ) {
            // the message name may not be registered yet
	}



    }

    public void deRegisterEvents(){
	// Removes the sink using the stored id, which is 0 if registration never resolved one.
	removeEventSink( this, msgId );
    }

    public void eventOccurred( AutomationEvent e )
    {
	event = e;
    }

}
