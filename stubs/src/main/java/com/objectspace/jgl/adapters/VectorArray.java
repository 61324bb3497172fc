/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.adapters.VectorArray, a sequence view of
 * a java.util.Vector. Every operation works on the wrapped Vector itself, so sorting the adapter
 * sorts that Vector in place.
 */
package com.objectspace.jgl.adapters;

import java.util.Enumeration;
import java.util.Vector;

public class VectorArray extends ArrayAdapter
{
	private Vector vector;

	public VectorArray()
	{
		vector = new Vector();
	}

	public VectorArray(Vector vector)
	{
		this.vector = vector;
	}

	/**
	 * The wrapped Vector.
	 */
	public Vector get()
	{
		return vector;
	}

	public Enumeration elements()
	{
		return vector.elements();
	}

	public void add(Object object)
	{
		vector.addElement(object);
	}

	public int size()
	{
		return vector.size();
	}

	public Object at(int index)
	{
		return vector.elementAt(index);
	}

	public void put(int index, Object object)
	{
		vector.setElementAt(object, index);
	}

	/**
	 * Removes at most count elements that equal object, first to last, and returns how many
	 * were removed.
	 */
	public int remove(Object object, int count)
	{
		int removed = 0;
		while (removed < count && vector.removeElement(object))
			removed++;
		return removed;
	}

	public boolean contains(Object object)
	{
		return vector.contains(object);
	}

	public int indexOf(Object object)
	{
		return vector.indexOf(object);
	}
}
