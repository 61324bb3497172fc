package compaq.Automation.DevelopmentEnvironment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;

/**
 * A toolbar: components placed left to right in the order they are added, with addSpace
 * leaving a gap between groups.
 */
public class ToolBarPanel extends Panel
{
	static final int SPACE = 6;
	int nextX = 2;
	int height = 0;

	public ToolBarPanel()
	{
		setLayout(null);
	}

	/**
	 * Adds the component at its preferred size, 2 pixels from the top, through the other form: a
	 * subclass that overrides both sees the component twice (DevEnvironment's toolbar adds its
	 * listener in both, and acts on every other release).
	 */
	public void addComponent(Component component)
	{
		Dimension d = component.getPreferredSize();
		addComponent(component, 2, d.width, d.height);
	}

	public void addComponent(Component component, int verticalOffset, int width, int height)
	{
		add(component);
		component.setBounds(nextX, verticalOffset, width, height);
		nextX += width + 1;
		this.height = Math.max(this.height, verticalOffset + height + 2);
	}

	public void addSpace()
	{
		nextX += SPACE;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(nextX + 2, height);
	}
}
