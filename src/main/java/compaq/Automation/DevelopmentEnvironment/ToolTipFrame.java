package compaq.Automation.DevelopmentEnvironment;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;

/**
 * A frame its components show their tips through (the toolbar's MB buttons). The position a
 * component gives is relative to the frame's top left corner.
 */
public class ToolTipFrame extends Frame
{
	ToolTipPanel.Tip tip;

	public ToolTipFrame(String title)
	{
		super(title);
	}

	public void showTip(Component c, int x, int y, String text)
	{
		if (!isShowing())
			return;
		if (tip == null)
			tip = new ToolTipPanel.Tip(this);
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
}
