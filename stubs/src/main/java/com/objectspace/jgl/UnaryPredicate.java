/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.UnaryPredicate,
 * a test of one argument.
 */
package com.objectspace.jgl;

public interface UnaryPredicate
{
	boolean execute(Object object);
}
