/*
 * Stand-in for the resource filter of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.resources.ResourceFilter): runs before a resource answers (ingoing)
 * and after (outgoing). This base lets every request and reply pass.
 */
package compaq.http.Server.resources;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.HTTPFilter;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

public class ResourceFilter implements HTTPFilter
{
	/**
	 * Runs before the resource; filters[here] is this filter. Returns null to let the
	 * request go on, or the reply to send instead of the resource's.
	 */
	public Reply ingoingFilter(Request request, HTTPFilter filters[], int here)
		throws HTTPException
	{
		return null;
	}

	/**
	 * Runs after the resource. Returns null to keep its reply, or the reply to send instead.
	 */
	public Reply outgoingFilter(Request request, Reply reply)
		throws HTTPException
	{
		return null;
	}
}
