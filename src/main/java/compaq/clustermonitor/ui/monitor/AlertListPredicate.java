package compaq.clustermonitor.ui.monitor;

import com.objectspace.jgl.BinaryPredicate;

/**
 * Orders the alert list: an element goes before another when AlertListElement.higherInList says
 * so, that is the more critical status first (600, 500, 400, then 100 and unknown ones) and, for
 * the same status, the older one first.
 */
class AlertListPredicate implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		return ((AlertListElement)first).higherInList((AlertListElement)second);
	}
}
