package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.wizard.NavigationalEngineAdapter.NavigationEvent;

/**
 * The navigation event in force before the first Next: it comes from the engine itself and names
 * no next panel.
 */
public class NavigationEventStart extends NavigationEvent
{
	public NavigationEventStart(NavigationalEngine engine)
	{
		super(engine);
	}
}
