package compaq.ui.wizard.EventSystem;

import java.util.EventObject;

/**
 * Base of the events the navigational engine hands to the Init, Run and Stop of each panel.
 */
public class BaseEvent extends EventObject
{
	public BaseEvent(Object source)
	{
		super(source);
	}
}
