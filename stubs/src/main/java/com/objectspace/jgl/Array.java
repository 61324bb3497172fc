/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.Array, a growable sequence,
 * handing the work on to java.util.Vector. It is serialized inside construction files
 * (Construction.Location.propertyConnections), so its form is fixed by serialVersionUID.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Array implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Vector storage;

	public Array()
	{
		storage = new Vector();
	}

	/**
	 * Starts with size null elements.
	 */
	public Array(int size)
	{
		storage = new Vector(size);
		storage.setSize(size);
	}

	public void add(Object object)
	{
		storage.addElement(object);
	}

	public Object at(int index)
	{
		return storage.elementAt(index);
	}

	public void clear()
	{
		storage.removeAllElements();
	}

	public boolean contains(Object object)
	{
		return storage.contains(object);
	}

	public Enumeration elements()
	{
		return storage.elements();
	}

	public int size()
	{
		return storage.size();
	}
}
