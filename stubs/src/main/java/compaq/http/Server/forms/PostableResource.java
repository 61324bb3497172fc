/*
 * Stand-in for the form resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.forms.PostableResource): the form data of a POST, and of a GET
 * with a query, is decoded into a URLDecoder and handed to handle(), which the
 * subclasses override. The query of a POST's URL is decoded too, ahead of its body.
 */
package compaq.http.Server.forms;

import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FilteredResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

public abstract class PostableResource extends FilteredResource
{
	/** Whether the query of a GET (and of a POST's URL) is decoded as form data. */
	protected boolean convertGet = true;
	/** Whether a repeated name keeps only its last value (see URLDecoder). */
	protected boolean override = false;

	public boolean getConvertGetFlag()
	{
		return convertGet;
	}

	public boolean getOverrideFlag()
	{
		return override;
	}

	/**
	 * Hands the decoded query to handle(); without a query (or with convert-get off) the
	 * form data is empty.
	 */
	public Reply get(Request request)
		throws HTTPException
	{
		InputStream in;
		if (getConvertGetFlag() && request.hasQueryString())
		{
			in = new ByteArrayInputStream(request.getQueryString().getBytes(StandardCharsets.ISO_8859_1));
		}
		else
		{
			in = new ByteArrayInputStream(new byte[0]);
		}
		return handle(request, readForm(request, in));
	}

	/**
	 * Hands the decoded body to handle(). With convert-get on, the query of the URL is
	 * decoded ahead of the body, so a form that posts to "x?a=1" gets a as well.
	 */
	public Reply post(Request request)
		throws HTTPException
	{
		InputStream in = request.getInputStream();
		if (getConvertGetFlag() && request.hasQueryString())
		{
			byte query[] = (request.getQueryString() + "&").getBytes(StandardCharsets.ISO_8859_1);
			in = new SequenceInputStream(new ByteArrayInputStream(query), in);
		}
		return handle(request, readForm(request, in));
	}

	private URLDecoder readForm(Request request, InputStream in)
		throws HTTPException
	{
		URLDecoder data = new URLDecoder(in, getOverrideFlag());
		try
		{
			data.parse();
		}
		catch (URLDecoderException e)
		{
			Reply error = request.makeReply(400);
			error.setContent("Invalid request: unable to decode form data.");
			throw new HTTPException(error);
		}
		catch (IOException e)
		{
			Reply error = request.makeReply(400);
			error.setContent("Invalid request: unable to read form data.");
			throw new HTTPException(error);
		}
		return data;
	}

	/**
	 * Acts on the form data. This default takes no action and says so in a page.
	 */
	public Reply handle(Request request, URLDecoder data)
		throws HTTPException
	{
		Reply reply = request.makeReply(200);
		HtmlGenerator g = new HtmlGenerator("Form received");
		g.append("<p>The form data was received; this resource takes no action on it.</p>");
		reply.setStream(g);
		return reply;
	}
}
