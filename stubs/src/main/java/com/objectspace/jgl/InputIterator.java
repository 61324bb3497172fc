/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.InputIterator,
 * an iterator that can read the element at its position.
 */
package com.objectspace.jgl;

public interface InputIterator
{
	Object get();
}
