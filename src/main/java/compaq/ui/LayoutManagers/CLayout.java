package compaq.ui.LayoutManagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places the components one after another, in a column or in a row, with a gap between them.
 * Each takes its preferred length along that line and the container's full breadth across it;
 * the last one also takes whatever length is left.
 */
public class CLayout implements LayoutManager
{
	boolean vertical;
	int gap;

	/**
	 * @param vertical true for a column, false for a row
	 * @param gap pixels between two components
	 */
	public CLayout(boolean vertical, int gap)
	{
		this.vertical = vertical;
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int along = 0;
		int across = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Dimension d = parent.getComponent(i).getPreferredSize();
			if (i > 0)
				along += gap;
			along += vertical ? d.height : d.width;
			across = Math.max(across, vertical ? d.width : d.height);
		}
		if (vertical)
			return new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
		return new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension size = parent.getSize();
		int length = vertical ? size.height - insets.top - insets.bottom : size.width - insets.left - insets.right;
		int breadth = vertical ? size.width - insets.left - insets.right : size.height - insets.top - insets.bottom;
		int pos = 0;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			Dimension d = c.getPreferredSize();
			int l = vertical ? d.height : d.width;
			if (i == n - 1)
				l = Math.max(l, length - pos);
			if (vertical)
				c.setBounds(insets.left, insets.top + pos, breadth, l);
			else
				c.setBounds(insets.left + pos, insets.top, l, breadth);
			pos += l + gap;
		}
	}
}
