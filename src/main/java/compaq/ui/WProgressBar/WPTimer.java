package compaq.ui.WProgressBar;

import compaq.ui.View.TableView.MTTimer;

/**
 * The table's interval timer (MTTimer) for a WPTimed: a daemon thread calling tickExpired every
 * given number of seconds until it is stopped.
 */
public class WPTimer extends MTTimer
{
	public WPTimer(WPTimed target, int seconds)
	{
		super(target, seconds);
	}
}
