/*
 * Stand-in for the resource base of the renamed W3C Jigsaw 1.0 store
 * (compaq.http.tools.store.Resource): an object holding attribute values by their registered
 * index (see AttributeRegistry), with its identifier among them.
 */
package compaq.http.tools.store;

import java.util.Enumeration;
import java.util.Hashtable;

public class Resource
{
	public static int ATTR_IDENTIFIER = -1;

	static
	{
		ATTR_IDENTIFIER = AttributeRegistry.registerAttribute(Resource.class,
			new StringAttribute("identifier", null, 2));
	}

	/** Integer index to value; an unset value is absent. */
	protected Hashtable values = new Hashtable();

	/**
	 * Sets the values given by attribute name. A name the class has no attribute for is
	 * skipped; a String given for another kind of attribute is converted (see
	 * Attribute.fromString).
	 */
	public void initialize(Hashtable defs)
	{
		for (Enumeration e = defs.keys(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			int idx = AttributeRegistry.lookup(getClass(), name);
			if (idx < 0)
			{
				continue;
			}
			Object value = defs.get(name);
			Attribute attribute = AttributeRegistry.getAttribute(idx);
			if (value instanceof String && !(attribute instanceof StringAttribute))
			{
				value = attribute.fromString((String) value);
			}
			setValue(idx, value);
		}
	}

	/**
	 * Sets a value; null unsets it.
	 */
	public synchronized void setValue(int idx, Object value)
	{
		if (value == null)
			values.remove(new Integer(idx));
		else
			values.put(new Integer(idx), value);
	}

	/**
	 * The value, else the attribute's default, else def.
	 */
	public synchronized Object getValue(int idx, Object def)
	{
		Object value = values.get(new Integer(idx));
		if (value != null)
			return value;
		Attribute attribute = AttributeRegistry.getAttribute(idx);
		if (attribute != null && attribute.getDefault() != null)
			return attribute.getDefault();
		return def;
	}

	public String getString(int idx, String def)
	{
		Object value = getValue(idx, def);
		return (value == null) ? null : value.toString();
	}

	public boolean getBoolean(int idx, boolean def)
	{
		Object value = getValue(idx, null);
		return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : def;
	}

	public String getIdentifier()
	{
		return getString(ATTR_IDENTIFIER, null);
	}
}
