/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.util.InsertIterator,
 * an output position that adds every element written to it at the end of an Array.
 */
package com.objectspace.jgl.util;

import com.objectspace.jgl.Array;

public class InsertIterator
{
	private Array target;

	public InsertIterator(Array target)
	{
		this.target = target;
	}

	public void put(Object object)
	{
		target.add(object);
	}
}
