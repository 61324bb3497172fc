package compaq.Automation.DevelopmentEnvironment;

import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;

/**
 * A panel its components show their tips through (MB, component). The position a component
 * gives is relative to this panel's top left corner; the tip is a small window there.
 */
public class ToolTipPanel extends Panel
{
	Tip tip;

	public void showTip(Component c, int x, int y, String text)
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w == null || !isShowing())
			return;
		if (tip == null)
			tip = new Tip(w);
		tip.open(c, onScreen(x, y), text);
	}

	public void updateTip(Component c, int x, int y, String text)
	{
		if (tip != null && isShowing())
			tip.follow(c, onScreen(x, y), text);
	}

	public void hideTip(Component c)
	{
		if (tip != null)
			tip.close(c);
	}

	Point onScreen(int x, int y)
	{
		Point p = getLocationOnScreen();
		return new Point(p.x + x, p.y + y);
	}

	/**
	 * The tip of one component at a time: a borderless window with one line of text, which
	 * takes no focus.
	 */
	static class Tip extends Window
	{
		Label text = new Label();
		Component from;

		Tip(Window owner)
		{
			super(owner);
			setFocusableWindowState(false);
			text.setBackground(new Color(255, 255, 225));
			add(text);
		}

		void open(Component c, Point at, String tip)
		{
			from = c;
			text.setText(tip);
			pack();
			setLocation(at);
			setVisible(true);
		}

		/**
		 * Moves the tip, if it is the one of c.
		 */
		void follow(Component c, Point at, String tip)
		{
			if (from != c || !isVisible())
				return;
			if (!tip.equals(text.getText()))
			{
				text.setText(tip);
				pack();
			}
			setLocation(at);
		}

		/**
		 * Hides the tip, if it is the one of c.
		 */
		void close(Component c)
		{
			if (from != c)
				return;
			setVisible(false);
			from = null;
		}
	}
}
