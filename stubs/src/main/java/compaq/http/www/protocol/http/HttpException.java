/*
 * Stand-in for the client exception of the renamed W3C Jigsaw 1.0 HTTP client
 * (compaq.http.www.protocol.http.HttpException): a request could not be run (no
 * connection, a broken exchange, a method the client does not know).
 */
package compaq.http.www.protocol.http;

public class HttpException extends Exception
{
	public HttpException(String msg)
	{
		super(msg);
	}
}
