/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.predicates.HashComparator,
 * the ordering by hash code: true when the first argument's hashCode is less than the second's.
 */
package com.objectspace.jgl.predicates;

import com.objectspace.jgl.BinaryPredicate;

public class HashComparator implements BinaryPredicate
{
	private static final long serialVersionUID = 1L;

	public HashComparator()
	{
	}

	public boolean execute(Object first, Object second)
	{
		return first.hashCode() < second.hashCode();
	}
}
