/*
 * Stand-in for the client manager of the renamed W3C Jigsaw 1.0 HTTP client
 * (compaq.http.www.protocol.http.HttpManager): makes requests and runs them through the
 * JDK's java.net.HttpURLConnection.
 */
package compaq.http.www.protocol.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class HttpManager
{
	/** Connect and read time-out, in milliseconds. */
	static final int TIMEOUT = 60000;

	static HttpManager manager = new HttpManager();

	public static HttpManager getManager()
	{
		return manager;
	}

	public Request createRequest()
	{
		return new Request();
	}

	/**
	 * Sends the request and reads the whole reply. Redirections are not followed: the
	 * reply is what the server said. Any status comes back as a Reply; a failure to
	 * connect or to exchange the request throws HttpException.
	 */
	public Reply runRequest(Request request)
		throws HttpException
	{
		if (request.url == null)
		{
			throw new HttpException("No URL set for the request");
		}
		HttpURLConnection con = null;
		try
		{
			URLConnection c = request.url.openConnection();
			if (!(c instanceof HttpURLConnection))
			{
				throw new HttpException("Not an HTTP URL: " + request.url);
			}
			con = (HttpURLConnection) c;
			con.setRequestMethod(request.method);
			con.setInstanceFollowRedirects(false);
			con.setUseCaches(false);
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			for (int i = 0; i < request.headers.size(); i += 2)
			{
				con.setRequestProperty((String) request.headers.elementAt(i),
					(String) request.headers.elementAt(i + 1));
			}
			boolean sendBody = request.body != null && !request.method.equals("GET")
				&& !request.method.equals("HEAD");
			if (sendBody)
			{
				con.setDoOutput(true);
				if (request.contentLength >= 0)
				{
					con.setFixedLengthStreamingMode(request.contentLength);
				}
				OutputStream out = con.getOutputStream();
				copy(request.body, out, request.contentLength);
				out.close();
			}
			int status = con.getResponseCode();
			if (status < 0)
			{
				throw new HttpException("Not a valid HTTP reply from " + request.url);
			}
			InputStream in;
			try
			{
				in = con.getInputStream();
			}
			catch (IOException e)
			{
				in = con.getErrorStream();
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null)
			{
				copy(in, body, -1);
				in.close();
			}
			return new Reply(status, body.toByteArray());
		}
		catch (IOException e)
		{
			throw new HttpException(request.url + ": " + e);
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}
	}

	/**
	 * Copies the stream, up to max bytes when max is not negative.
	 */
	private static void copy(InputStream in, OutputStream out, int max)
		throws IOException
	{
		byte buf[] = new byte[4096];
		int left = max;
		while (max < 0 || left > 0)
		{
			int n = in.read(buf, 0, (max < 0 || left > buf.length) ? buf.length : left);
			if (n < 0)
			{
				break;
			}
			out.write(buf, 0, n);
			left -= n;
		}
	}
}
