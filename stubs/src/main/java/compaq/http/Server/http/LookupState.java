/*
 * Stand-in for the lookup state of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.LookupState): the components of a request's URL path, taken one
 * by one as the lookup walks down the resources.
 */
package compaq.http.Server.http;

import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;
import java.util.Vector;

public class LookupState
{
	protected Request request;
	/** The decoded path components; empty ones are left out. */
	protected Vector components = new Vector();
	protected int next = 0;

	public LookupState(Request request)
	{
		this.request = request;
		StringTokenizer st = new StringTokenizer(request.getURL().getPath(), "/");
		while (st.hasMoreTokens())
		{
			String raw = st.nextToken();
			try
			{
				components.addElement(java.net.URLDecoder.decode(raw.replace("+", "%2B"),
					StandardCharsets.ISO_8859_1));
			}
			catch (IllegalArgumentException e)
			{
				components.addElement(raw);
			}
		}
	}

	public boolean hasMoreComponents()
	{
		return next < components.size();
	}

	/**
	 * The next component, or null when there is none.
	 */
	public String getNextComponent()
	{
		return hasMoreComponents() ? (String) components.elementAt(next++) : null;
	}

	/**
	 * The components not taken yet, as "/a/b", or "" when none is left. With consume set
	 * they are taken.
	 */
	public String getRemainingPath(boolean consume)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = next; i < components.size(); i++)
			sb.append('/').append(components.elementAt(i));
		if (consume)
			next = components.size();
		return sb.toString();
	}

	public Request getRequest()
	{
		return request;
	}
}
