/*
 * Stand-in for the exception of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.http.HTTPException): a resource throws it with the reply (an error
 * page) that the server is to send instead of a normal answer.
 */
package compaq.http.Server.http;

public class HTTPException extends Exception
{
	protected Reply reply;

	public HTTPException(Reply reply)
	{
		super("HTTP status " + reply.status);
		this.reply = reply;
	}

	public Reply getReply()
	{
		return reply;
	}
}
