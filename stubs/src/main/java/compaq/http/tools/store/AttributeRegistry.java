/*
 * Stand-in for the attribute registry of the renamed W3C Jigsaw 1.0 store
 * (compaq.http.tools.store.AttributeRegistry): each attribute a resource class declares gets an
 * index, by which the resources of that class and its subclasses read and write the value.
 */
package compaq.http.tools.store;

import java.util.Vector;

public class AttributeRegistry
{
	/** The attributes, at their index. */
	static Vector attributes = new Vector();
	/** The class that declared the attribute at the same index. */
	static Vector classes = new Vector();

	/**
	 * Registers an attribute of the class and returns its index.
	 */
	public static synchronized int registerAttribute(Class cls, Attribute attribute)
	{
		attributes.addElement(attribute);
		classes.addElement(cls);
		return attributes.size() - 1;
	}

	static synchronized Attribute getAttribute(int idx)
	{
		return (idx >= 0 && idx < attributes.size()) ? (Attribute) attributes.elementAt(idx) : null;
	}

	/**
	 * The index of the attribute of that name that the class or one of its superclasses
	 * declares, or -1. The one declared last wins.
	 */
	static synchronized int lookup(Class cls, String name)
	{
		for (int i = attributes.size() - 1; i >= 0; i--)
		{
			if (((Attribute) attributes.elementAt(i)).getName().equals(name)
				&& ((Class) classes.elementAt(i)).isAssignableFrom(cls))
			{
				return i;
			}
		}
		return -1;
	}
}
