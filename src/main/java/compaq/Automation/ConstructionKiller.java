/*
 * Registers itself with IntervalTimer as soon as it is built; on each trigger it walks every
 * store's wrapper list from ConstructionWrapper.getAllConstructions and calls age on each wrapper.
 */
package compaq.Automation;

import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Once a minute, unloads the constructions that have been idle longer than KILL_AGE.
 */
class ConstructionKiller implements TimerListener
{
	ConstructionKiller()
	{
		IntervalTimer.addTimerListener(this);
	}

	public int getInterval()
	{
		return 60;
	}

	public void timerTriggered(TimerEvent e)
	{
		for (Enumeration stores = ConstructionWrapper.getAllConstructions().elements(); stores.hasMoreElements(); )
		{
			// Each value of the table is one store's Vector of ConstructionWrapper.
			Vector wrappers = (Vector)stores.nextElement();
			for (int i = 0; i < wrappers.size(); i++)
				((ConstructionWrapper)wrappers.elementAt(i)).age();
		}
	}
}
