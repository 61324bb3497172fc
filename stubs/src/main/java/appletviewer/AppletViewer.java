/*
 * Stand-in for the browser's Java plug-in (and the JDK's appletviewer, gone since JDK 11), which
 * ran the applets of the pages: it fetches each page with the user's Basic credentials, keeping
 * the session cookie the server sets in one cookie store for the whole run, reads the page's
 * <applet> tags and runs each applet in an AppletFrame. All applets of one run share this JVM,
 * as they shared the browser's.
 *
 * Usage: AppletViewer <page URL> <user> <password> [<page URL> ...]
 */
package appletviewer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer
{
	static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.out.println("Usage: AppletViewer <page URL> <user> <password> [<page URL> ...]");
			System.exit(2);
		}
		CookieHandler.setDefault(new CookieManager());
		String credentials = "Basic " + Base64.getEncoder().encodeToString((args[1] + ":" + args[2]).getBytes("ISO-8859-1"));
		for (int i = 0; i < args.length; i++)
		{
			if (i == 1 || i == 2)
				continue;
			URL page = new URL(quote(args[i]));
			Vector applets = readApplets(page, fetch(page, credentials));
			if (applets.size() == 0)
				System.out.println("No applet in " + page);
			for (int a = 0; a < applets.size(); a++)
				AppletFrame.open(page, (Hashtable)applets.elementAt(a));
		}
	}

	/**
	 * The URL with the characters a URI can't hold ("|" of the query pages' category names,
	 * spaces) percent-encoded, as the web server takes only URIs.
	 */
	static String quote(String url)
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < url.length(); i++)
		{
			char c = url.charAt(i);
			if (c <= ' ' || "|\"<>^`{}\\".indexOf(c) >= 0)
				b.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
			else
				b.append(c);
		}
		return b.toString();
	}

	/**
	 * The page's text, fetched with the credentials; the session cookie of the reply goes into
	 * the default cookie store, where the applets' own connections find it.
	 */
	static String fetch(URL page, String credentials) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection)page.openConnection();
		c.setRequestProperty("Authorization", credentials);
		if (c.getResponseCode() != 200)
			throw new Exception(page + ": " + c.getResponseCode() + " " + c.getResponseMessage());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toString("ISO-8859-1");
	}

	/**
	 * One table per <applet> tag of the page: its attributes, and its <param>s under "param." and
	 * their names, all names in lower case (a browser matches them in any case).
	 */
	static Vector readApplets(URL page, String html)
	{
		Vector applets = new Vector();
		Matcher m = APPLET.matcher(html);
		while (m.find())
		{
			Hashtable tag = attributes(m.group(1));
			Matcher p = PARAM.matcher(m.group(2));
			while (p.find())
			{
				Hashtable param = attributes(p.group(1));
				if (param.get("name") != null)
					tag.put("param." + ((String)param.get("name")).toLowerCase(), param.get("value") == null ? "" : param.get("value"));
			}
			applets.addElement(tag);
		}
		return applets;
	}

	static Hashtable attributes(String text)
	{
		Hashtable h = new Hashtable();
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find())
		{
			String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
			h.put(m.group(1).toLowerCase(), unescape(value));
		}
		return h;
	}

	static String unescape(String s)
	{
		return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
