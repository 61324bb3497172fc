/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.BinaryPredicate.
 * Used as an ordering, execute returns true when the first argument goes before the second.
 * It is Serializable so that an OrderedSet can be written out together with its comparator.
 */
package com.objectspace.jgl;

import java.io.Serializable;

public interface BinaryPredicate extends Serializable
{
	boolean execute(Object first, Object second);
}
