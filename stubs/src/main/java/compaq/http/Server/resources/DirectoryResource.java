/*
 * Stand-in for the directory resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.resources.DirectoryResource): holds child resources by name, and
 * makes a default one for a name it does not hold: a FileResource for a file of its folder,
 * a DirectoryResource for a folder in it. The attribute "directory" is the folder's path
 * under the working directory (user.dir); a directory without one only holds its children.
 * The attribute "index" names the child that answers for the directory itself.
 */
package compaq.http.Server.resources;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.LookupResult;
import compaq.http.Server.http.LookupState;
import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.StringAttribute;

import java.io.File;
import java.util.Hashtable;

public class DirectoryResource extends FilteredResource
{
	public static int ATTR_DIRECTORY = -1;
	public static int ATTR_INDEX = -1;

	static
	{
		ATTR_DIRECTORY = AttributeRegistry.registerAttribute(DirectoryResource.class,
			new StringAttribute("directory", null, 2));
		ATTR_INDEX = AttributeRegistry.registerAttribute(DirectoryResource.class,
			new StringAttribute("index", null, 2));
	}

	/** Name to child HTTPResource. */
	protected Hashtable children = new Hashtable();
	/** True once children were added since the directory was made. */
	protected boolean modified = false;

	/**
	 * The folder, or null when none is set.
	 */
	public File getDirectory()
	{
		String name = getString(ATTR_DIRECTORY, null);
		return (name == null) ? null : new File(System.getProperty("user.dir"), name);
	}

	/**
	 * Adds a child under its identifier.
	 */
	public synchronized void addResource(HTTPResource resource)
	{
		children.put(resource.getIdentifier(), resource);
	}

	public synchronized void markModified()
	{
		modified = true;
	}

	/**
	 * True when the folder exists (or none is set).
	 */
	public synchronized boolean verify()
	{
		File dir = getDirectory();
		return dir == null || dir.isDirectory();
	}

	/**
	 * The next path component names a child, held or made by createDefaultResource, which
	 * goes on with the lookup. The directory itself is answered by its index child, if it
	 * names one.
	 */
	public boolean lookup(LookupState ls, LookupResult lr)
		throws HTTPException
	{
		String name = ls.hasMoreComponents() ? ls.getNextComponent() : getString(ATTR_INDEX, null);
		HTTPResource child = null;
		if (name != null)
		{
			synchronized (this)
			{
				child = (HTTPResource) children.get(name);
				if (child == null)
				{
					child = createDefaultResource(name);
				}
			}
		}
		if (child == null)
		{
			lr.setTarget(null);
			return true;
		}
		return child.lookup(ls, lr);
	}

	/**
	 * A resource for the file or folder of that name in this directory's folder, or null
	 * when there is none. Names that would leave the folder are refused.
	 */
	public synchronized HTTPResource createDefaultResource(String name)
	{
		File dir = getDirectory();
		if (dir == null || name.length() == 0 || name.equals(".") || name.equals("..")
			|| name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0)
		{
			return null;
		}
		File file = new File(dir, name);
		String path = getString(ATTR_DIRECTORY, null) + "/" + name;
		Hashtable defs = new Hashtable(5);
		defs.put("identifier", name);
		defs.put("context", getContext());
		HTTPResource resource;
		if (file.isFile())
		{
			resource = new FileResource();
			defs.put("file", path);
			defs.put("url", getURLPath() + name);
		}
		else if (file.isDirectory())
		{
			resource = new DirectoryResource();
			defs.put("directory", path);
			defs.put("url", getURLPath() + name + "/");
		}
		else
		{
			return null;
		}
		resource.initialize(defs);
		return resource;
	}
}
