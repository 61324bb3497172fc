/*
 * Loads one help URL from the contextHelp table for a given key, as the loader handed to
 * ContextHelp's cache. Each call opens its own connection, runs a parameterised select and returns
 * the first column of the first row. On a SQLException it logs the query text and returns null.
 */
package compaq.api.contextHelp;

import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CachedItemLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class contextSensitiveHelpLoader implements CachedItemLoader
  {
    public contextSensitiveHelpLoader()
      {
      }
    public Object get(Object helpKey)
      {
        Connection dbConnection = null ;
        String theCommand=null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
          {
            dbConnection = DatabaseManager.theDatabase.getConnection("api.contextHelp.ContextHelp:169");
            theCommand = new String("select HelpURL from contextHelp where HelpKey = ?");
            stmt = dbConnection.prepareStatement(theCommand);
            // The key must be a String; any other type fails the cast before the query runs, and
            // that exception is not caught here.
            stmt.setString(1, (String)helpKey);
            rs = stmt.executeQuery();
            rs.next();
            return rs.getString(1);
          }
        catch (SQLException sqle)
          {
            ErrorLogger.logError("contextHelp","getHelp","could not get the URL, db error" + theCommand );
            return null;
          }
        finally
          {
            try{ if (rs != null)   rs.close(); if (stmt != null) stmt.close(); }catch (SQLException sqle){}
            try{ DatabaseManager.theDatabase.releaseConnection(dbConnection); }catch (SQLException sqle){}

          }
      }

  }
