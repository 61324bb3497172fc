package compaq.ui.FilterDisplayer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Tracks whether the shift key is held, for lists that extend a selection with it.
 */
public class ShiftKeyListener extends KeyAdapter
{
	boolean shiftPressed = false;

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_SHIFT)
			shiftPressed = true;
	}

	public void keyReleased(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_SHIFT)
			shiftPressed = false;
	}

	public boolean getShiftPressed()
	{
		return shiftPressed;
	}
}
