package compaq.Utility;

import java.util.EventListener;

/**
 * Called by IntervalTimer every getInterval() seconds.
 */
public interface TimerListener extends EventListener
{
	public int getInterval();

	public void timerTriggered(TimerEvent e);
}
