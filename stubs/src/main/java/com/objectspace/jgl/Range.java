/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.Range,
 * a pair of iterators: begin is the first position, end the position after the last.
 */
package com.objectspace.jgl;

public class Range
{
	public ForwardIterator begin;
	public ForwardIterator end;

	public Range(ForwardIterator begin, ForwardIterator end)
	{
		this.begin = begin;
		this.end = end;
	}
}
