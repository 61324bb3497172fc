/*
 * Registers itself with its construction as a sink for event code 18 and keeps the last event
 * received, cast to a network request, for getEvent to return. setConstruction must run before
 * events can arrive; an event of any other type sets the stored value to null.
 */
package compaq.api.menu.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;

public class GetMenuReceiver extends ManagementAutomatableAdapter implements AutomationListener
{
    public String ComponentName()
    {      return new String("GetMenuReceiver");    }

    NetAutomationEventRequest event;
    
    public void destroy()
    {   
      
    }

    public void setConstruction(Construction construction)
    {
      super.setConstruction(construction);
      // Registration needs the construction set by the call above.
      getConstruction().addEventSink(this, 18);
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
       return true;
    }

    public void eventOccurred(AutomationEvent e) 
	{
      try {
        event = (NetAutomationEventRequest) e;
      } catch(ClassCastException cce) 
       {  event = null;  }
    }

    public NetAutomationEventRequest getEvent(){ return event; }
}
