package compaq.OperationalGroup.view;

import compaq.Security.UserSession;
import compaq.Utility.cache.ItemCacheHandler;

/** Handler used to re-constitute the views in the cache.
 * The view cache transforms the UserSession and ViewContext into the
 * correct View entry. */
class viewCacheHandler implements ItemCacheHandler {

	/** transform a ViewContext and a UserSession into a View
	 * @param value ViewContext that is to be expanded into a View.
	 * @param xtra  UserSession from Viewer Selected by user to view
	 * @return newly created View, or the given value if it cannot be transformed
	 */
	public Object transformObject(Object value, Object xtra) {
		try {

			UserSession us = (UserSession)xtra;
			ViewContext vc = (ViewContext)value;
			return  vc.build(us);

		} catch (ClassCastException cce) {

			return value;
		}
	}
}
