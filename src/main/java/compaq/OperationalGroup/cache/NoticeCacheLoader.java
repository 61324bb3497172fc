package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.NoticeObject;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Loads one or more NoticeObjects from the database. The incoming key
 * will be the target Notice Number (an Integer). Notices with numbers
 * from the key up to the key plus 49 are read in one query.
 */
public class NoticeCacheLoader implements CachedItemLoader
{

  public NoticeCacheLoader()
  {
  }
  
  /**
   * Returns the notice read for the key; every further notice read
   * is added to the notice cache unless it is already there.
   */
  public Object get(Object arg)
  {
  Connection c = null;
  Statement stmt = null;
  ResultSet rs = null;
  NoticeObject returnObject = null;

    try
    {
      Integer keyValue = (Integer)arg;
      int intKey = keyValue.intValue();
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.NoticeCacheLoader:47");
      stmt = c.createStatement();
      // The bounds are exclusive, so a key of 100 reads notices 100 to 149 in one query.
      rs = stmt.executeQuery("select * from notices where NoticeId>"+
	  (keyValue.intValue()-1)+" AND NoticeId<"+(keyValue.intValue()+50));
      // If no notice is in range, getInt throws SQLException. The catch then leaves the result
      // null.
      rs.next();
      NoticeObject rowContents = NoticeObject.buildANotice();
      Integer firstKey = new Integer(rs.getInt(1));
      rowContents.load(firstKey, rs);
      // A first row of another notice is cached like the rows after it, not returned for the key.
      if (firstKey.intValue() != intKey)
      {
        if (NoticeObject.noticesCache.testInCache(firstKey)==null)
          NoticeObject.addNotice(rowContents);
        rowContents = null;
      }

      while (rs.next())
      {
        NoticeObject notice = NoticeObject.buildANotice();
	int thisKey = rs.getInt(1);
	Integer thisKeyObj = new Integer(thisKey);
	notice.load(thisKeyObj, rs);
	// Later rows are added to the cache only if they are not already there.
	if (NoticeObject.noticesCache.testInCache(thisKeyObj)==null)
	  NoticeObject.addNotice(notice);
	// The row whose id equals the key becomes the returned notice.
	if (intKey == thisKey)
	{
	rowContents = notice;
	}
      }
      returnObject = rowContents;
    } // end try
    catch (SQLException sqle)
    {
      // Only the category is logged; the caller gets null.
      ErrorLogger.logError("NOTICE","FAILEDNOTICELOAD");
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
    } // end finally
    return(returnObject);
  }
}
