/*
 * Event that marks the start of discovery. It keeps its source in its own eventSource field, which
 * a setter can later replace, and reports event id 28.
 */
package compaq.Discovery;

import compaq.Automation.AutomationEvent;

/**
 * An event that gets fired when discovery begins
 */
public class BeginDiscoveryEvent extends AutomationEvent
{
     Object eventSource;

     public void setEventSource(Object source)
     {
	   eventSource = source;
     }

     public Object getEventSource()
     {
	   return eventSource;
     }

     public BeginDiscoveryEvent( Object source )
     {
		   super( source );
         eventSource = source;
     }

     public int getEventId()
     {
         return 28;
     }
}
