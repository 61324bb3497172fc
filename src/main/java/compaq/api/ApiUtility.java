/*
 * Keeps a database-backed store of localized strings, each addressed by a resource class, a
 * subclass and an identifier, and keeps in-memory maps of class and identifier names to numeric
 * ids. The static initializer fills those maps and the id counters before any method runs. Reads
 * go through two ItemCacher instances keyed by class and language or by class, subclass and
 * language. addResourceString assigns new ids from the in-memory counters, writes the rows and
 * then evicts the affected cache keys so the next read reloads them. removeString deletes every
 * value and resource row of one subclass.
 */
package compaq.api;

import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class ApiUtility
{


// static member to cache resource bundles by resource class and language
 static ItemCacher ResourceClassCache =
	new ItemCacher("ResourceClassCache", new ResourceClassBundleLoader(), new CacheAll());

// static member to cache resource bundles by resource class, subClass and language
 static ItemCacher ResourceSubClassCache =
	new ItemCacher("ResourceSubClassCache", new ResourceSubClassBundleLoader(), new CacheAll());


/**
 * A value of at most 80 characters goes to stringTable and a longer one goes to stringTableLarge.
 */
static final int MAXSTRINGSIZE = 80;


/**
 * These maps are public and mutable. Class names map to ids here, and identifier names map to ids
 * in the next map and back again in the map after it.
 */
public static java.util.Hashtable hashResourceClasses = new java.util.Hashtable(10);
/**
 * The initializer and addResourceString always update this map and hashResourceIdentifiersById
 * together, so the two stay inverse to each other.
 */
public static java.util.Hashtable hashResourceIdentifiers = new java.util.Hashtable(10);
public static java.util.Hashtable hashResourceIdentifiersById = new java.util.Hashtable(10);

/**
 * These are the highest ids in use. addResourceString increments a counter before it uses the new
 * value as an id.
 */
static int maxResourceClassId;
static int maxResourceIdentifierId;
static int maxResourceId = 0;

static {

	// Runs once when the class is loaded, and fills the three maps and the counters from the
	// database.
	Connection myConnection = null;
	Statement stmt = null;
	ResultSet rs = null;

	try {
		myConnection = DatabaseManager.theDatabase.getConnection("api.ApiUtility:111");
		stmt = myConnection.createStatement();

		int resClassId = 0;

		maxResourceClassId = 0;
		maxResourceIdentifierId = 0;


		// Column 1 is read as the id and column 2 as the name. Names are trimmed before they are
		// stored, so any lookup must use the name without surrounding spaces.
		rs = stmt.executeQuery("select * from stringResourceClasses");

		while (rs.next()) {
			resClassId = rs.getInt(1);
			maxResourceClassId = Math.max(maxResourceClassId, resClassId);
			String resClassStr = rs.getString(2).trim();
			hashResourceClasses.put(resClassStr, new Integer(resClassId));
		}

		// The counter takes the largest id read, whatever order the rows come back in. It stays
		// 0 for an empty table.
		maxResourceClassId = Math.max(maxResourceClassId, resClassId);

		rs.close(); rs=null;

		int resIdentifierId = 0;

		rs = stmt.executeQuery("select * from stringResourceIdentifiers");

		while (rs.next()) {
			resIdentifierId = rs.getInt(1);
			maxResourceIdentifierId = Math.max(maxResourceIdentifierId, resIdentifierId);
			String resIdentifierStr = rs.getString(2).trim();
			Integer ires = new Integer(resIdentifierId);
			hashResourceIdentifiers.put(resIdentifierStr, ires);
			hashResourceIdentifiersById.put(ires, resIdentifierStr);
		}

		maxResourceIdentifierId = Math.max(maxResourceIdentifierId, resIdentifierId);

		rs.close(); rs=null;
		// isNull yields 1 for an empty table. If the largest id is 5, maxResourceId starts at 6.
		rs = stmt.executeQuery("select isNull(max(id)+1,1) from stringResource");
		rs.next();
		maxResourceId = rs.getInt(1);

 	}
 	catch (SQLException sqle) {
 		// On a failure the maps keep whatever rows were read before it, and maxResourceId stays 0.
 		System.out.println("Exception - maxresourceId "+sqle);
 	}
 	finally {

		try {
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException dropE) {

		}

		try {
			if (myConnection != null) {
				DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
		}
		catch (SQLException dropE) {

		}
	}
}

private ApiUtility() {
}

// doubles single quotes so the text can be placed inside a quoted SQL literal
static String escapeSql(String s) {
	// For example, it's becomes it''s.
	return s == null ? null : s.replace("'", "''");
}

public final static UIBundle getResourceClassBundle(String resourceClass, String lang) {
 	// The loader splits this key at its last underscore. A class name may therefore contain
 	// underscores, but a language may not.
 	return (UIBundle) ResourceClassCache.getItem(resourceClass + "_" + lang);
}

public final static UIBundle getResourceSubClassBundle(String resourceClass, String subClass, String lang) {
 	return (UIBundle) ResourceSubClassCache.getItem(resourceClass + "_" + subClass + "_" + lang);
}
/**
 * Does a linear scan over the values because the map only goes from name to id. It returns null
 * when no class has this id.
 */
public final static String getResourceClassName(int id) {

 	Enumeration keys = hashResourceClasses.keys();
 	while (keys.hasMoreElements() ) {
 		String className = (String)keys.nextElement();
 		Integer classId = (Integer) hashResourceClasses.get(className);
 		if (classId.intValue() == id) {
 			return className;
 		}
 	}
 	return null;
}

public final static int getResourceClassId(String className) {
 	Integer i = (Integer)hashResourceClasses.get(className);
 	if (i != null) {
 		return i.intValue();
 	}
 	// -1 means the class name is not in the map.
 	return -1;
}

/**
 * Returns the stringResource id for the class, subclass and identifier, or 0 when either name is
 * unknown, no row matches, or the query fails.
 */
public final static int getResourceId(String resourceClass, String subClass, String identifier) {
	Connection c = null;
	Statement stmt = null;
	ResultSet rs = null;
	int resourceClassId, identifierId;

	Integer integerIdentifierId =
			(Integer)hashResourceIdentifiers.get(identifier);

	Integer integerResourceClassId =
			(Integer) hashResourceClasses.get(resourceClass);

	// Names missing from the maps cannot have a stored row, so the database is not queried.
	if (integerIdentifierId == null || integerResourceClassId == null)
		return 0;

	identifierId = integerIdentifierId.intValue();
	resourceClassId = integerResourceClassId.intValue();

	try {
		c = DatabaseManager.theDatabase.getConnection("api.ApiUtility:306");
		stmt = c.createStatement();

		// The class and the identifier are matched by id, while the subclass is matched as escaped
		// text.
		rs = stmt.executeQuery("select id from stringResource where identifierId="+identifierId+" and subClass='"+escapeSql(subClass)+"' and ResourceClassId="+resourceClassId+"");

		if (rs.next()) {
			return rs.getInt(1);
		}
	}
	catch (SQLException sqle) {
		System.out.println("getResIdex = "+sqle);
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
	return 0;
}

/**
 * Stores or replaces one value and returns true only if every statement succeeded. Being
 * synchronized keeps concurrent callers from taking the same counter value.
 */
public final synchronized static boolean addResourceString(String resourceClass, String subClass, String identifier, String language, String value, Connection c) {

 	Integer iResClassId = null;
 	Integer iResIdentifierId = null;
 	boolean createdOwnConnection = false;
 	Statement stmt = null;
 	// This is looked up before any missing class or identifier is created. For a new name it is 0,
 	// so a new stringResource row is inserted below.
 	int thisId = getResourceId(resourceClass, subClass, identifier);

 	try {
 		// A connection passed in by the caller is used but not released. Only a connection fetched
 		// here is released in finally.
 		if (c==null) {
 			c = DatabaseManager.theDatabase.getConnection("api.ApiUtility:379");
 			createdOwnConnection =true;
 		}
 		stmt = c.createStatement();

 		try {
			iResClassId = (Integer) hashResourceClasses.get(resourceClass);
			if (iResClassId==null) {
				// The map entry is added only after the insert returns, so a failed insert leaves
				// the name unknown to the maps.
				maxResourceClassId++;
				iResClassId = new Integer(maxResourceClassId);
				stmt.executeUpdate(
"insert into stringResourceClasses (resourceClassId,resourceClassName)\n"+
"values ("+maxResourceClassId+",'"+escapeSql(resourceClass)+"')");
				hashResourceClasses.put(resourceClass, iResClassId);
			}
			iResIdentifierId = (Integer) hashResourceIdentifiers.get(identifier);

			if (iResIdentifierId==null) {
				maxResourceIdentifierId++;
				iResIdentifierId = new Integer(maxResourceIdentifierId);
				stmt.executeUpdate(
"insert into stringResourceIdentifiers (identifierId,IdentifierName)\n"+
"values ("+maxResourceIdentifierId+",'"+escapeSql(identifier)+"')");
				hashResourceIdentifiers.put(identifier, iResIdentifierId);
				hashResourceIdentifiersById.put(iResIdentifierId, identifier);
			}


			// An existing value in this language is deleted from both tables. This way a value
			// that crosses the 80-character limit does not leave a copy in the other table.
			if (thisId > 0) {
				stmt.executeUpdate("delete from stringTable where id="+thisId+" and Language='"+escapeSql(language)+"'");

				stmt.executeUpdate("delete from stringTableLarge where id="+thisId+" and Language='"+escapeSql(language)+"'");
			}
			else {
				// For a new triple the next id goes into stringResource, and the value rows below
				// use that id.
				maxResourceId++;
				stmt.executeUpdate(
												 "insert into stringResource (id, resourceClassId,subClass,identifierId)\n"+
												 "values ("+maxResourceId+","+iResClassId.intValue()+",'"+escapeSql(subClass)+"',"+iResIdentifierId.intValue()+")");

				thisId = maxResourceId;
			}
			// An 80-character value goes to stringTable, and an 81-character value goes to
			// stringTableLarge.
			if (value.length() <= MAXSTRINGSIZE) {

		 		stmt.executeUpdate(
"insert into stringTable (id,Language,Value)\n"+
"values ("+thisId+",'"+escapeSql(language)+"','"+escapeSql(value)+"')");
		 	} else {

		 		stmt.executeUpdate(
"insert into stringTableLarge (id,Language,LargeValue)\n"+
"values ("+thisId+",'"+escapeSql(language)+"','"+escapeSql(value)+"')");


 			}
 		}
 		catch (SQLException sqle1) {
 			// failures of the individual statements are logged below and the method returns false
 			throw sqle1;
 		}

 		// Reached only when every inner statement succeeded. The class's bundle and the
 		// subclass bundle in this language are read again on their next use.
 		ResourceClassCache.uncacheItem(resourceClass + "_" + language);
 		ResourceSubClassCache.uncacheItem(resourceClass + "_" + subClass + "_" + language);
 		return true;
 	}
 	catch (SQLException sqle) {
 		// The value is logged and the method returns false. Neither cache key is evicted in this
 		// case.
 		ErrorLogger.logError("APIUTILITY", "ADDINGSTRING", resourceClass+","+language+","+value+" Error:"+sqle.toString());
 	}
 	finally {
 		try {
 			if (stmt!=null) {
 				stmt.close();
 			}
 		}
 		catch (SQLException killAllE) { }

 		try {
 			if (createdOwnConnection) {
 				if (c!=null)
 					DatabaseManager.theDatabase.releaseConnection(c);
 			}
 		}
 		catch (SQLException killAllE) { }
 	}
 	return false;
}

/**
 * Returns defaultValue when the subclass bundle could not be loaded or holds no value for the
 * identifier.
 */
public final static String getAString(String resourceClass, String subClass, String identifier, String language, String defaultValue) {

 	String retValue= null;
 	UIBundle bundle = getResourceSubClassBundle(resourceClass, subClass, language);
 	if (bundle != null) {
 		retValue = bundle.getString(resourceClass, subClass, identifier);
 	}
 	if (retValue == null)
 		return defaultValue;
 	return retValue;
}

/**
 * Returns true once the value rows and resource rows of the subclass are deleted, and false for an
 * unknown class or on a database error.
 */
public final static boolean removeString(String resourceClass, String subClass, Connection c) {

 	boolean createdOwnConnection = false;
 	Statement stmt = null;

 	try {
 		if (c==null) {
 			c = DatabaseManager.theDatabase.getConnection("api.ApiUtility:542");
 			createdOwnConnection =true;
 		}
 		stmt = c.createStatement();
 		// false for an unknown resource class
 		Integer iResourceClassId = (Integer) hashResourceClasses.get(resourceClass);
 		if (iResourceClassId == null)
 			return false;
 		int resourceClassId = iResourceClassId.intValue();

 		// Values are deleted before the stringResource rows, because both value deletes find their
 		// ids through stringResource. The reverse order would leave value rows that nothing refers
 		// to.
 		stmt.executeUpdate("delete from stringTable where id in\n"+
 			"(select id from stringResource where ResourceClassId="+resourceClassId+" AND subClass='"+escapeSql(subClass)+"')");
 		// the values over 80 characters
 		PreparedStatement large = c.prepareStatement("delete from stringTableLarge where id in\n"+
 			"(select id from stringResource where ResourceClassId=? AND subClass=?)");
 		large.setInt(1, resourceClassId);
 		large.setString(2, subClass);
 		large.executeUpdate();
 		large.close();

 		stmt.executeUpdate("delete from stringResource where ResourceClassId="+resourceClassId+" and subClass='"+escapeSql(subClass)+"'");

 		return true;
 	}
 	catch (SQLException sqle) {
 		ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", resourceClass+","+subClass+" Error:"+sqle.toString());
 	}
 	finally {
 		try {
 			if (stmt!=null) {
 				stmt.close();
 			}
 		}
 		catch (SQLException killAllE) { }

 		try {
 			if (createdOwnConnection) {
 				if (c!=null)
 					DatabaseManager.theDatabase.releaseConnection(c);
 			}
 		}
 		catch (SQLException killAllE) { }
 	}
 	return false;
}
}
