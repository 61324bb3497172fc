/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.algorithms.SetOperations.
 * Both Arrays must already be sorted by the predicate given (true when the first argument goes
 * before the second); two elements are the same when neither goes before the other.
 */
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.util.InsertIterator;

public final class SetOperations
{
	private SetOperations()
	{
	}

	/**
	 * Writes to result, in order, the elements of first that are not in second.
	 */
	public static void setDifference(Array first, Array second, InsertIterator result,
		BinaryPredicate comparator)
	{
		int i = 0;
		int j = 0;
		while (i < first.size())
		{
			if (j >= second.size() || comparator.execute(first.at(i), second.at(j)))
				result.put(first.at(i++));
			else if (comparator.execute(second.at(j), first.at(i)))
				j++;
			else
			{
				i++;
				j++;
			}
		}
	}

	/**
	 * True when every element of second is in first.
	 */
	public static boolean includes(Array first, Array second, BinaryPredicate comparator)
	{
		int i = 0;
		int j = 0;
		while (j < second.size())
		{
			if (i >= first.size() || comparator.execute(second.at(j), first.at(i)))
				return false;
			if (!comparator.execute(first.at(i), second.at(j)))
				j++;
			i++;
		}
		return true;
	}
}
