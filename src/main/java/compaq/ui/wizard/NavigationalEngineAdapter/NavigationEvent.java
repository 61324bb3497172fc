package compaq.ui.wizard.NavigationalEngineAdapter;

import compaq.ui.wizard.EventSystem.BaseEvent;

/**
 * Tells the engine where Next leads: the class name of the next panel, looked up in the run
 * vector's repository or created by name, and the data that came with the button press.
 */
public class NavigationEvent extends BaseEvent
{
	private String nextPInfoClassName = null;
	private Object nextObjectData = null;

	public NavigationEvent(Object source)
	{
		super(source);
	}

	public String getNextPInfoClassName()
	{
		return nextPInfoClassName;
	}

	public void setNextPInfoClassName(String className)
	{
		nextPInfoClassName = className;
	}

	public void setNextObjectData(Object data)
	{
		nextObjectData = data;
	}
}
