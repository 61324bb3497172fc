/*
 * Stand-in for the server-side reply of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.Reply): a status, headers, a content type and a body, which
 * send() writes back through the request's com.sun.net.httpserver exchange.
 */
package compaq.http.Server.http;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import compaq.http.Server.html.HtmlGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Reply
{
	protected Request request;
	protected int status;
	protected Headers headers = new Headers();
	protected String contentType;
	/** The body when it is known in full, or null. */
	protected byte content[];
	/** The body when it is read from a stream, or null. */
	protected InputStream stream;

	Reply(Request request, int status)
	{
		this.request = request;
		this.status = status;
	}

	public void addPragma(String value)
	{
		headers.add("Pragma", value);
	}

	public void setNoCache()
	{
		headers.set("Cache-Control", "no-cache");
	}

	/**
	 * Sets the body to an HTML text, sent as ISO-8859-1.
	 */
	public void setContent(String html)
	{
		content = html.getBytes(StandardCharsets.ISO_8859_1);
		stream = null;
		contentType = "text/html";
	}

	/**
	 * Sets the body to the page the generator has built.
	 */
	public void setStream(HtmlGenerator g)
	{
		setContent(g.toString());
	}

	/**
	 * Sets the body to what the stream gives; send() reads it to its end and closes it.
	 */
	public void setStream(InputStream in)
	{
		stream = in;
		content = null;
	}

	/**
	 * Writes this reply back on its request's exchange and closes the exchange. A reply to
	 * HEAD, and a 204 or 304 reply, carry no body. A body from a stream is sent chunked.
	 */
	public void send()
		throws IOException
	{
		HttpExchange exchange = request.exchange;
		Headers out = exchange.getResponseHeaders();
		out.putAll(headers);
		if (contentType != null)
		{
			out.set("Content-Type", contentType);
		}
		boolean noBody = request.getMethod().equalsIgnoreCase("HEAD") || status == 204
			|| status == 304;
		try
		{
			if (noBody || (content == null && stream == null)
				|| (content != null && content.length == 0))
			{
				exchange.sendResponseHeaders(status, -1);
			}
			else if (content != null)
			{
				exchange.sendResponseHeaders(status, content.length);
				exchange.getResponseBody().write(content);
			}
			else
			{
				exchange.sendResponseHeaders(status, 0);
				OutputStream body = exchange.getResponseBody();
				byte buf[] = new byte[4096];
				int n;
				while ((n = stream.read(buf)) >= 0)
				{
					body.write(buf, 0, n);
				}
			}
		}
		finally
		{
			try
			{
				if (stream != null)
				{
					stream.close();
				}
			}
			finally
			{
				exchange.close();
			}
		}
	}
}
