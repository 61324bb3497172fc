/*
 * Expands the globalsetting server-side include command into the values of the global settings it
 * names, joined with no separator, and sends them as the reply content.
 */
package compaq.database;

import compaq.Utility.ArrayDictionary;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.ssi.BasicCommand;
import compaq.http.Server.ssi.SSIResource;

import java.util.Dictionary;

public class GlobalSettingsSSI extends BasicCommand {

	// Internal access for name of command
	private static final String NAME = "globalsetting";

	public Reply execute(SSIResource resource, Request request, ArrayDictionary parameters, Dictionary variables) {
		Reply reply = resource.createCommandReply(request, 200);
		StringBuffer sb = new StringBuffer();
		// Walks the parameter slots in order and stops at capacity or at the first empty key. Each
		// parameter's value, not its name, is the setting key, so param is read but never used. A
		// setting that is not defined adds nothing.
		for (int i = 0; (i < parameters.capacity()) && (parameters.keyAt(i) != null); i++) {
			String param = (String) parameters.keyAt(i);
			String key = (String) parameters.elementAt(i);
			String value = GlobalSettings.getProperty(key, null);
			if (value != null) sb.append(value);
		}
		reply.setContent(sb.toString());
		handleSimpleIMS(request, reply);
		return reply;
	}

	public String getName() {
		// Return the name of this ssi command
		return NAME;
	}

	public String getValue(Dictionary variables, String variable) {
		return "null";
	}
}
