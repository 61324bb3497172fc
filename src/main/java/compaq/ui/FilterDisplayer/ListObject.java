package compaq.ui.FilterDisplayer;

import java.awt.Component;
import java.util.EventListener;

/**
 * An entry of a TopPanel list, which makes its own component and wires the listener to it.
 */
public interface ListObject
{
	public Component getVisualComponent(EventListener evListener);
}
