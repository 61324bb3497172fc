/*
 * Reports a 5-pixel margin on every side through the deprecated insets() method.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import java.awt.Insets;

public class InsetPanel extends JPanel
{

	public InsetPanel()
	{
	}

	public Insets insets()
	{
		return new Insets(5,5,5,5);
	}

}
