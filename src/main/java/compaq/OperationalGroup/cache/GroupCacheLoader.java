/*
 * Looks up one group by its Integer id, joining its groups row with the matching filter row, and
 * hands the current row to GroupObject.loadGroup to build the object. Each call takes its own
 * pooled connection and gives it back in the finally block; when no row matches, or on an SQL
 * error, it returns null, logging the error together with the query text.
 */
package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Loads the GroupObject for an Integer group id key.
 */
public class GroupCacheLoader implements CachedItemLoader
{

  public GroupCacheLoader()
  {
  }

  public Object get(Object arg)
  {
    Object returnObject=null;

    Connection c = null;
    String sql = null;
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      // A key that is not an Integer throws ClassCastException here, and a null key throws
      // NullPointerException at intValue; neither is caught by this method.
      Integer key = (Integer)arg;
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.GroupCacheLoader:51");
      stmt = c.createStatement();
      sql = "select * from groups,filter where GroupId="+key.intValue()+
	" AND groups.filterId=filter.filterId";
      rs = stmt.executeQuery(sql);
      // With no matching row, the finally block still closes the statement and releases the
      // connection before null is returned.
      if (!rs.next())
        return(returnObject);  // ***EXIT***

      rs.getInt(1);
      GroupObject group = GroupObject.loadGroup(key, rs);
      returnObject = group;
    } // end try
    catch (SQLException sqle)
    {
      String errorLine = "\n SQL query= "+sql+"\n";
      ErrorLogger.logError("GROUP","FAILEDGROUPLOAD",sqle.getMessage()+errorLine);
      sqle.printStackTrace();
    } // end catch
    finally
    {
      try
      {
        if (rs != null)
	  rs.close();
	if (stmt != null)
	  stmt.close();
      }
      catch (SQLException e)
      {
      }
      try
      {
        if (c != null)
          DatabaseManager.theDatabase.releaseConnection(c);
      }
      catch (SQLException e2)
      {
      }
    }
    return(returnObject);
  }
}
