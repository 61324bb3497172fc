package compaq.Automation.DevelopmentEnvironment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A lightweight label: one line of text, drawn in the foreground colour.
 */
public class StringPanel extends Component
{
	String string;

	public StringPanel(String string)
	{
		this.string = string;
	}

	public String getString()
	{
		return string;
	}

	/**
	 * The text's width and height with 2 pixels around it.
	 */
	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(font());
		return new Dimension(fm.stringWidth(string) + 4, fm.getHeight() + 4);
	}

	public void paint(Graphics g)
	{
		g.setFont(font());
		g.setColor(getForeground());
		g.drawString(string, 2, 2 + g.getFontMetrics().getAscent());
	}

	Font font()
	{
		Font f = getFont();
		return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
	}
}
