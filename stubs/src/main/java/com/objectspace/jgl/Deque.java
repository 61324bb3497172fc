/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.Deque, a double-ended queue,
 * handing the work on to java.util.LinkedList. The methods are synchronized; elements()
 * enumerates a copy taken at the call, so changing the deque meanwhile does not disturb it.
 */
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

public class Deque
{
	private LinkedList storage = new LinkedList();

	public Deque()
	{
	}

	public synchronized void pushFront(Object object)
	{
		storage.addFirst(object);
	}

	public synchronized void pushBack(Object object)
	{
		storage.addLast(object);
	}

	/**
	 * Throws NoSuchElementException when empty.
	 */
	public synchronized Object popFront()
	{
		return storage.removeFirst();
	}

	/**
	 * Throws NoSuchElementException when empty.
	 */
	public synchronized Object popBack()
	{
		return storage.removeLast();
	}

	public synchronized int size()
	{
		return storage.size();
	}

	public synchronized boolean contains(Object object)
	{
		return storage.contains(object);
	}

	public synchronized void clear()
	{
		storage.clear();
	}

	/**
	 * Front to back.
	 */
	public synchronized Enumeration elements()
	{
		return Collections.enumeration(new LinkedList(storage));
	}
}
