/*
 * Stand-in for the Cookie header of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpCookieList): the cookies a request carries.
 */
package compaq.http.www.http;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class HttpCookieList
{
	protected Vector cookies = new Vector();

	/**
	 * Reads the Cookie headers, e.g. "a=1; b="2"". Quotes around a value are taken off;
	 * a part without '=' is skipped.
	 */
	public HttpCookieList(List headers)
	{
		for (int i = 0; i < headers.size(); i++)
		{
			StringTokenizer st = new StringTokenizer((String) headers.get(i), ";");
			while (st.hasMoreTokens())
			{
				String part = st.nextToken().trim();
				int eq = part.indexOf('=');
				if (eq <= 0)
					continue;
				String value = part.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
					value = value.substring(1, value.length() - 1);
				cookies.addElement(new HttpCookie(part.substring(0, eq).trim(), value));
			}
		}
	}

	public HttpCookie[] getCookies()
	{
		HttpCookie all[] = new HttpCookie[cookies.size()];
		cookies.copyInto(all);
		return all;
	}
}
