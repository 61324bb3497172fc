/*
 * Stand-in for a cookie set by a reply in the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpSetCookie): written as the Set-Cookie header's text.
 */
package compaq.http.www.http;

public class HttpSetCookie
{
	protected String name;
	protected String value;
	/** Seconds, or -1 for a cookie that lasts as long as the browser. */
	protected int maxAge = -1;
	protected String path;

	HttpSetCookie(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public void setMaxAge(int seconds)
	{
		maxAge = seconds;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(name).append('=').append(value);
		if (maxAge >= 0)
			sb.append("; Max-Age=").append(maxAge);
		if (path != null)
			sb.append("; Path=").append(path);
		return sb.toString();
	}
}
