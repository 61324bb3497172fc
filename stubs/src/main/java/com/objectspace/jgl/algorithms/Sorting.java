/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.algorithms.Sorting, handing the work on
 * to java.util.Collections.sort. A BinaryPredicate orders two elements: true when the first goes
 * before the second. Without one, elements are ordered by ascending hashCode.
 */
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.predicates.HashComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class Sorting
{
	private Sorting()
	{
	}

	public static void sort(Array array)
	{
		sort(array, new HashComparator());
	}

	public static void sort(Array array, BinaryPredicate predicate)
	{
		ArrayList sorted = Collections.list(array.elements());
		Collections.sort(sorted, comparator(predicate));
		array.clear();
		for (int i = 0; i < sorted.size(); i++)
			array.add(sorted.get(i));
	}

	/**
	 * Sorts the Vector under the adapter in place.
	 */
	public static void sort(VectorArray array, BinaryPredicate predicate)
	{
		Collections.sort(array.get(), comparator(predicate));
	}

	private static Comparator comparator(final BinaryPredicate predicate)
	{
		return new Comparator()
		{
			public int compare(Object first, Object second)
			{
				if (predicate.execute(first, second))
					return -1;
				if (predicate.execute(second, first))
					return 1;
				return 0;
			}
		};
	}
}
