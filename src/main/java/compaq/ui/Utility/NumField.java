/*
 * Accepts only digit keystrokes; after setMaxLength sets a positive limit, any key typed at that
 * length is refused, even over a selection.
 */
package compaq.ui.Utility;

import javax.swing.JTextField;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class NumField extends JTextField
{
	private int maxLength = -1;

	public NumField(String text)
	{
		super(text);
		addKeyListener(new NKHandler());
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(70, 25);

	}

	public void setMaxLength(int len)
	{
		this.maxLength = len;
	}

class NKHandler extends KeyAdapter
{
	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();

		if (c < '0' || c > '9' || 
	(maxLength > 0 && getText().length() >= maxLength))
			e.consume();
	}
}

	

}
