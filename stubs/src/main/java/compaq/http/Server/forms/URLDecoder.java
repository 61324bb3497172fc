/*
 * Stand-in for the form decoder of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.forms.URLDecoder): decodes application/x-www-form-urlencoded data,
 * handing the '+' and %XX decoding on to java.net.URLDecoder.
 */
package compaq.http.Server.forms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads name=value pairs separated by '&amp;' from a stream. The bytes are taken as
 * ISO-8859-1, one byte to a character. Values are kept as they come: a body that ends with
 * a newline leaves it on its last value. With override set, a repeated name keeps only its
 * last value; without it, every value of a repeated name is kept.
 */
public class URLDecoder
{
	/**
	 * One decoded pair, as it came in.
	 */
	public static class URLElement
	{
		public String key;
		public String value;

		URLElement(String key, String value)
		{
			this.key = key;
			this.value = value;
		}
	}

	protected InputStream in;
	protected boolean override;
	/** Name to the Vector of its values. */
	protected Hashtable values = new Hashtable();
	/** The names, in the order they first came. */
	protected Vector names = new Vector();
	/** Every pair (URLElement), in the order it came. */
	protected Vector elements = new Vector();

	public URLDecoder(InputStream in, boolean override)
	{
		this.in = in;
		this.override = override;
	}

	/**
	 * Reads the stream to its end and decodes it. Empty pairs are skipped; a name without
	 * '=' gets the empty value.
	 */
	public void parse()
		throws URLDecoderException, IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte b[] = new byte[4096];
		int n;
		while ((n = in.read(b)) >= 0)
		{
			buf.write(b, 0, n);
		}
		String data = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
		int start = 0;
		while (start < data.length())
		{
			int end = data.indexOf('&', start);
			if (end < 0)
			{
				end = data.length();
			}
			String pair = data.substring(start, end);
			if (pair.length() > 0)
			{
				int eq = pair.indexOf('=');
				if (eq < 0)
				{
					addVariable(decode(pair), "");
				}
				else
				{
					addVariable(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
			start = end + 1;
		}
	}

	protected String decode(String s)
		throws URLDecoderException
	{
		try
		{
			return java.net.URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
		}
		catch (IllegalArgumentException e)
		{
			throw new URLDecoderException("Invalid form data: " + e.getMessage());
		}
	}

	/**
	 * Adds one pair, as parse does for each pair it reads.
	 */
	public void addVariable(String name, String value)
	{
		elements.addElement(new URLElement(name, value));
		Vector v = (Vector) values.get(name);
		if (v == null)
		{
			v = new Vector();
			values.put(name, v);
			names.addElement(name);
		}
		else if (override)
		{
			v.removeAllElements();
		}
		v.addElement(value);
	}

	/**
	 * The names, each once, in the order they first came.
	 */
	public Enumeration keys()
	{
		return names.elements();
	}

	/**
	 * The value of a name, or null when the name is absent or has several values.
	 */
	public String getValue(String name)
	{
		Vector v = (Vector) values.get(name);
		if (v == null || v.size() != 1)
		{
			return null;
		}
		return (String) v.elementAt(0);
	}

	/**
	 * Every value of a name, in the order they came; {null} when the name is absent.
	 */
	public String[] getMultipleValues(String name)
	{
		Vector v = (Vector) values.get(name);
		if (v == null)
		{
			return new String[] { null };
		}
		String all[] = new String[v.size()];
		v.copyInto(all);
		return all;
	}

	/**
	 * Every pair as a URLElement, in the order it came, repeated names included.
	 */
	public Enumeration orderedValues()
	{
		return elements.elements();
	}
}
