package compaq.Utility;

import java.util.Vector;

/**
 * The names of the parts that are up in this process, and objects that must stay loaded.
 */
public class SystemCapabilities
{
	static Vector capabilities = new Vector(10);
	static Vector objectRefs = new Vector(10);

	public static synchronized void addCapability(String name)
	{
		if (!capabilities.contains(name))
			capabilities.addElement(name);
	}

	public static boolean hasCapability(String name)
	{
		return capabilities.contains(name);
	}

	/**
	 * Holds a reference to the object, so that it and its class are never unloaded.
	 */
	public static synchronized void addObjectRef(Object o)
	{
		objectRefs.addElement(o);
	}
}
