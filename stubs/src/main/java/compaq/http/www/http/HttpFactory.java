/*
 * Stand-in for the header factory of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpFactory): makes the header values a resource sets on a reply.
 */
package compaq.http.www.http;

public class HttpFactory
{
	public static HttpChallenge makeChallenge(String scheme)
	{
		return new HttpChallenge(scheme);
	}

	public static HttpSetCookieList makeSetCookieList(HttpSetCookie cookies[])
	{
		return new HttpSetCookieList(cookies);
	}

	public static HttpCacheControl makeCacheControl()
	{
		return new HttpCacheControl();
	}

	public static HttpTokenList makeStringList(String tokens[])
	{
		return new HttpTokenList(tokens);
	}
}
