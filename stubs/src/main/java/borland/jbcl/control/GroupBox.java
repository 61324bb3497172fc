/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.GroupBox, a frame with
 * a label around a group of components; here a transparent Swing panel with a titled etched
 * border.
 */
package borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends JPanel
{
	public GroupBox()
	{
		setOpaque(false);
		setLabel("");
	}

	public void setLabel(String label)
	{
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), label));
	}
}
