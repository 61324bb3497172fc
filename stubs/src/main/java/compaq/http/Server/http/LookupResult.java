/*
 * Stand-in for the lookup result of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.LookupResult): the resource a URL path leads to.
 */
package compaq.http.Server.http;

import compaq.http.Server.resources.HTTPResource;

public class LookupResult
{
	protected HTTPResource target;

	public LookupResult()
	{
	}

	/**
	 * Sets the resource that answers the request; null means there is none (404).
	 */
	public void setTarget(HTTPResource target)
	{
		this.target = target;
	}

	public HTTPResource getTarget()
	{
		return target;
	}
}
