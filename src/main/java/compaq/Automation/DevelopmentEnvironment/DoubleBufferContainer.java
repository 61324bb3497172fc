package compaq.Automation.DevelopmentEnvironment;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A container that paints its background and its components into an image of its size first
 * and then draws the image, so a repaint does not flicker.
 */
public class DoubleBufferContainer extends Container
{
	Image offscreen;

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension s = getSize();
		if (offscreen == null || offscreen.getWidth(null) != s.width || offscreen.getHeight(null) != s.height)
			offscreen = s.width > 0 && s.height > 0 ? createImage(s.width, s.height) : null;
		if (offscreen == null)
		{
			super.paint(g);
			return;
		}
		Graphics og = offscreen.getGraphics();
		Color background = getBackground();
		if (background != null)
		{
			og.setColor(background);
			og.fillRect(0, 0, s.width, s.height);
		}
		super.paint(og);
		og.dispose();
		g.drawImage(offscreen, 0, 0, this);
	}
}
