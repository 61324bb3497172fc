/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.BevelPanel, an AWT
 * panel with an outer and an inner edge, each 1 pixel wide: 0 draws none, 1 a raised edge,
 * another value a lowered one. Both start at 0.
 */
package borland.jbcl.control;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class BevelPanel extends Panel
{
	private int bevelOuter;
	private int bevelInner;

	public void setBevelOuter(int bevel)
	{
		bevelOuter = bevel;
		repaint();
	}

	public void setBevelInner(int bevel)
	{
		bevelInner = bevel;
		repaint();
	}

	public Insets getInsets()
	{
		int n = (bevelOuter != 0 ? 1 : 0) + (bevelInner != 0 ? 1 : 0);
		return new Insets(n, n, n, n);
	}

	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		if (bevelOuter != 0)
			g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, bevelOuter == 1);
		int at = bevelOuter != 0 ? 1 : 0;
		if (bevelInner != 0)
			g.draw3DRect(at, at, getWidth() - 1 - 2 * at, getHeight() - 1 - 2 * at, bevelInner == 1);
		super.paint(g);
	}
}
