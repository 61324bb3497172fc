/*
 * Stand-in for the attribute description of the renamed W3C Jigsaw 1.0 store
 * (compaq.http.tools.store.Attribute): the name of a value a resource holds, its default and
 * its flags. Attributes are registered with AttributeRegistry, which gives each its index.
 */
package compaq.http.tools.store;

public class Attribute
{
	protected String name;
	protected Object defaultValue;
	protected int flags;

	public Attribute(String name, Object defaultValue, int flags)
	{
		this.name = name;
		this.defaultValue = defaultValue;
		this.flags = flags;
	}

	public String getName()
	{
		return name;
	}

	public Object getDefault()
	{
		return defaultValue;
	}

	/**
	 * The value written as text in a settings file; this one takes the text as it is.
	 */
	public Object fromString(String text)
	{
		return text;
	}
}
