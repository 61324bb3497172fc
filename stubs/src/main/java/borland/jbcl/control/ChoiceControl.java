/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.ChoiceControl, a
 * drop-down list: an AWT Choice that can also be set to an item by its text.
 */
package borland.jbcl.control;

import java.awt.Choice;

public class ChoiceControl extends Choice
{
	/**
	 * Selects the item of that text, added first when the list lacks it (the Node CMX settings
	 * set an emptied list to "All").
	 */
	public void set(String item)
	{
		select(item);
		if (!item.equals(getSelectedItem()))
		{
			add(item);
			select(item);
		}
	}
}
