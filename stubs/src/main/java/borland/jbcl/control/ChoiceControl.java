/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.ChoiceControl, a
 * drop-down list: an AWT Choice that can also be set to an item by its text.
 */
package borland.jbcl.control;

import java.awt.Choice;

public class ChoiceControl extends Choice
{
	/**
	 * Selects the item of that text, as select(String) does.
	 */
	public void set(String item)
	{
		select(item);
	}
}
