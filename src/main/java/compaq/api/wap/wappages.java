/*
 * Stores and reads per-language page properties in the "wapPages" resource bundle.
 */
package compaq.api.wap;

import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;

public class wappages {
	
	public static boolean setWapPageProperty(String pageName, String propertyName, String language, String val) {
		return ApiUtility.addResourceString("wapPages", pageName, propertyName, language, val, null );
	}
	
	public static UIBundle getWapPageUIBundle(String lang) {
		return ApiUtility.getResourceClassBundle("wapPages", lang);
	}
	
	public static String getWapPageProperty(String pageName, String propertyName, UIBundle uibun) {
		// A null bundle falls back to English; page "home" and property "title" give key
		// "wapPages_home_title".
		if ( uibun == null)  uibun = getWapPageUIBundle("en");
		return uibun.getString("wapPages"+"_"+pageName+"_"+propertyName);
	}
}
