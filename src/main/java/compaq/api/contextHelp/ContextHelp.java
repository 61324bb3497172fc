/*
 * Reads and writes help URLs, keyed by help key, in the contextHelp table. Reads go through an
 * ItemCacher that is built with contextSensitiveHelpLoader as its loader. addHelp and removeHelp
 * work on the database directly. Each of them takes a connection from DatabaseManager and releases
 * it in its finally block.
 */
package compaq.api.contextHelp;

import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ContextHelp
  {
    static ItemCacher contextSensitiveHelpCache = new ItemCacher("contextSensitiveHelpCache", new contextSensitiveHelpLoader() , new CacheAll());

    private ContextHelp()
      {
      }

    public final static String getHelp(String helpKey)
      {
        return (String)contextSensitiveHelpCache.getItem(helpKey);
      }

    /**
     * Inserts the key with an empty third column, or updates its URL if the insert fails. Returns
     * false only when connecting, preparing or the update throws, after logging the key, the URL
     * and the error.
     */
    public final static boolean addHelp(String helpKey, String helpUrl)
      {
        Connection dbConnection = null;
        PreparedStatement stmt = null;
        try
          {
            dbConnection = DatabaseManager.theDatabase.getConnection("api.contextHelp.ContextHelp:66");
            stmt = dbConnection.prepareStatement("INSERT into contextHelp values(?,?,'')");

            try
              {
                stmt.setString(1, helpKey);
                stmt.setString(2, helpUrl);
                stmt.executeUpdate();
              }
            catch (SQLException duplicate)
              {
                // key already present: update its URL instead
                stmt.close();
                // The update runs for any SQLException from the insert. The first statement is
                // closed before stmt is reassigned, so the finally block closes only the second
                // one.
                stmt = dbConnection.prepareStatement("UPDATE contextHelp  SET HelpURL=? WHERE HelpKey=?");
                stmt.setString(1, helpUrl);
                stmt.setString(2, helpKey);
                stmt.executeUpdate();
              }

            return true;
          }
        catch (SQLException sqle)
          {
            ErrorLogger.logError("contextHelp","Adding a Help Key and URL",
              							   helpKey+","+helpUrl+" Error:"+sqle.toString());
            return false;
          }
        finally
          {
            // Each close sits in its own try, so a failing statement close still lets the
            // connection be released.
            try{ if (stmt != null) stmt.close(); }catch (SQLException sqle){}
            try{ DatabaseManager.theDatabase.releaseConnection(dbConnection); }catch (SQLException sqle){}
          }
      }

    public final static boolean removeHelp(String helpKey)
      {
        Connection dbConnection = null ;
        PreparedStatement stmt = null;

        try
          {
            if(dbConnection == null)
                dbConnection = DatabaseManager.theDatabase.getConnection("api.contextHelp.ContextHelp:120");

            // Deleting a key that does not exist throws nothing, so it still counts as success and
            // returns true.
            stmt = dbConnection.prepareStatement("delete from contextHelp where HelpKey=?");
            stmt.setString(1, helpKey);
            stmt.executeUpdate();
            return true;
          }
          catch (SQLException sqle)
            {
              ErrorLogger.logError("contextHelp","Removing Help",helpKey+" Error:"+sqle.toString());
              return false;
            }
        finally
            {
              try{ if (stmt != null) stmt.close(); }catch (SQLException sqle){}
              try{ DatabaseManager.theDatabase.releaseConnection(dbConnection); }catch (SQLException sqle){}
            }
      }
  }
