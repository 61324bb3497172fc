package compaq.main;

import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

/**
 * Registers itself with IntervalTimer on construction and then requests a full garbage collection
 * on each trigger, until stop() removes the listener.
 */
public class garbageCollector implements TimerListener
{
	public garbageCollector()
	{
		IntervalTimer.addTimerListener(this);
	}

	public int getInterval()
	{
		// Interval reported to IntervalTimer, in that timer's own units.
		return 60;
	}

	public void timerTriggered(TimerEvent e)
	{
		Runtime r = Runtime.getRuntime();
		r.gc();
	}

	/**
	 * Ends the periodic collection.
	 */
	public void stop()
	{
		IntervalTimer.removeTimerListener(this);
	}

}
