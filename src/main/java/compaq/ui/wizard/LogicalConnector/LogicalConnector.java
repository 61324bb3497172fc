package compaq.ui.wizard.LogicalConnector;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;

/**
 * Decides, when Next is pressed, which panel follows the one it belongs to.
 */
public abstract class LogicalConnector
{
	/**
	 * @return the event naming the next panel's class, or null to let the engine make a plain one
	 */
	public abstract NavigationEvent MoveNext();
}
