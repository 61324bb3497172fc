/*
 * Stand-in for the filtered resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.resources.FilteredResource), with Compaq's global filters: the filters
 * added by addGlobalFilter run around every request the server answers (see ServerHandler),
 * and the attribute ATTR_GLOBAL_FILTER_ENABLED (default true) tells them whether the target
 * asks for them.
 */
package compaq.http.Server.resources;

import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.BooleanAttribute;

import java.util.Vector;

public class FilteredResource extends HTTPResource
{
	public static int ATTR_GLOBAL_FILTER_ENABLED = -1;

	protected static Vector globalFilters = new Vector();

	static
	{
		ATTR_GLOBAL_FILTER_ENABLED = AttributeRegistry.registerAttribute(FilteredResource.class,
			new BooleanAttribute("global-filter-enabled", Boolean.TRUE, 2));
	}

	public static synchronized void addGlobalFilter(ResourceFilter filter)
	{
		globalFilters.addElement(filter);
	}

	/**
	 * The global filters, in the order they were added.
	 */
	public static synchronized ResourceFilter[] getGlobalFilters()
	{
		ResourceFilter filters[] = new ResourceFilter[globalFilters.size()];
		globalFilters.copyInto(filters);
		return filters;
	}
}
