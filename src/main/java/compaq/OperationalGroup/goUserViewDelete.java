/*
 * Listens for user deletions and hands every operation and group operation created by the deleted
 * user over to the user doing the deletion, so those rows no longer name the removed user id. Both
 * updates run on one pooled connection, and any SQL error is silently dropped.
 */
package compaq.OperationalGroup;

import compaq.Security.DeleteEvent;
import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

class goUserViewDelete implements DeleteListener
{
  public void itemDeleted(Object item)
  {
    DeleteEvent ev = (DeleteEvent)item;
    WbemUser beingDeleted = (WbemUser)ev.whatDeleted();
    Connection c = null;
    Statement stmt=null;
    try
    {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupOperation:1081");
      stmt = c.createStatement ();
      // The deleting user's id becomes the creator of the deleted user's rows, first in operations
      // and then in groupOperations.
      stmt.executeUpdate("update operations set creatorUserId="+ev.whosDeleting().getUserId()+
	" where creatorUserId="+beingDeleted.getUserId());
      stmt.executeUpdate("update groupOperations set creatorUserId="+ev.whosDeleting().getUserId()+
	" where creatorUserId="+beingDeleted.getUserId());
    } // end try
    catch (SQLException sqle)
    {
    } // end catch
    finally
    {
      try
      {
        if (stmt != null)
	  stmt.close();
      } // end try
      catch (SQLException sqle)
      {
      }
      try
      {
        DatabaseManager.theDatabase.releaseConnection(c);           
      } // end try
      catch (SQLException se2)
      {
      }
    } // end finally
  } // end itemDeleted
  
} // end goUserViewDelete
