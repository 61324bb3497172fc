/*
 * Stand-in for the form decoder's exception of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.forms.URLDecoderException): thrown when form data is not valid
 * application/x-www-form-urlencoded text.
 */
package compaq.http.Server.forms;

public class URLDecoderException extends Exception
{
	public URLDecoderException(String msg)
	{
		super(msg);
	}
}
