package compaq.Utility;

import compaq.Automation.AutomationEvent;

/**
 * The tick of IntervalTimer; constructions' timers (MgmtTimer) also receive it as event 2.
 */
public class TimerEvent extends AutomationEvent
{
	public TimerEvent(Object src)
	{
		super(src);
	}

	public int getEventId()
	{
		return 2;
	}
}
