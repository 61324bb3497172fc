/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.OrderedSetIterator,
 * a position in an OrderedSet that can move both ways.
 */
package com.objectspace.jgl;

public class OrderedSetIterator implements ForwardIterator
{
	private OrderedSet set;
	private int index;

	/**
	 * True for the end of the set, however long it grows, until the iterator is moved.
	 */
	private boolean atEnd;

	OrderedSetIterator(OrderedSet set, int index)
	{
		this.set = set;
		this.index = index;
	}

	OrderedSetIterator(OrderedSet set)
	{
		this.set = set;
		atEnd = true;
	}

	int position()
	{
		return atEnd ? set.size() : index;
	}

	public Object get()
	{
		return set.at(position());
	}

	public void advance()
	{
		index = position() + 1;
		atEnd = false;
	}

	public void retreat()
	{
		index = position() - 1;
		atEnd = false;
	}

	public boolean equals(Object object)
	{
		if (!(object instanceof OrderedSetIterator))
			return false;
		OrderedSetIterator other = (OrderedSetIterator)object;
		return other.set == set && other.position() == position();
	}

	public int hashCode()
	{
		return position();
	}
}
