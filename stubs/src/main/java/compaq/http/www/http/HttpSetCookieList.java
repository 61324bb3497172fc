/*
 * Stand-in for the Set-Cookie headers of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpSetCookieList): the cookies a reply sets, one header each.
 */
package compaq.http.www.http;

import java.util.Vector;

public class HttpSetCookieList
{
	protected Vector cookies = new Vector();

	HttpSetCookieList(HttpSetCookie cookies[])
	{
		if (cookies != null)
		{
			for (int i = 0; i < cookies.length; i++)
				this.cookies.addElement(cookies[i]);
		}
	}

	/**
	 * Adds a cookie, replacing an earlier one of the same name, and returns it for its
	 * age and path to be set.
	 */
	public HttpSetCookie addSetCookie(String name, String value)
	{
		HttpSetCookie cookie = new HttpSetCookie(name, value);
		for (int i = 0; i < cookies.size(); i++)
		{
			if (((HttpSetCookie) cookies.elementAt(i)).name.equals(name))
			{
				cookies.setElementAt(cookie, i);
				return cookie;
			}
		}
		cookies.addElement(cookie);
		return cookie;
	}

	public HttpSetCookie[] getSetCookies()
	{
		HttpSetCookie all[] = new HttpSetCookie[cookies.size()];
		cookies.copyInto(all);
		return all;
	}
}
