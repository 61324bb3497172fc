package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.Operation;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * Looks up a compaq.OperationalGroup.Operation object by OperationID.
 * This class is used as a cache loader - it does not implement the
 * cache, but is used as the means for retrieving an Operation object
 * when it is not yet cached.
 *
 */

public class OperationCacheLoader implements CachedItemLoader
{

    /**
     ***************************************************************************
     * Returns a compaq.OperationalGroup.Operation object by OperationID.
     * It does a lookup by OperationID in the Operations table.
     * Returns null if no row is found or the query fails.
     *
     ***************************************************************************
     **/
    public Object get (Object key)
    {
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = null;
        try  {

            // The key must be an Integer. A null key or any other type throws before a connection
            // is taken, and that exception is not caught here.
            int operationId = ((Integer) key).intValue();

            Operation operation;

            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.OperationCacheLoader:45");
            stmt = c.createStatement();
            sql = "select * from operations where OperationId=" + operationId;
            rs = stmt.executeQuery (sql);

            if (rs == null)  {
                System.out.println ("\n\nOperationCacheLoader: EMPTY RESULT SET");
                System.out.println ("   Query= "+sql);
                Throwable temp = new Throwable ();
                temp.printStackTrace ();
                return null;
            }
            else if (rs.next ())  {
                // Operation reads from the open cursor. The finally block closes it once this
                // returns, so the constructor must take everything it needs now.
                operation = new Operation (((Integer) key), rs);
                return operation;
            }
            else  {
                return null;
            }
        }
        catch (SQLException sqle)  {
            ErrorLogger.logError ("OPERATION", "FAILED-OPERATION-LOAD");
            System.out.println ("   "+sqle.toString());
            // These checks show how far setup got before the failure, judged by the first resource
            // still null.
            if ( key == null )
               {
               System.out.println("   Cause of exception: 'key'= null");
               }
            else if (c  == null)
               {
               System.out.println("   Could not get connection");
               }
            else if (stmt == null)
               {
               System.out.println("   Connection acquired.  Failed createStatement()");
               }
            System.out.println ("   Query= "+sql);
            Throwable temp = new Throwable ();
            temp.printStackTrace ();
            System.out.println ("\n");
        }
        finally  {
            // This runs on every path. The result set and statement are closed before the
            // connection is released, and close errors are swallowed so the release is still
            // tried.
            try  {
                if ( rs != null ) rs.close ();
                if (stmt != null) stmt.close ();
            }  catch (SQLException s) {}
            try  {
                if (c != null) DatabaseManager.theDatabase.releaseConnection (c);
            }  catch (SQLException s) {}
            
        }
        // This is reached only after an SQLException. Callers get null both for "no such row" and
        // for "query failed".
        return null;
    }
}
