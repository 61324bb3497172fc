package compaq.OperationalGroup.components;

import compaq.Security.UserSession;
import compaq.Utility.cache.ItemCacheHandler;
import compaq.datamodel.WbemListModel;

/**
 * Streams a cached broadcast datamodel to a user session.
 */
class broadcastCacheHandler implements ItemCacheHandler {
	public Object transformObject(Object value, Object xtra) {
		try	{
			// If either argument has the wrong type, the value is returned unchanged and nothing
			// is streamed.
			UserSession session = (UserSession)xtra;	// get the usersession to process
			WbemListModel vc = (WbemListModel)value;	// get the model that will ship in voluminous quantities
			System.out.println("Sending broadcast datamodel "+session);
			// The model itself is returned after streaming starts.
			vc.streamingToSession(xtra);
			return vc;
		} catch (ClassCastException cce) {
			return value;	// just return the value unchanged
		}
	}
}
