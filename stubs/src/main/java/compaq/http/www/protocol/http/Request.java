/*
 * Stand-in for the client-side request of the renamed W3C Jigsaw 1.0 HTTP client
 * (compaq.http.www.protocol.http.Request): the method, URL, headers and body that
 * HttpManager.runRequest sends through java.net.HttpURLConnection.
 */
package compaq.http.www.protocol.http;

import compaq.http.www.mime.MimeType;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class Request
{
	protected String method = "GET";
	protected URL url;
	/** Header names and values, in pairs. */
	protected Vector headers = new Vector();
	protected int contentLength = -1;
	/** The source of the body, or null. */
	protected InputStream body;

	Request()
	{
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setURL(URL url)
	{
		this.url = url;
	}

	/**
	 * Sets a header, replacing an earlier value of the same name.
	 */
	public void setValue(String name, String value)
	{
		for (int i = 0; i < headers.size(); i += 2)
		{
			if (((String) headers.elementAt(i)).equalsIgnoreCase(name))
			{
				headers.setElementAt(value, i + 1);
				return;
			}
		}
		headers.addElement(name);
		headers.addElement(value);
	}

	public void setContentType(MimeType type)
	{
		setValue("Content-Type", type.toString());
	}

	/**
	 * Sets the Content-Encoding header to the given encodings.
	 */
	public void setContentEncoding(String encodings[])
	{
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < encodings.length; i++)
		{
			if (i > 0)
				value.append(", ");
			value.append(encodings[i]);
		}
		setValue("Content-Encoding", value.toString());
	}

	/**
	 * The number of body bytes to send; exactly that many are read from the body stream.
	 */
	public void setContentLength(int length)
	{
		contentLength = length;
	}

	/**
	 * Sets the stream the body is read from. GET and HEAD requests send no body.
	 */
	public void setOutputStream(InputStream in)
	{
		body = in;
	}
}
