package compaq.clustermonitor.ui.properties;

import com.objectspace.jgl.BinaryPredicate;

/**
 * Orders the threshold rows of a property sheet by resource name. Two names that are both
 * numbers (the processors "0", "1", ... "10") go in numeric order; other names (drives such as
 * "C:", or "All") in the order of their text.
 */
class ThresholdPredicate implements BinaryPredicate
{
	public boolean execute(Object first, Object second)
	{
		String a = ((ThresholdData)first).getResName().trim();
		String b = ((ThresholdData)second).getResName().trim();
		try
		{
			return Integer.parseInt(a) < Integer.parseInt(b);
		}
		catch (NumberFormatException e)
		{
			return a.compareTo(b) < 0;
		}
	}
}
