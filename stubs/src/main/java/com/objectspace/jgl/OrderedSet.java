/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.OrderedSet, a set kept in the order of a
 * BinaryPredicate, handing the storage on to java.util.Vector (sorted, searched by bisection).
 * Two elements are the same when neither goes before the other; add keeps the first of them.
 * Iterators are positions; any change to the set moves the elements under them.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Vector;

public class OrderedSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private BinaryPredicate comparator;
	private Vector storage = new Vector();

	/**
	 * The one iterator end() hands out, so find(x) != end() tells whether x was found.
	 */
	private transient OrderedSetIterator endIterator;

	public OrderedSet(BinaryPredicate comparator)
	{
		this.comparator = comparator;
	}

	public BinaryPredicate getComparator()
	{
		return comparator;
	}

	public synchronized void add(Object object)
	{
		int index = lowerBound(object);
		if (!isAt(index, object))
			storage.insertElementAt(object, index);
	}

	/**
	 * The stored element the same as object, or null.
	 */
	public synchronized Object get(Object object)
	{
		int index = lowerBound(object);
		return isAt(index, object) ? storage.elementAt(index) : null;
	}

	/**
	 * The position of the element the same as object, or end().
	 */
	public synchronized OrderedSetIterator find(Object object)
	{
		int index = lowerBound(object);
		return isAt(index, object) ? new OrderedSetIterator(this, index) : end();
	}

	/**
	 * The position after the last element; it stays there as the set changes.
	 */
	public synchronized OrderedSetIterator end()
	{
		if (endIterator == null)
			endIterator = new OrderedSetIterator(this);
		return endIterator;
	}

	/**
	 * All elements the same as object, as of this call.
	 */
	public synchronized Range equalRange(Object object)
	{
		return new Range(new OrderedSetIterator(this, lowerBound(object)),
			new OrderedSetIterator(this, upperBoundIndex(object)));
	}

	/**
	 * Removes the elements from first up to, not including, last.
	 */
	public synchronized void remove(ForwardIterator first, ForwardIterator last)
	{
		int from = ((OrderedSetIterator)first).position();
		int to = ((OrderedSetIterator)last).position();
		if (from < to)
			storage.subList(from, to).clear();
	}

	synchronized int size()
	{
		return storage.size();
	}

	synchronized Object at(int index)
	{
		return storage.elementAt(index);
	}

	private boolean isAt(int index, Object object)
	{
		return index < storage.size() && !comparator.execute(object, storage.elementAt(index));
	}

	private int lowerBound(Object object)
	{
		int low = 0;
		int high = storage.size();
		while (low < high)
		{
			int middle = (low + high) >>> 1;
			if (comparator.execute(storage.elementAt(middle), object))
				low = middle + 1;
			else
				high = middle;
		}
		return low;
	}

	private int upperBoundIndex(Object object)
	{
		int low = 0;
		int high = storage.size();
		while (low < high)
		{
			int middle = (low + high) >>> 1;
			if (comparator.execute(object, storage.elementAt(middle)))
				high = middle;
			else
				low = middle + 1;
		}
		return low;
	}
}
