/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.adapters.ArrayAdapter,
 * the base of the adapters that present a native container as a JGL sequence.
 */
package com.objectspace.jgl.adapters;

public abstract class ArrayAdapter
{
	/**
	 * True when an element equals object.
	 */
	public abstract boolean contains(Object object);

	/**
	 * The index of the first element that equals object, or -1.
	 */
	public abstract int indexOf(Object object);
}
