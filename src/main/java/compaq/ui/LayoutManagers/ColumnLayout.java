package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at their preferred sizes, gap pixels apart. The
 * horizontal orientation places each component in the width (LEFT or CENTER), the vertical one
 * places the whole column in the height (TOP or CENTER).
 */
public class ColumnLayout implements LayoutManager
{
	Orientation horizontal;
	Orientation vertical;
	int gap;

	public ColumnLayout(Orientation horizontal, Orientation vertical, int gap)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	/**
	 * The widest component and the sum of the heights with the gaps between them, inside the
	 * insets. Example: 100x20 and 80x30 with gap 5 and no insets give 100x55.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int w = 0;
		int h = 0;
		int shown = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h += d.height;
				shown++;
			}
		}
		if (shown > 1)
			h += gap * (shown - 1);
		return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension size = parent.getSize();
		int width = size.width - insets.left - insets.right;
		int height = size.height - insets.top - insets.bottom;
		int y = insets.top;
		if (vertical == Orientation.CENTER)
			y += (height - (preferredLayoutSize(parent).height - insets.top - insets.bottom)) / 2;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				int x = insets.left;
				if (horizontal == Orientation.CENTER)
					x += (width - d.width) / 2;
				c.setBounds(x, y, d.width, d.height);
				y += d.height + gap;
			}
		}
	}
}
