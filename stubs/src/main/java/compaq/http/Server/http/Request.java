/*
 * Stand-in for the server-side request of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.Request): wraps one exchange of the JDK's
 * com.sun.net.httpserver (its method, URL, query, headers and body).
 */
package compaq.http.Server.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class Request
{
	protected HttpExchange exchange;
	protected URL url;

	public Request(HttpExchange exchange)
	{
		this.exchange = exchange;
	}

	public String getMethod()
	{
		return exchange.getRequestMethod();
	}

	/**
	 * The requested URL. Its host and port are those of the Host header, or of the local
	 * address that took the connection when the header is absent or not valid.
	 */
	public URL getURL()
	{
		if (url != null)
		{
			return url;
		}
		URI uri = exchange.getRequestURI();
		String protocol = (exchange instanceof HttpsExchange) ? "https" : "http";
		String file = uri.getRawPath();
		if (uri.getRawQuery() != null)
		{
			file = file + "?" + uri.getRawQuery();
		}
		try
		{
			if (uri.isAbsolute())
			{
				url = uri.toURL();
				return url;
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host != null)
			{
				URI h = new URI(protocol + "://" + host);
				if (h.getHost() != null && h.getRawUserInfo() == null
					&& h.getRawPath().length() == 0 && h.getRawQuery() == null
					&& h.getRawFragment() == null)
				{
					url = new URL(protocol, h.getHost(), h.getPort(), file);
					return url;
				}
			}
		}
		catch (URISyntaxException e)
		{
		}
		catch (MalformedURLException e)
		{
		}
		catch (IllegalArgumentException e)
		{
		}
		InetSocketAddress local = exchange.getLocalAddress();
		try
		{
			url = new URL(protocol, local.getHostString(), local.getPort(), file);
		}
		catch (MalformedURLException e)
		{
		}
		return url;
	}

	/**
	 * The query of the URL as it was sent (not decoded), or null when there is none.
	 */
	public String getQueryString()
	{
		return exchange.getRequestURI().getRawQuery();
	}

	public boolean hasQueryString()
	{
		return getQueryString() != null;
	}

	/**
	 * The request's body.
	 */
	public InputStream getInputStream()
	{
		return exchange.getRequestBody();
	}

	/**
	 * A new reply to this request with the given status.
	 */
	public Reply makeReply(int status)
	{
		return new Reply(this, status);
	}
}
