/*
 * Draws a string word-wrapped to the panel's width, with a 20 pixel left margin and 15 pixel line
 * spacing. Each paint calls figureOutLines, which splits the text into linesVector. When the line
 * count changes the height, it sets needResize so that getPreferredSize reports the new height.
 * paint then revalidates the panel and its ancestors up to the enclosing Frame so the layout can
 * apply that height. setEnabled switches between black and gray text and redraws at once through
 * repaintString.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The TextDude class.
 *
 */
public class TextDude extends JPanel
{
	String text;
	int lineHeight = 15;
	Vector linesVector = new Vector(10);
	int numLines = 0;
	Font font = new Font("Dialog", Font.PLAIN, 10);
	int width = -999;
	int height = -999;
	boolean needResize = false;
	boolean doOnce = false;
	FontMetrics fm;
	Color col = Color.black;

    public void setText(String str)
	{
		text = str;
	}

    public Dimension getPreferredSize()
	{
		// Width is the text's single-line width plus 41, or 100 with no text; height stays 25
		// until figureOutLines has measured the lines.
		int w;
		if (text == null)
			w = 100;
		else
		{
			fm = getFontMetrics(font);
			w = fm.stringWidth(text) + 41;
		}
		if (!needResize)
		{
			return (new Dimension(w, 25));
		}
		else
		{
			return (new Dimension(w, height));
		}
	}

    public Font getFont()
	{
		return font;
	}

    public FontMetrics getFontMetrics()
	{
		return fm;
	}

    public void setEnabled(boolean b)
	{
		if (b)
			col = Color.black;
		else
			col = Color.gray;
		repaintString();
	}

    public void figureOutLines()
    {
		fm = getFontMetrics(font);
		linesVector = new Vector(10);
		StringBuffer strBuf = new StringBuffer();
		Dimension d = getSize();

		// Characters are added one at a time until the buffer reaches the panel width less 40
		// pixels.
		for (int i = 0; i < text.length(); i++)
		{
			strBuf.append(text.charAt(i));
			int strWidth = fm.stringWidth(strBuf.toString());

			if (strWidth >= d.width - 40)
			{


				// If the next character is a space, the line ends cleanly here, and that space
				// becomes leading whitespace that trim removes.
				if (i+1 < text.length() && text.charAt(i+1) == ' ')
				{
					linesVector.addElement(strBuf.toString().trim());	
					strBuf = new StringBuffer();
				}
				else
				{
					// Back up to the last space so words are not split across lines
					int bufSize =  strBuf.length();
					int bufPointer = bufSize-1;
					boolean done = false;
					String origBuf = strBuf.toString();
					int origI = i;

					while (!done)
					{
						char c = strBuf.charAt(bufPointer);
						// When no space is found near the start, the line breaks just before the
						// overflowing character, which is read again for the next line.
						if (bufPointer < 2)
						{
							done = true;
							int keep = (bufSize > 1) ? bufSize - 1 : bufSize;
							i = origI - (bufSize - keep);
							linesVector.addElement(origBuf.substring(0, keep).trim());	
							strBuf = new StringBuffer();
						}
						else if (c == ' ')
						{
							done = true;
							linesVector.addElement(strBuf.toString().trim());	
							strBuf = new StringBuffer();
						}
						else
						{
							// Each character backed over is blanked in the buffer and i steps
							// back, so the word is read again at the start of the next line.
							strBuf.setCharAt(bufPointer, ' ');
							i--;
							bufPointer--;
						}
					}	
				}
			}
			// The final partial line is added once the last character has been read.
			if (i == text.length()-1)
				linesVector.addElement(strBuf.toString().trim());
		}
		numLines = linesVector.size();
		// For example, three lines give 3 * 15 + 3 = 48 pixels.
		int newHeight = numLines * lineHeight + 3;

		if(height != newHeight)
		{
			height = newHeight;
			needResize = true;
			doOnce = true;
		}
	}

    public void repaintString()
    {
		// getGraphics returns null while the panel is not displayable, and in that case nothing is
		// drawn.
		Graphics g = getGraphics();
		if (g == null)
			return;

		g.setColor(col);
		g.setFont(font);

		int y = 1;
		// The first baseline is 16, then 31, 46 and so on.
		for (int i = 0; i < numLines; i++)
		{
			if (y>0)
				y+= lineHeight;
			g.drawString((String)linesVector.elementAt(i),20, y);
		}
		g.dispose();
	}

    public void paint(Graphics g)
    {
		figureOutLines();

		int y = 1;
		g.setFont(font);
		g.setColor(col);

		for (int i = 0; i < numLines; i++)
		{
			if (y>0)
				y+= lineHeight;
			g.drawString((String)linesVector.elementAt(i),20, y);
		}
		
		doOnce = true;

		if (true != false)
		{
			doOnce = false;
			invalidate();
			validate();

			// Walks up to the first Frame ancestor, revalidating each container so that a height
			// change propagates through the layout.
			Component c = getParent();
			while (!(c instanceof Frame))
			{
				c = c.getParent();
				c.invalidate();
				c.validate();
			}
			c.invalidate();
			c.validate();
		}
	}
}
