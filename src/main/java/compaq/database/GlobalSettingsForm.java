/*
 * Writes every submitted form field into GlobalSettings through setProperty, which fires a change
 * event and saves the settings file once per key, then answers 200 with a short HTML confirmation
 * page.
 */
package compaq.database;

import compaq.http.Server.forms.PostableResource;
import compaq.http.Server.forms.URLDecoder;
import compaq.http.Server.html.HtmlGenerator;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

import java.util.Enumeration;

public class GlobalSettingsForm extends PostableResource {

	public Reply handle(Request request, URLDecoder data) throws HTTPException {

		for (Enumeration keys = data.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			String value = data.getValue(key);
			// If getValue yields null for a key, setProperty removes that setting instead of
			// storing it.
			GlobalSettings.setProperty(key, value);
		}
		Reply reply = request.makeReply(200);
		HtmlGenerator g = new HtmlGenerator("Update successful");
		g.append("Update successful");
		reply.setStream(g);
		return reply;
	}
}
