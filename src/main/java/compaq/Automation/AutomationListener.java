package compaq.Automation;

import java.util.EventListener;

/**
 * Receives the events the engine delivers for the ids it registered.
 */
public interface AutomationListener extends EventListener
{
	public void eventOccurred(AutomationEvent e);
}
