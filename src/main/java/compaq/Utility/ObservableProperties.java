package compaq.Utility;

import java.util.Properties;
import java.util.Vector;

/**
 * Properties whose observers are told of each change made through putValue.
 */
public class ObservableProperties extends Properties
{
	Vector observers = new Vector(2);

	public ObservableProperties(Properties defaults)
	{
		super(defaults);
	}

	public synchronized void registerObserver(PropertyMonitoring o)
	{
		if (!observers.contains(o))
			observers.addElement(o);
	}

	public String getString(String name, String def)
	{
		String value = getProperty(name);
		return value == null ? def : value;
	}

	/**
	 * Sets the value and tells the observers; if one refuses, the old value is put back and
	 * false returned.
	 */
	public synchronized boolean putValue(String name, String value)
	{
		Object old = put(name, value);
		for (int i = 0; i < observers.size(); i++)
		{
			if (!((PropertyMonitoring)observers.elementAt(i)).propertyChanged(name))
			{
				if (old == null)
					remove(name);
				else
					put(name, old);
				return false;
			}
		}
		return true;
	}
}
