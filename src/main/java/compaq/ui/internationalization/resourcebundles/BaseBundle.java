package compaq.ui.internationalization.resourcebundles;

import java.util.Enumeration;

/**
 * A bundle of resources by key, as UIBundle.mergeBundle reads one.
 */
public interface BaseBundle
{
	public Enumeration keys();

	public Object getObject(String key);
}
