/*
 * Stand-in for ObjectSpace JGL 3.x: com.objectspace.jgl.DList, a doubly-linked list,
 * handing the work on to java.util.LinkedList. The methods are synchronized; elements()
 * enumerates a copy taken at the call, so removing meanwhile does not disturb it.
 */
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

public class DList
{
	private LinkedList storage = new LinkedList();

	public DList()
	{
	}

	public synchronized void pushFront(Object object)
	{
		storage.addFirst(object);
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

	/**
	 * Front to back.
	 */
	public synchronized Enumeration elements()
	{
		return Collections.enumeration(new LinkedList(storage));
	}

	/**
	 * Removes every element equal to object and returns how many were removed.
	 */
	public synchronized int remove(Object object)
	{
		int before = storage.size();
		storage.removeAll(Collections.singleton(object));
		return before - storage.size();
	}
}
