/*
 * Stand-in for the MIME type of the renamed W3C Jigsaw 1.0 HTTP/MIME layer
 * (compaq.http.www.mime.MimeType): a type and a subtype, written as "type/subtype".
 */
package compaq.http.www.mime;

public class MimeType
{
	public static MimeType TEXT_HTML = new MimeType("text", "html");
	public static MimeType APPLICATION_X_WWW_FORM_URLENCODED =
		new MimeType("application", "x-www-form-urlencoded");

	protected String type;
	protected String subtype;

	public MimeType(String type, String subtype)
	{
		this.type = type;
		this.subtype = subtype;
	}

	public String toString()
	{
		return type + "/" + subtype;
	}
}
