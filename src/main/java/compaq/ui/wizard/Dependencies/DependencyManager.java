package compaq.ui.wizard.Dependencies;

import compaq.ui.wizard.RunVector.TheRunVector;

/**
 * Keeps the run vector whose panels depend on each other, for the events the engine hands out.
 */
public class DependencyManager
{
	private TheRunVector runVector;

	public DependencyManager(TheRunVector rv)
	{
		runVector = rv;
	}
}
