package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Leaves each component where it was put (setLocation or setBounds) and gives it its preferred
 * size. The container wants the room that reaches the farthest component.
 */
public class BulletinLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int w = 0;
		int h = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				w = Math.max(w, c.getX() + d.width);
				h = Math.max(h, c.getY() + d.height);
			}
		}
		return new Dimension(w + insets.right, h + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				c.setBounds(c.getX(), c.getY(), d.width, d.height);
			}
		}
	}
}
