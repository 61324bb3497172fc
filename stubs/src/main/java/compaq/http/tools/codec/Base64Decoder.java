/*
 * Stand-in for the Base64 decoder of the renamed W3C Jigsaw 1.0 tools
 * (compaq.http.tools.codec.Base64Decoder), handing the work on to java.util.Base64.
 */
package compaq.http.tools.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Decoder
{
	protected String encoded;

	public Base64Decoder(String encoded)
	{
		this.encoded = encoded;
	}

	/**
	 * The decoded bytes as text, one byte to a character (ISO-8859-1).
	 */
	public String processString()
		throws Base64FormatException
	{
		if (encoded == null)
		{
			throw new Base64FormatException("No Base64 text");
		}
		try
		{
			return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.ISO_8859_1);
		}
		catch (IllegalArgumentException e)
		{
			throw new Base64FormatException(e.getMessage());
		}
	}
}
