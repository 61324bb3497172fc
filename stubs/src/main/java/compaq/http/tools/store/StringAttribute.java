/*
 * Stand-in for the text attribute of the renamed W3C Jigsaw 1.0 store
 * (compaq.http.tools.store.StringAttribute): a resource value that is a String.
 */
package compaq.http.tools.store;

public class StringAttribute extends Attribute
{
	public StringAttribute(String name, String defaultValue, int flags)
	{
		super(name, defaultValue, flags);
	}
}
