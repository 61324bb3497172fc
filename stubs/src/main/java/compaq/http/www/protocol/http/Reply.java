/*
 * Stand-in for the client-side reply of the renamed W3C Jigsaw 1.0 HTTP client
 * (compaq.http.www.protocol.http.Reply): the status and the body that
 * HttpManager.runRequest received through java.net.HttpURLConnection.
 */
package compaq.http.www.protocol.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Reply
{
	protected int status;
	/** The whole body, read when the reply came. */
	protected byte body[];

	Reply(int status, byte body[])
	{
		this.status = status;
		this.body = body;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * The body; it is held in full, so available() tells all that is left.
	 */
	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(body);
	}
}
