/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.ForwardIterator,
 * an iterator that reads and moves forward. Two iterators are at the same position when equals
 * says so.
 */
package com.objectspace.jgl;

public interface ForwardIterator extends InputIterator
{
	void advance();
}
