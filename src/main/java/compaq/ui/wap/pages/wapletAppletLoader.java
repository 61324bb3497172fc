/*
 * Writes an applet tag whose class comes from the code query parameter. It adds fixed send and
 * receive URL params, then one param per par/value query pair matched by index, then the session
 * id. Request values are attribute-escaped.
 */
package compaq.ui.wap.pages;

public class wapletAppletLoader extends compaq.ui.wap.WapObject {
	public compaq.Security.UserClass getUserClass() {
		return compaq.Security.UserClass.getUserClass(
				"USER");
	}	// HTML-escapes a request value for use inside a quoted attribute
	/**
	 * Null becomes the text null, and & is replaced first so later entities are not escaped twice;
	 * for example, "a<b" gives a&lt;b.
	 */
	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}	public void processData() {HTMLOutput("<applet ");HTMLOutput((" code=\"").concat(escapeAttribute(getQueryString("code"))).concat(String.valueOf("\"")));HTMLOutput(" align=\"baseline\" ");HTMLOutput(" width=\"100\" height=\"100\" codebase=\"\\ui\"> ");HTMLOutput("<PARAM NAME=\"URLsend\" VALUE=\"PostSerializedData\">");HTMLOutput("<PARAM NAME=\"URLreceive\" VALUE=\"GetSerializedData\">");java.lang.String[] params=getQueryStringMultiple("par");java.lang.String[] values=getQueryStringMultiple("value");for(int x=0;x<params.length;x++){HTMLOutput(("<param name=\"").concat(escapeAttribute(params[x])).concat(String.valueOf("\" value=\"")).concat(escapeAttribute(values[x])).concat(String.valueOf("\">")));}HTMLOutput(("<param name=\"SessionId\" value=\"").concat(String.valueOf(getUserSession().getId())).concat(String.valueOf("\">")));HTMLOutput("</applet>");}
}
