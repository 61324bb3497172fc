/*
 * Stand-in for the HTTP message of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpMessage): the indexes of the headers a reply sets by index
 * (Reply.setHeaderValue).
 */
package compaq.http.www.http;

public class HttpMessage
{
	public static final int H_CACHE_CONTROL = 0;
	public static final int H_PRAGMA = 1;
}
