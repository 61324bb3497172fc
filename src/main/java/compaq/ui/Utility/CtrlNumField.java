/*
 * Restricts a text field to a positive whole number. Typed non-digits are dropped, and Delete or
 * Backspace on text of one character or less is swallowed.
 */
package compaq.ui.Utility;

import javax.swing.JTextField;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// attach a number key listener to this component
public class CtrlNumField extends JTextField
{
	private Integer num = new Integer(0);
	public CtrlNumField(String text)
	{
		super(text);
		addKeyListener(new NKHandler());
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(70, 25);

	}

	/**
	 * Unparsable text counts as 0, so an empty field typed '0' becomes '1' and the key is
	 * consumed.
	 */
	private void resetToOne(KeyEvent ek)
	{
		int n = 0;
		try
		{
			n = Integer.parseInt(getText());
		}
		catch (NumberFormatException e)
		{
			n = 0;
		}
		if (n <= 0)
		{
			n = 1;
			ek.consume();
			setText( "" + n);
		}
	}

class NKHandler extends KeyAdapter
{
	public void keyPressed(KeyEvent e)
	{
		int kc = e.getKeyCode();
		if (kc == KeyEvent.VK_DELETE || kc == KeyEvent.VK_BACK_SPACE)
		{
			String st = getText();
			if (st.length() <= 1)
				e.consume();
			resetToOne(e);
		}
	}

	public void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		if (c == '0')
			resetToOne(e);
		if (c < '0' || c > '9')
			e.consume();
	}
}

	

}
