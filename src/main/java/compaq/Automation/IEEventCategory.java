package compaq.Automation;

import java.util.Vector;

/**
 * The listeners and event ids of one named category of InterconnectEngine.
 */
class IEEventCategory
{
	Vector listeners = new Vector(5);
	Vector ids = new Vector(5);

	void addListener(AutomationListener l)
	{
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	void removeListener(AutomationListener l)
	{
		listeners.removeElement(l);
	}

	void addId(int id)
	{
		Integer i = new Integer(id);
		if (!ids.contains(i))
			ids.addElement(i);
	}
}
