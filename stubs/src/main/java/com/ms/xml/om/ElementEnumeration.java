/*
 * Stand-in for Microsoft's XML parser for Java: com.ms.xml.om.ElementEnumeration, the children
 * of an element (or of a document) in document order, each as an Element.
 */
package com.ms.xml.om;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.w3c.dom.NodeList;

public class ElementEnumeration implements Enumeration
{
	private Element parent;
	private NodeList children;
	private int next = 0;

	public ElementEnumeration(Element parent)
	{
		this.parent = parent;
		if (parent.node != null)
			children = parent.node.getChildNodes();
	}

	public boolean hasMoreElements()
	{
		return children != null && next < children.getLength();
	}

	public Object nextElement()
	{
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return new Element(children.item(next++), parent.caseInsensitive);
	}
}
