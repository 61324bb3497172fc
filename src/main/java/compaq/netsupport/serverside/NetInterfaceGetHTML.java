/*
 * Answers every GET on this resource with an HTML Bad Request page. With a query string, get hands
 * off to process, which returns the same error reply. Without one, get calls makeErrorReply
 * directly.
 */
package compaq.netsupport.serverside;

import compaq.Utility.DebugOutput;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FilteredResource;
import compaq.netsupport.Constants;

public class NetInterfaceGetHTML extends FilteredResource
{
	protected static Integer DEFAULT_MSGTYPE = new Integer(5);

	public NetInterfaceGetHTML()
	{
	}


	public Reply get(Request request)
	{
		Reply reply;
		if (request.hasQueryString())
		{
			// NetSupport uses POST, no query string should be seen.
			reply = process(request);
		}
		else
		{
			reply = makeErrorReply(request);
		}
		return reply;
		}


	/**
	 * Does no work of its own and returns the same 400 reply as makeErrorReply.
	 */
	private Reply process(Request request)
	{
		return makeErrorReply(request);
	}


	private Reply makeErrorReply(Request request)
	{
		DebugOutput.log(Constants.SUBSYSTEM,5,"NetInterfaceGetHTML: Bad Request");
		// The reply is created with 200, and its status is then replaced with 400, so the client
		// receives status 400 with the generated page as the body.
		Reply reply = request.makeReply(200);
		HtmlGenerator g = new HtmlGenerator("Bad Request");
		reply.setStatus(400);
		reply.setStream(g);
		return reply;
	}
}
