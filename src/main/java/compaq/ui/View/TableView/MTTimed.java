package compaq.ui.View.TableView;

/**
 * The target of an MTTimer: tickExpired is called from the timer's thread after every interval.
 */
public interface MTTimed
{
	public void tickExpired();
}
