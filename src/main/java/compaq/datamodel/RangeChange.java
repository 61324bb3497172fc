package compaq.datamodel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One queued change of a sender: a range of rows, the type of the change and the rows read when
 * it happened. The type is the TableModelEvent or ListDataEvent type, or one of the senders' own:
 * 500000 for a block of the initial rows (and the placeholder that keeps a queue from being
 * empty), 1000 and 1001 for update started and update completed.
 */
public class RangeChange
{
	IntRange range;
	int type;
	Vector changes;

	public RangeChange(int first, int last, int type, Vector changes)
	{
		range = new IntRange(first, last);
		this.type = type;
		this.changes = changes;
	}

	public int getType()
	{
		return type;
	}

	public IntRange getRange()
	{
		return range;
	}

	public Vector getChanges()
	{
		return changes;
	}

	/**
	 * Adds a later change to this one when both have the same type and the new rows follow right
	 * after this range, for example rows 5-6 after 3-4 give 3-6 with the rows in order. Changes
	 * without rows, the removals, are never combined.
	 * @return true if the change was taken in, false if it must be queued on its own
	 */
	public boolean combine(int first, int last, int type, Vector changes)
	{
		if (type != this.type || changes == null || this.changes == null)
			return false;
		if (first != range.high + 1)
			return false;

		range.high = last;
		Enumeration e = changes.elements();
		while (e.hasMoreElements())
			this.changes.addElement(e.nextElement());
		return true;
	}
}
