/*
 * Stand-in for the exception of the renamed W3C Jigsaw 1.0 Base64 decoder
 * (compaq.http.tools.codec.Base64FormatException): the text is not valid Base64.
 */
package compaq.http.tools.codec;

public class Base64FormatException extends Exception
{
	public Base64FormatException(String msg)
	{
		super(msg);
	}
}
