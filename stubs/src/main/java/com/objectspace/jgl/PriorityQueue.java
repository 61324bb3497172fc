/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.PriorityQueue, handing the work on to
 * java.util.PriorityQueue. Its default ordering compares hash codes (as predicates.HashComparator):
 * pop returns the element with the greatest hashCode, so the order has nothing to do with when an
 * element was pushed.
 */
package com.objectspace.jgl;

import java.util.Comparator;

public class PriorityQueue
{
	private java.util.PriorityQueue storage = new java.util.PriorityQueue(11, new Comparator()
	{
		public int compare(Object first, Object second)
		{
			return Integer.compare(second.hashCode(), first.hashCode());
		}
	});

	public PriorityQueue()
	{
	}

	public synchronized void push(Object object)
	{
		storage.add(object);
	}

	/**
	 * Removes and returns the element with the greatest hashCode; throws NoSuchElementException
	 * when empty.
	 */
	public synchronized Object pop()
	{
		return storage.remove();
	}

	public synchronized int size()
	{
		return storage.size();
	}
}
