/*
 * Stand-in for the server handler of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.daemon.ServerHandler): one web server, handing HTTP on to the JDK's
 * com.sun.net.httpserver. Its settings (config/httpd.props) give the port and the URL map:
 *
 *   port=8280
 *   index=name
 *   /name=resource.class attribute=value ...
 *
 * Each "/name" entry is a resource (an HTTPResource with a no-argument constructor) under
 * the root, its attributes set by name (see Resource.initialize). A request is answered by
 * the resource its path leads to (404 when none), "/" by the one "index" names: the global
 * filters (see FilteredResource) run before and after it, an HTTPException's reply stands
 * for the resource's, and any other failure gives 500.
 */
package compaq.http.Server.daemon;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.LookupResult;
import compaq.http.Server.http.LookupState;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.DirectoryResource;
import compaq.http.Server.resources.FilteredResource;
import compaq.http.Server.resources.HTTPResource;
import compaq.http.Server.resources.ResourceFilter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerHandler implements HttpHandler
{
	/** Seconds a shutdown waits for the requests being answered. */
	static final int SHUTDOWN_WAIT = 2;

	protected String name;
	protected int port;
	protected DirectoryResource root;
	protected HttpServer server;
	protected ExecutorService threads;

	/**
	 * Builds the root and the resources of the URL map; an entry whose class can't be made
	 * is reported and left out.
	 */
	ServerHandler(String name, Properties props)
		throws IOException
	{
		this.name = name;
		try
		{
			port = Integer.parseInt(props.getProperty("port", "").trim());
		}
		catch (NumberFormatException e)
		{
			throw new IOException("config/httpd.props: no valid port");
		}
		root = new DirectoryResource();
		Hashtable defs = new Hashtable();
		defs.put("identifier", "");
		defs.put("url", "/");
		defs.put("context", this);
		if (props.getProperty("index") != null)
			defs.put("index", props.getProperty("index").trim());
		root.initialize(defs);
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			if (key.startsWith("/") && key.length() > 1)
			{
				addResource(key.substring(1), props.getProperty(key));
			}
		}
	}

	protected void addResource(String id, String entry)
	{
		StringTokenizer st = new StringTokenizer(entry);
		if (!st.hasMoreTokens())
			return;
		String cls = st.nextToken();
		try
		{
			HTTPResource resource = (HTTPResource) Class.forName(cls).newInstance();
			Hashtable defs = new Hashtable();
			defs.put("identifier", id);
			defs.put("context", this);
			defs.put("url", (resource instanceof DirectoryResource) ? "/" + id + "/" : "/" + id);
			while (st.hasMoreTokens())
			{
				String attr = st.nextToken();
				int eq = attr.indexOf('=');
				if (eq > 0)
					defs.put(attr.substring(0, eq), attr.substring(eq + 1));
			}
			resource.initialize(defs);
			if (resource instanceof DirectoryResource && !((DirectoryResource) resource).verify())
				System.out.println("ServerHandler: /" + id + ": no such folder");
			root.addResource(resource);
		}
		catch (Exception e)
		{
			System.out.println("ServerHandler: /" + id + " left out: " + e);
		}
	}

	/**
	 * Starts listening on the port.
	 */
	void start()
		throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(port), 50);
		server.createContext("/", this);
		threads = Executors.newCachedThreadPool();
		server.setExecutor(threads);
		server.start();
		System.out.println("Web server " + name + " listening on port " + port);
	}

	/**
	 * Stops listening, and ends once the requests being answered are done (or after a
	 * few seconds).
	 */
	public void shutdown()
	{
		server.stop(SHUTDOWN_WAIT);
		threads.shutdown();
	}

	public void handle(HttpExchange exchange)
		throws IOException
	{
		Request request = new Request(exchange);
		Reply reply;
		try
		{
			reply = answer(request);
		}
		catch (HTTPException e)
		{
			reply = e.getReply();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply = request.makeReply(500);
			reply.setContent("<html><body><h1>Internal Server Error</h1></body></html>");
		}
		reply.send();
	}

	protected Reply answer(Request request)
		throws HTTPException
	{
		LookupResult lr = new LookupResult();
		root.lookup(new LookupState(request), lr);
		HTTPResource target = lr.getTarget();
		if (target == null)
		{
			Reply reply = request.makeReply(404);
			reply.setContent("<html><body><h1>Not Found</h1></body></html>");
			return reply;
		}
		request.setTargetResource(target);
		ResourceFilter filters[] = FilteredResource.getGlobalFilters();
		for (int i = 0; i < filters.length; i++)
		{
			Reply reply = filters[i].ingoingFilter(request, filters, i);
			if (reply != null)
				return reply;
		}
		Reply reply = target.perform(request);
		for (int i = filters.length - 1; i >= 0; i--)
		{
			Reply r = filters[i].outgoingFilter(request, reply);
			if (r != null)
				reply = r;
		}
		return reply;
	}
}
