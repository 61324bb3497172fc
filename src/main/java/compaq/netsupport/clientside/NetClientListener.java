package compaq.netsupport.clientside;

import compaq.Automation.AutomationListener;

/**
 * A client side sink of events from the server. setEvents registers it with the engine for the
 * events it wants.
 */
public interface NetClientListener extends AutomationListener
{
	public void setEvents();
}
