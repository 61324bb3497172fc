package compaq.Utility;

import java.util.Hashtable;

/**
 * Objects that the parts of one applet process share by name.
 */
public class EnvironmentContext
{
	static Hashtable context = new Hashtable();

	public static void addContextInfo(String name, Object info)
	{
		context.put(name, info);
	}

	public static Object getContextInfo(String name)
	{
		return context.get(name);
	}

	public static void removeContextInfo(String name)
	{
		context.remove(name);
	}
}
