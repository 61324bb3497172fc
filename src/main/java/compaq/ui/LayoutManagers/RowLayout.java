package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lines the visible components up left to right at their preferred sizes, gap pixels apart. The
 * horizontal orientation places the whole row in the width (LEFT or CENTER), the vertical one
 * places each component in the height (TOP or CENTER).
 */
public class RowLayout implements LayoutManager
{
	Orientation horizontal;
	Orientation vertical;
	int gap;

	public RowLayout(Orientation horizontal, Orientation vertical, int gap)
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
	 * The sum of the widths with the gaps between them and the tallest component, inside the
	 * insets. Example: 100x20 and 80x30 with gap 5 and no insets give 185x30.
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
				w += d.width;
				h = Math.max(h, d.height);
				shown++;
			}
		}
		if (shown > 1)
			w += gap * (shown - 1);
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
		int x = insets.left;
		if (horizontal == Orientation.CENTER)
			x += (width - (preferredLayoutSize(parent).width - insets.left - insets.right)) / 2;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = c.getPreferredSize();
				int y = insets.top;
				if (vertical == Orientation.CENTER)
					y += (height - d.height) / 2;
				c.setBounds(x, y, d.width, d.height);
				x += d.width + gap;
			}
		}
	}
}
