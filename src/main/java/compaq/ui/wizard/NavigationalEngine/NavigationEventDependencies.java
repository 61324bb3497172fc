package compaq.ui.wizard.NavigationalEngine;

import compaq.ui.wizard.Dependencies.DependencyManager;
import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * The event the engine passes to a panel's Init and Run; it carries the engine's dependency
 * manager.
 */
public class NavigationEventDependencies extends BaseEvent
{
	private DependencyManager dependencyManager;

	public NavigationEventDependencies(NavigationalEngine engine, DependencyManager manager)
	{
		super(engine);
		dependencyManager = manager;
	}
}
