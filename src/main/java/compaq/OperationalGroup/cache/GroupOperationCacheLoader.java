/*
 * Loads one group operation from a goKey that holds the operational group id and the operation
 * count. The row's first two columns supply those ids again. A Schedule for that group is read
 * through readSchedule, and the row, ids and schedule then go to the GroupOperation constructor.
 * It returns null when no row matches or an SQL error occurs, and the error path prints which step
 * failed.
 */
package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.Schedule;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * GroupOperationCacheLoader returns a specific group operation. The
 * incoming key is a goKey holding the operational group id and the
 * operation count.
 */
public class GroupOperationCacheLoader implements CachedItemLoader
{

  public GroupOperationCacheLoader()
  {
  }
  
  public Object get(Object arg)
  {
    GroupOperation operation = null;
    Connection c = null;
    String sql = null;
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      GroupOperation.goKey key = (GroupOperation.goKey)arg;
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.GroupOperationCacheLoader:50");
      stmt = c.createStatement();
      sql = "select * from groupOperations where OperationalGroupId="+key.OperationalGroupId+
	  " AND OperationCount="+key.OperationCount;
      rs = stmt.executeQuery(sql);
      if (rs==null)
      {
        System.out.println("\n\nGroupOperationCacheLoader: EMPTY RESULT SET");
	System.out.println("   Query= "+sql);
	Throwable t = new Throwable();
	t.printStackTrace();
	return(operation);  // null
      } // end if
      if (!rs.next())
      {
        return(operation);  // *** EXIT *** (null)
      } // end if
      int groupId = rs.getInt(1);
      int count = rs.getInt(2);
      // readSchedule ignores its connection argument and takes another from the pool, so this call
      // holds two connections at once while rs is still open.
      Schedule s = new Schedule();
      s.readSchedule(groupId, null);
      GroupOperation o = new GroupOperation(rs, groupId, count, s);
      operation = o;
    } // end try
    catch (SQLException sqle)
    {
      ErrorLogger.logError("OPERATION","FAILED-GROUP-OPERATION-LOAD");
      System.out.println("   "+sqle.toString());
      // The checks find the failing step by which locals are still null: first the key, then the
      // connection, then the statement; otherwise only the query is printed.
      if (arg == null)
      {
        System.out.println("   Cause of exception: 'key'= null");
      } // end if
      else
      if (c==null)
        System.out.println("   Could not get connection");
      else
      if (stmt==null)
        System.out.println("   Connection acquired.  Failed createStatement()");
      System.out.println("   Query= "+sql);
      Throwable t = new Throwable();
      t.printStackTrace();
      System.out.println("\n");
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
    return(operation);
  }  // end get
}  // end GroupOperationCacheLoader
