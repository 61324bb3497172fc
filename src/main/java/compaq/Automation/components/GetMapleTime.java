/*
 * Replies to a stored network request with the current date and the default time zone. setEvent
 * must hand in the request before determineOutputState runs. That call builds the reply, fires it
 * through the engine and clears the request.
 */
package compaq.Automation.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/** 
 * Replies to a time request with the current date and the
 * default time zone.
 */
public class GetMapleTime extends ManagementAutomatableAdapter
{
    static final long serialVersionUID = 3352692758379217089L;
    NetAutomationEventRequest request;

    public String ComponentName()
    {
        return new String( "GetMapleTime" );
    }
    
    
    public void destroy()
    {
        ;    // no resources to release
    }

    public void start()
    {
        super.start();
    }

    
    public void stop()
    {
        super.stop();
    }

    public void setEvent(Object o)
    {
	// The object must be a NetAutomationEventRequest, or the cast throws ClassCastException.
	request = (NetAutomationEventRequest)o;
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
	// The reply data is a two-element Vector: a Date first, then the TimeZone.
	Vector data = new Vector();
	Date now = new Date();
	data.addElement( now );

	TimeZone tz = TimeZone.getDefault();
	data.addElement( tz );

	NetAutomationEvent nae = new NetAutomationEventReply( this, "compaq.mapleTimeResponse", data, request, null );
	InterconnectEngine.maEngine.fireEvent( nae );
	// Because the request is cleared, a second run without a new setEvent builds a reply with a
	// null request.
	request = null;
	return true;
    }

}
