/*
 * Form-post endpoint that ignores the decoded data and answers with status 400 and an HTML page
 * titled Bad Request.
 */
package compaq.netsupport.serverside;

import compaq.http.Server.forms.PostableResource;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

public class NetInterfacePostHTML extends PostableResource
{
	/**
	 * Every post request is answered with Bad Request.
	 */

	public Reply handle(Request request, URLDecoder data) throws HTTPException
	{

		Reply reply = request.makeReply(400);
		HtmlGenerator g = new HtmlGenerator("Bad Request");
		// The generated HTML page is used directly as the reply body stream.
		reply.setStream(g);
		return reply;

	}
}
