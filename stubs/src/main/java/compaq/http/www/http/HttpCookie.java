/*
 * Stand-in for a cookie of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpCookie): a name and value the client sent back.
 */
package compaq.http.www.http;

public class HttpCookie
{
	protected String name;
	protected String value;

	HttpCookie(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
