package compaq.Automation.DevelopmentEnvironment;

import java.awt.Component;
import java.awt.ScrollPane;

/**
 * A scroll pane around one component, with scroll bars as needed.
 */
public class Scrller extends ScrollPane
{
	public Scrller(Component c)
	{
		super(SCROLLBARS_AS_NEEDED);
		add(c);
	}

	/**
	 * Lays the pane out again, so that the scroll bars follow a new preferred size of the
	 * component.
	 */
	public void manageScrollBars()
	{
		doLayout();
	}

	/**
	 * Lets the component go.
	 */
	public void dispose()
	{
		removeAll();
	}
}
