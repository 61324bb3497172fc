package compaq.ui.WProgressBar;

import compaq.ui.View.TableView.MTTimed;

/**
 * The target of a WPTimer: tickExpired is called after every interval.
 */
public interface WPTimed extends MTTimed
{
}
