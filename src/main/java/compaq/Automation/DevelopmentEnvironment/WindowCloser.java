package compaq.Automation.DevelopmentEnvironment;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the window when the user closes it.
 */
public class WindowCloser extends WindowAdapter
{
	public WindowCloser(Window window)
	{
		window.addWindowListener(this);
	}

	public void windowClosing(WindowEvent e)
	{
		e.getWindow().dispose();
	}
}
