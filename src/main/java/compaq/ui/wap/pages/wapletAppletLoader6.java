/*
 * Writes a centered paragraph with a 600 by 400 applet. The class is the code property looked up
 * for this page identifier with the UIBundle page data, and the archive attribute uses
 * getAppletArchiveString. Fixed send and receive URL params come first, then one param per
 * par/value query pair, then the session id.
 */
package compaq.ui.wap.pages;

public class wapletAppletLoader6 extends compaq.ui.wap.WapObject {
	public compaq.Security.UserClass getUserClass() {
		return compaq.Security.UserClass.getUserClass(
				"USER");
	}	// HTML-escapes a request value for use inside a quoted attribute
	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}	public void processData() {
		// Page data must be a UIBundle, or the cast throws.
		compaq.ui.internationalization.resourcebundles.UIBundle ui = (compaq.ui.internationalization.resourcebundles.UIBundle) getData();
		String pageName = getPageIdentifier();
		String code = compaq.api.wap.wappages.getWapPageProperty(pageName,
				"code", ui);
			// Pairs match by position: the second par takes the second value, and both are
			// escaped.
			HTMLOutput("<p align =\"center\"> ");HTMLOutput("<applet ");HTMLOutput((" code=\"").concat(String.valueOf(code)).concat(String.valueOf("\"")));HTMLOutput(" align=\"baseline\" ");HTMLOutput((" width=\"600\" height=\"400\" archive=\"").concat(String.valueOf(getAppletArchiveString())).concat(String.valueOf("\" codebase=\".\"> ")));HTMLOutput("<PARAM NAME=\"URLsend\" VALUE=\"PostSerializedData\">");HTMLOutput("<PARAM NAME=\"URLreceive\" VALUE=\"GetSerializedData\">");java.lang.String[] params=getQueryStringMultiple("par");java.lang.String[] values=getQueryStringMultiple("value");for(int x=0;x<params.length;x++){HTMLOutput(("<param name=\"").concat(escapeAttribute(params[x])).concat(String.valueOf("\" value=\"")).concat(escapeAttribute(values[x])).concat(String.valueOf("\">")));}HTMLOutput(("<param name=\"SessionId\" value=\"").concat(String.valueOf(getUserSession().getId())).concat(String.valueOf("\">")));HTMLOutput("</applet>");HTMLOutput("</p>");}
}
