/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.layout.XYLayout, a layout that
 * puts each component at the x, y, width and height of its XYConstraints, inside the container's
 * insets. The layout's size is the width and height set, or else what its components cover.
 */
package borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2
{
	private int width = -1;
	private int height = -1;
	private Hashtable constraints = new Hashtable();

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void addLayoutComponent(Component comp, Object constraint)
	{
		if (constraint instanceof XYConstraints)
			constraints.put(comp, constraint);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Dimension d = size(comps[i]);
				XYConstraints c = place(comps[i]);
				comps[i].setBounds(insets.left + c.x, insets.top + c.y, d.width, d.height);
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int w = 0;
			int h = 0;
			Component[] comps = parent.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Dimension d = size(comps[i]);
				XYConstraints c = place(comps[i]);
				w = Math.max(w, c.x + d.width);
				h = Math.max(h, c.y + d.height);
			}
			if (width > 0)
				w = width;
			if (height > 0)
				h = height;
			Insets insets = parent.getInsets();
			return new Dimension(insets.left + w + insets.right, insets.top + h + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}

	private XYConstraints place(Component comp)
	{
		XYConstraints c = (XYConstraints)constraints.get(comp);
		return c != null ? c : new XYConstraints(0, 0, -1, -1);
	}

	private Dimension size(Component comp)
	{
		XYConstraints c = place(comp);
		Dimension pref = (c.width < 0 || c.height < 0) ? comp.getPreferredSize() : null;
		return new Dimension(c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
	}
}
