/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.algorithms.Applying.
 */
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.UnaryFunction;

import java.util.Enumeration;

public final class Applying
{
	private Applying()
	{
	}

	/**
	 * Calls function.execute on every element, first to last.
	 */
	public static void forEach(Array array, UnaryFunction function)
	{
		Enumeration e = array.elements();
		while (e.hasMoreElements())
			function.execute(e.nextElement());
	}
}
