/*
 * Turns a cache key such as "FilterStrings_X_en" into a UIBundle of that resource class, subclass
 * and language. The key is split at underscores and the class name is mapped to its id through
 * ApiUtility.hashResourceClasses. Two queries, one on stringTable and one on stringTableLarge,
 * each joined with stringResource, fill one table keyed resourceClass_subClass_identifier. The
 * result is null when the key is malformed, the class is unknown or the database fails.
 */
package compaq.api;

import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

// This class loads a UIBundle
// labels are of the form ResourceClass_Subclass_language
class ResourceSubClassBundleLoader implements CachedItemLoader{
    
	public ResourceSubClassBundleLoader() {
		super();
		
	}

	public Object get(Object obj){
		String label=(String)obj;
		Integer resourceClassId=null;
		String resourceClass=null;
		String subClass=null;
		String language=null;
		try{
			StringTokenizer st=new StringTokenizer(label,"_");
			resourceClass=st.nextToken();
			subClass=st.nextToken();
			language=st.nextToken();
			// A missing token or an unknown class name leaves resourceClassId null, so get returns
			// null without opening a connection.
			resourceClassId=(Integer)ApiUtility.hashResourceClasses.get(resourceClass);
			}
		catch(Exception ex){};
		// if a bundle key exists get the data
		if(resourceClassId==null)return null;
		Connection c=null;
		PreparedStatement stmt=null;
		ResultSet rs=null;

		try{
			c=DatabaseManager.theDatabase.getConnection("api.ApiUtility:785");
			// The class id is concatenated as an int; subClass and language are bound as
			// parameters.
			stmt=c.prepareStatement("select identifierId,language,RTRIM(value) from stringResource, stringTable where subClass=? and "
			                     +"ResourceClassId="+resourceClassId.intValue()+"  and language=? and stringResource.id = stringTable.id");
			stmt.setString(1,subClass);
			stmt.setString(2,language);
			rs=stmt.executeQuery();
			// Both queries fill this one table, so a stringTableLarge row replaces a stringTable
			// row with the same constructed label.
			Hashtable data=new Hashtable(10);
			while(rs.next()){
				int identifierId=rs.getInt(1);
				String identifier=(String)ApiUtility.hashResourceIdentifiersById.get(new Integer(identifierId));
				String languageLocal=rs.getString(2);
				String value=rs.getString(3);
				String constructedlabel=resourceClass+"_"+subClass+"_"+identifier;
				if(languageLocal.equals(language))data.put(constructedlabel,value);}
			rs.close();
			rs=null;
			stmt.close();
			// Large values are read without RTRIM and trimmed in Java instead.
			stmt=c.prepareStatement("select identifierId,language,LargeValue from stringResource, stringTableLarge where subClass=? and "
			                     +"ResourceClassId="+resourceClassId.intValue()+" and language=? and stringResource.id = stringTableLarge.id");
			stmt.setString(1,subClass);
			stmt.setString(2,language);
			rs=stmt.executeQuery();
			while(rs.next()){
				int identifierId=rs.getInt(1);
				String identifier=(String)ApiUtility.hashResourceIdentifiersById.get(new Integer(identifierId));
				String languageLocal=rs.getString(2);
				String value=(rs.getString(3)).trim();
				String constructedlabel=resourceClass+"_"+subClass+"_"+identifier;
				if(languageLocal.equals(language))data.put(constructedlabel,value);}
			return new UIBundle(data,language);
			}
		catch(SQLException ex){
			ErrorLogger.logError("APIUTILITY","getResourceClassBundle","could not get it, db error");
			}
		finally{
			// Resources are closed and the connection is released on both the success and the
			// failure path.
			try{if(rs!=null)rs.close();if(stmt!=null)stmt.close();}catch(SQLException ex){};
			try{if(c!=null)DatabaseManager.theDatabase.releaseConnection(c);}catch(SQLException ex){};
			}

		// Reached only after an SQLException has been logged.
		return null;
	}	
}
