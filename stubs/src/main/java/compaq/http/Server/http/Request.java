/*
 * Stand-in for the server-side request of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.Request): wraps one exchange of the JDK's
 * com.sun.net.httpserver (its method, URL, query, headers and body), with the resource it
 * is for and the state the filters and resources attach to it.
 */
package compaq.http.Server.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import compaq.http.Server.resources.HTTPResource;
import compaq.http.www.http.HttpCookieList;
import compaq.http.www.http.HttpCredential;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

public class Request
{
	protected HttpExchange exchange;
	protected URL url;
	protected HTTPResource target;
	protected Hashtable state = new Hashtable();

	/**
	 * A request with a query has it as its state "query".
	 */
	public Request(HttpExchange exchange)
	{
		this.exchange = exchange;
		if (getQueryString() != null)
		{
			state.put("query", getQueryString());
		}
	}

	/**
	 * The host the request came from.
	 */
	public Client getClient()
	{
		return new Client(exchange.getRemoteAddress().getAddress());
	}

	public HTTPResource getTargetResource()
	{
		return target;
	}

	/**
	 * Set by the server once the lookup has found the resource.
	 */
	public void setTargetResource(HTTPResource target)
	{
		this.target = target;
	}

	public void setState(String name, Object value)
	{
		state.put(name, value);
	}

	/**
	 * The state of that name, or null.
	 */
	public Object getState(String name)
	{
		return state.get(name);
	}

	public boolean hasState(String name)
	{
		return state.containsKey(name);
	}

	/**
	 * The cookies the request carries, or null when it has no Cookie header.
	 */
	public HttpCookieList getCookie()
	{
		List headers = exchange.getRequestHeaders().get("Cookie");
		return (headers == null) ? null : new HttpCookieList(headers);
	}

	/**
	 * True when the request is made to a proxy: its request line holds a whole URL.
	 */
	public boolean isProxy()
	{
		return exchange.getRequestURI().isAbsolute();
	}

	public boolean hasAuthorization()
	{
		return exchange.getRequestHeaders().getFirst("Authorization") != null;
	}

	/**
	 * The Authorization header's credentials, or null.
	 */
	public HttpCredential getAuthorization()
	{
		String h = exchange.getRequestHeaders().getFirst("Authorization");
		return (h == null) ? null : new HttpCredential(h);
	}

	public boolean hasProxyAuthorization()
	{
		return exchange.getRequestHeaders().getFirst("Proxy-Authorization") != null;
	}

	/**
	 * The Proxy-Authorization header's credentials, or null.
	 */
	public HttpCredential getProxyAuthorization()
	{
		String h = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
		return (h == null) ? null : new HttpCredential(h);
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
					// Parsed against the root: the query starts at the first "?" (the four-argument
					// constructor would split at the last, as in ?par=URL&value=Page?x=y).
					url = new URL(new URL(protocol, h.getHost(), h.getPort(), "/"), file);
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
			url = new URL(new URL(protocol, local.getHostString(), local.getPort(), "/"), file);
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
