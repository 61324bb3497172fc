/*
 * Stand-in for the Cache-Control value of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpCacheControl): the directives, written as the header's text.
 */
package compaq.http.www.http;

public class HttpCacheControl
{
	protected boolean noCache = false;

	HttpCacheControl()
	{
	}

	public void setNoCache()
	{
		noCache = true;
	}

	public String toString()
	{
		return noCache ? "no-cache" : "";
	}
}
