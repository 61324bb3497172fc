/*
 * Builds the bundle of every value of one resource class in one language, and is used as the
 * loader of ApiUtility's class-level cache. The key is split into class and language, and the
 * class is turned into an id through ApiUtility's map. Short and long values are then read in two
 * queries into one table keyed by class, subclass and identifier. The identifier ids in each row
 * are turned back into names through the reverse identifier map.
 */
package compaq.api;

import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
  * this class is used by the item cacher to get data based on a resource class
  */
class ResourceClassBundleLoader implements CachedItemLoader
{

public ResourceClassBundleLoader() {
}


/**
 * The key is split at its last underscore, so menu_main_en gives the class menu_main and the
 * language en.
 */
public Object get(Object obj) {
	String Strkey = (String)obj;
	int pos = Strkey.lastIndexOf("_");
	String resourceClass = Strkey.substring(0, pos);
	String language = Strkey.substring(pos+1);

	Integer iResClassId = (Integer) ApiUtility.hashResourceClasses.get(resourceClass);
	// An unknown class yields null without touching the database.
	if (iResClassId == null)
		return null;

	Connection c = null;
	Statement stmt = null;
	ResultSet rs = null;

	try {

/* get the plain ol' small string values first */
		c = DatabaseManager.theDatabase.getConnection("api.ApiUtility:623");
		stmt = c.createStatement();
		// Short values are right-trimmed in SQL, and the subclass is trimmed too, so the keys
		// match names stored without padding.
		rs = stmt.executeQuery("select RTRIM(subClass), identifierId,language,RTRIM(value) from "+
					"stringResource, stringTable "+
					"where ResourceClassId="+
					iResClassId.intValue()+
					" and language='"+
					ApiUtility.escapeSql(language)+
					"' and stringResource.id = stringTable.id"
			);

		Hashtable data = new Hashtable(10);
		while (rs.next()) {
			String subClass = rs.getString(1);
			int identifierId = rs.getInt(2);
			// The numeric identifier id is turned back into its name with ApiUtility's reverse
			// map.
			String identifier = (String)ApiUtility.hashResourceIdentifiersById.get(new Integer(identifierId));
			String languageOf = rs.getString(3);
			String value = rs.getString(4);
			String key = resourceClass+"_"+subClass+"_"+identifier;
			if (languageOf.equals(language)) {
				data.put(key, value);
			}
		}
		rs.close(); rs=null;

		// then the long values from stringTableLarge

		rs = stmt.executeQuery("select RTRIM(subClass), identifierId,language,LargeValue from "+
					"stringResource, stringTableLarge "+
					"where ResourceClassId="+
					iResClassId.intValue()+
					" and language='"+
					ApiUtility.escapeSql(language)+
					"' and stringResource.id = stringTableLarge.id"
			);

		// Long values are put after the short ones, so if both tables hold the same key, the long
		// value replaces the short one.
		while (rs.next()) {
			String subClass = rs.getString(1);
			int identifierId = rs.getInt(2);
			String identifier = (String)ApiUtility.hashResourceIdentifiersById.get(new Integer(identifierId));
			String languageOf = rs.getString(3);
			// Long values are trimmed on both sides in Java instead of in SQL.
			String value = rs.getString(4).trim();
			String key = resourceClass+"_"+subClass+"_"+identifier;
			if (languageOf.equals(language)) {
				data.put(key, value);
			}
		}

		return new UIBundle(data, language);

	}
	catch (SQLException sqe) {
		// A database error is logged, and the loader returns null instead of a partly filled
		// bundle.
		ErrorLogger.logError("APIUTILITY", "getResourceClassBundle", "could not get it, db error");
	}
	finally {


		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException killE) {
		}

		try {
			if (c != null)
					DatabaseManager.theDatabase.releaseConnection(c);
		}
		catch (SQLException killE) {
		}

	}
	return null;

}

}
