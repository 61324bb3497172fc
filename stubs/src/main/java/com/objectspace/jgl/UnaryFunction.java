/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.UnaryFunction,
 * a function object of one argument (see algorithms.Applying.forEach).
 */
package com.objectspace.jgl;

public interface UnaryFunction
{
	Object execute(Object object);
}
