/*
 * Stand-in for the server-side reply of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.Reply): a status, headers, cookies, a content type and a body,
 * which send() writes back through the request's com.sun.net.httpserver exchange.
 */
package compaq.http.Server.http;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.resources.HTTPResource;
import compaq.http.www.http.HttpChallenge;
import compaq.http.www.http.HttpMessage;
import compaq.http.www.http.HttpSetCookie;
import compaq.http.www.http.HttpSetCookieList;
import compaq.http.www.mime.MimeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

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
	/** The number of body bytes to send, or -1 for the whole body. */
	protected int contentLength = -1;
	protected HttpSetCookieList setCookies;

	Reply(Request request, int status)
	{
		this.request = request;
		this.status = status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void addPragma(String value)
	{
		headers.add("Pragma", value);
	}

	/**
	 * Adds a directive to the Cache-Control header, once.
	 */
	protected void addCacheControl(String directive)
	{
		String value = headers.getFirst("Cache-Control");
		if (value == null || value.length() == 0)
		{
			headers.set("Cache-Control", directive);
			return;
		}
		StringTokenizer st = new StringTokenizer(value, ",");
		while (st.hasMoreTokens())
		{
			if (st.nextToken().trim().equals(directive))
				return;
		}
		headers.set("Cache-Control", value + ", " + directive);
	}

	public void setNoCache()
	{
		addCacheControl("no-cache");
	}

	/**
	 * Tells caches not to keep the named header, e.g. no-cache="Set-Cookie".
	 */
	public void addNoCache(String header)
	{
		addCacheControl("no-cache=\"" + header + "\"");
	}

	/**
	 * How long, in seconds, caches may keep the reply.
	 */
	public void setMaxAge(int seconds)
	{
		addCacheControl("max-age=" + seconds);
	}

	/**
	 * Sets a header by its index (HttpMessage.H_*) to the value's text.
	 */
	public void setHeaderValue(int idx, Object value)
	{
		String name;
		if (idx == HttpMessage.H_CACHE_CONTROL)
			name = "Cache-Control";
		else if (idx == HttpMessage.H_PRAGMA)
			name = "Pragma";
		else
			throw new IllegalArgumentException("Unknown header index " + idx);
		if (value == null)
			headers.remove(name);
		else
			headers.set(name, value.toString());
	}

	public void setLocation(URL location)
	{
		headers.set("Location", location.toString());
	}

	public void setContentType(MimeType type)
	{
		contentType = type.toString();
	}

	/**
	 * The number of body bytes to send: a longer body is cut, 0 sends none.
	 */
	public void setContentLength(int length)
	{
		contentLength = length;
	}

	public void setWWWAuthenticate(HttpChallenge challenge)
	{
		headers.set("WWW-Authenticate", challenge.toString());
	}

	public void setProxyAuthenticate(HttpChallenge challenge)
	{
		headers.set("Proxy-Authenticate", challenge.toString());
	}

	/**
	 * The cookies this reply sets, or null when none was set.
	 */
	public HttpSetCookieList getSetCookie()
	{
		return setCookies;
	}

	public void setSetCookie(HttpSetCookieList cookies)
	{
		setCookies = cookies;
	}

	/**
	 * Sets the body to an HTML text, sent as ISO-8859-1. The content type becomes text/html
	 * unless one was set.
	 */
	public void setContent(String html)
	{
		content = html.getBytes(StandardCharsets.ISO_8859_1);
		stream = null;
		if (contentType == null)
			contentType = "text/html";
	}

	/**
	 * Sets the body to the page the generator has built.
	 */
	public void setStream(HtmlGenerator g)
	{
		contentType = "text/html";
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
	 * The body, to be read once, or null when there is none.
	 */
	public InputStream openStream()
	{
		if (content != null)
			return new ByteArrayInputStream(content);
		InputStream in = stream;
		stream = null;
		return in;
	}

	/**
	 * Writes this reply back on its request's exchange and closes the exchange. A reply
	 * without a content type takes the one of the resource it answers for (see
	 * HTTPResource.ATTR_CONTENT_TYPE). A reply to HEAD, and a 204 or 304 reply, carry no body.
	 * A body from a stream of unknown length is sent chunked.
	 */
	public void send()
		throws IOException
	{
		HttpExchange exchange = request.exchange;
		Headers out = exchange.getResponseHeaders();
		out.putAll(headers);
		if (contentType == null && request.target != null)
		{
			Object type = request.target.getValue(HTTPResource.ATTR_CONTENT_TYPE, null);
			if (type instanceof MimeType)
				contentType = type.toString();
		}
		if (contentType != null)
		{
			out.set("Content-Type", contentType);
		}
		if (setCookies != null)
		{
			HttpSetCookie cookies[] = setCookies.getSetCookies();
			for (int i = 0; i < cookies.length; i++)
			{
				out.add("Set-Cookie", cookies[i].toString());
			}
		}
		boolean noBody = request.getMethod().equalsIgnoreCase("HEAD") || status == 204
			|| status == 304;
		try
		{
			byte body[] = content;
			if (contentLength >= 0)
			{
				if (body == null && stream != null)
					body = readAll(stream, contentLength);
				if (body != null && body.length > contentLength)
				{
					byte cut[] = new byte[contentLength];
					System.arraycopy(body, 0, cut, 0, contentLength);
					body = cut;
				}
			}
			if (noBody || (body == null && (stream == null || contentLength >= 0))
				|| (body != null && body.length == 0))
			{
				exchange.sendResponseHeaders(status, -1);
			}
			else if (body != null)
			{
				exchange.sendResponseHeaders(status, body.length);
				exchange.getResponseBody().write(body);
			}
			else
			{
				exchange.sendResponseHeaders(status, 0);
				OutputStream os = exchange.getResponseBody();
				byte buf[] = new byte[4096];
				int n;
				while ((n = stream.read(buf)) >= 0)
				{
					os.write(buf, 0, n);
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

	private static byte[] readAll(InputStream in, int max)
		throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte b[] = new byte[4096];
		int n;
		while (buf.size() < max && (n = in.read(b, 0, Math.min(b.length, max - buf.size()))) >= 0)
		{
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
