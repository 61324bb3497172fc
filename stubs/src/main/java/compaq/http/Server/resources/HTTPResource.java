/*
 * Stand-in for the HTTP resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.resources.HTTPResource): something a URL leads to, which answers the
 * requests made to it. Its attributes give its URL, its context (the server it runs in) and
 * the content type of its replies (written "type/subtype" in a settings file).
 */
package compaq.http.Server.resources;

import compaq.http.Server.daemon.ServerHandler;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.LookupResult;
import compaq.http.Server.http.LookupState;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.tools.store.Attribute;
import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.Resource;
import compaq.http.tools.store.StringAttribute;
import compaq.http.www.mime.MimeType;

public class HTTPResource extends Resource
{
	public static int ATTR_URL = -1;
	public static int ATTR_CONTEXT = -1;
	public static int ATTR_CONTENT_TYPE = -1;

	static
	{
		ATTR_URL = AttributeRegistry.registerAttribute(HTTPResource.class,
			new StringAttribute("url", null, 2));
		ATTR_CONTEXT = AttributeRegistry.registerAttribute(HTTPResource.class,
			new Attribute("context", null, 2));
		ATTR_CONTENT_TYPE = AttributeRegistry.registerAttribute(HTTPResource.class,
			new Attribute("content-type", null, 2)
			{
				/** "type/subtype" as a MimeType. */
				public Object fromString(String text)
				{
					int slash = text.indexOf('/');
					return (slash < 0) ? text : new MimeType(text.substring(0, slash), text.substring(slash + 1));
				}
			});
	}

	public HTTPResource()
	{
	}

	/**
	 * The path of this resource's URL, e.g. "/ui/" or "/ui/pageWbem".
	 */
	public String getURLPath()
	{
		return getString(ATTR_URL, null);
	}

	/**
	 * The server this resource runs in.
	 */
	public ServerHandler getContext()
	{
		return (ServerHandler) getValue(ATTR_CONTEXT, null);
	}

	/**
	 * Takes part in finding the resource of a URL: a resource with no path left answers
	 * the request itself; one that has path components left over knows no such URL.
	 * Returns true, as the lookup ends here.
	 */
	public boolean lookup(LookupState ls, LookupResult lr)
		throws HTTPException
	{
		lr.setTarget(ls.hasMoreComponents() ? null : this);
		return true;
	}

	/**
	 * Answers a request: GET and HEAD go to get(), POST to post(); any other method gets a
	 * 501 reply, thrown in an HTTPException.
	 */
	public Reply perform(Request request)
		throws HTTPException
	{
		String method = request.getMethod();
		if (method.equals("GET") || method.equals("HEAD"))
		{
			return get(request);
		}
		if (method.equals("POST"))
		{
			return post(request);
		}
		throw new HTTPException(makeError(request, 501, "This resource does not implement that method."));
	}

	/**
	 * A resource that does not answer GET: a 405 reply, thrown.
	 */
	public Reply get(Request request)
		throws HTTPException
	{
		throw new HTTPException(makeError(request, 405, "This resource does not answer GET."));
	}

	/**
	 * A resource that does not answer POST: a 405 reply, thrown.
	 */
	public Reply post(Request request)
		throws HTTPException
	{
		throw new HTTPException(makeError(request, 405, "This resource does not answer POST."));
	}

	/**
	 * A reply with the given status and this resource's content type.
	 */
	public Reply createDefaultReply(Request request, int status)
	{
		Reply reply = request.makeReply(status);
		Object type = getValue(ATTR_CONTENT_TYPE, null);
		if (type instanceof MimeType)
		{
			reply.setContentType((MimeType) type);
		}
		return reply;
	}

	private Reply makeError(Request request, int status, String msg)
	{
		Reply reply = request.makeReply(status);
		reply.setContent(msg);
		return reply;
	}
}
