/*
 * Stand-in for the Insight web agent of the managed device: the HTTP server on port 2301 of a
 * managed server, here on 127.0.0.1 only. It answers what the program sends it:
 *   POST /Proxy/Version (HTTP discovery): 200 and the agent's version;
 *   GET /Proxy/StatusReport (the management module links): a line "ISAPIExtension=/<name>" for
 *     each of its modules, followed by "Hidden=Yes" for one that is not to be linked;
 *   POST /webagent/blank.tpl (the Set and Remove Disk Thresholds tasks): the form's DISKSPACE and
 *     INDEX name a threshold; with CRITICAL its values are set, without it the threshold is removed;
 *   GET / (the device home page) and any page under /webagent or /dmiagent (the agent proxies ask
 *     for /<agent>/remote/<page> with the headers INSIGHT_MACHINE, INSIGHT_COMMUNITY and
 *     INSIGHT_DEVICE): an HTML page naming the page and the device it is for; the home page and
 *     the web agent's pages list the disk thresholds set.
 * What is set is kept while the agent runs.
 *
 * Usage: WebAgent (from the repository root, java stubs/src/main/java/webagent/WebAgent.java runs
 * it without a build)
 */
package webagent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class WebAgent
{
	static final String VERSION = "1.0";

	/** The management modules: name, and whether the status report hides it. */
	static final Object[][] MODULES = { { "webagent", Boolean.FALSE }, { "dmiagent", Boolean.FALSE }, { "Proxy", Boolean.TRUE } };

	/** The disk thresholds set, "DISKSPACE=<n>&INDEX=<n>" to their other fields. */
	static final Map thresholds = new LinkedHashMap();

	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 2301), 10);
		server.createContext("/", WebAgent::answer);
		server.start();
		System.out.println("Web agent on 127.0.0.1:2301");
	}

	static void answer(HttpExchange x) throws IOException
	{
		String path = x.getRequestURI().getRawPath();
		String body = new String(x.getRequestBody().readAllBytes(), "ISO-8859-1");
		String reply = null;
		if (path.equals("/Proxy/Version"))
			reply = "Version=" + VERSION + "\r\n";
		else if (path.equals("/Proxy/StatusReport"))
		{
			reply = "";
			for (int i = 0; i < MODULES.length; i++)
				reply += "ISAPIExtension=/" + MODULES[i][0] + "\r\n" + (MODULES[i][1] == Boolean.TRUE ? "Hidden=Yes\r\n" : "");
		}
		else if (path.equals("/webagent/blank.tpl") && x.getRequestMethod().equals("POST"))
		{
			setThreshold(body);
			reply = "<html><body></body></html>";
		}
		else if (path.equals("/") || path.startsWith("/webagent") || path.startsWith("/dmiagent"))
			reply = page(x, path);
		byte[] b = reply == null ? new byte[0] : reply.getBytes("ISO-8859-1");
		x.getResponseHeaders().set("Content-Type", path.startsWith("/Proxy/") ? "text/plain" : "text/html");
		x.sendResponseHeaders(reply == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		System.out.println("Web agent: " + x.getRequestMethod() + " " + path + " " + (reply == null ? 404 : 200));
		x.getResponseBody().write(b);
		x.close();
	}

	static synchronized void setThreshold(String form) throws IOException
	{
		Map fields = new LinkedHashMap();
		StringTokenizer stok = new StringTokenizer(form.trim(), "&");
		while (stok.hasMoreTokens())
		{
			String field = stok.nextToken();
			int eq = field.indexOf('=');
			if (eq > 0)
				fields.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "ISO-8859-1"));
		}
		String key = "DISKSPACE=" + fields.remove("DISKSPACE") + "&INDEX=" + fields.remove("INDEX");
		fields.remove("STATUS");
		if (fields.containsKey("CRITICAL"))
			thresholds.put(key, fields);
		else
			thresholds.remove(key);
	}

	static synchronized String page(HttpExchange x, String path)
	{
		String query = x.getRequestURI().getRawQuery();
		String page = path + (query == null ? "" : "?" + query);
		String html = "<html><head><title>Web agent " + page + "</title></head><body><h1>" + page + "</h1>\n";
		String machine = x.getRequestHeaders().getFirst("INSIGHT_MACHINE");
		if (machine != null)
			html += "<p>Device " + machine + ", community " + x.getRequestHeaders().getFirst("INSIGHT_COMMUNITY") + ", "
				+ x.getRequestHeaders().getFirst("INSIGHT_DEVICE") + "</p>\n";
		if (!path.startsWith("/dmiagent"))
		{
			html += "<p>Disk thresholds:</p><ul>\n";
			for (Iterator i = thresholds.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry) i.next();
				html += "<li>" + e.getKey() + " " + e.getValue() + "</li>\n";
			}
			html += "</ul>\n";
		}
		return html + "</body></html>\n";
	}
}
