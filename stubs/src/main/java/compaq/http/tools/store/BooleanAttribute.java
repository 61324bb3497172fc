/*
 * Stand-in for the boolean attribute of the renamed W3C Jigsaw 1.0 store
 * (compaq.http.tools.store.BooleanAttribute): a resource value that is a Boolean, written
 * "true" or "false" in a settings file.
 */
package compaq.http.tools.store;

public class BooleanAttribute extends Attribute
{
	public BooleanAttribute(String name, Boolean defaultValue, int flags)
	{
		super(name, defaultValue, flags);
	}

	public Object fromString(String text)
	{
		return Boolean.valueOf(text.trim());
	}
}
