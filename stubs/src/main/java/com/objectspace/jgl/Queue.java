/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.Queue, a first-in first-out queue,
 * handing the work on to java.util.LinkedList. The methods are synchronized so that a caller
 * pushing and popping from different threads cannot corrupt it.
 */
package com.objectspace.jgl;

import java.util.LinkedList;

public class Queue
{
	private LinkedList storage = new LinkedList();

	public Queue()
	{
	}

	public synchronized void push(Object object)
	{
		storage.addLast(object);
	}

	public synchronized void add(Object object)
	{
		storage.addLast(object);
	}

	/**
	 * Removes and returns the oldest element; throws NoSuchElementException when empty.
	 */
	public synchronized Object pop()
	{
		return storage.removeFirst();
	}

	public synchronized int size()
	{
		return storage.size();
	}

	public synchronized void clear()
	{
		storage.clear();
	}
}
