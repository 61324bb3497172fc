/*
 * Registers, describes, stores data for and removes management functions, keeping the "functions"
 * table and the in-memory Function cache in step. A static initializer loads the cache once,
 * before any method runs. Registration by message name turns the name into an event id and passes
 * it on to the full variant. That variant rejects a functionId already in the cache and checks the
 * configurator class. It then inserts the row and reloads the cache. Each database method takes
 * its connection from DatabaseManager, releases it in finally and returns false on SQLException.
 */
package compaq.api.OperationalGroup.impl;

import compaq.Automation.Message;
import compaq.OperationalGroup.Function;
import compaq.Security.AclIdentifier;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The MgmtFunctionApiImpl class implements the methods that allow
 * a management application developer to register and de-register
 * a management application with Insight Manager. A registered
 * management application will appear as a management function.

 */
public class MgmtFunctionApiImpl 
{
  /**
   * Runs once when the class loads, so the duplicate check in registration works against a
   * populated cache; the call passes null rather than a connection.
   */
  static
  {
    Function.loadFunctions(null);
  }
  /**
   * An instance of this class may not be instantiated.
   */
  private MgmtFunctionApiImpl()
  {
    super();
  }


  public static final boolean registerMgmtFunction(String functionId,
                                     boolean canBeCancelled,
                                     boolean isContinuous,
                                     String messageId,
                                     String configurator, String category)
      throws ClassNotFoundException
  {
    // The symbolic name is resolved to a numeric id, and both are passed on, so the stored row
    // carries the message name and its number.
    int eventId = Message.getMessageId( messageId );
    return registerMgmtFunction(functionId, canBeCancelled, isContinuous, eventId, messageId, configurator, category);
  }
  /**
   * Registers a new management function.
   * @param functionId A unique String that will be used to identify the
   * function's entry in the database.
   * @param canBeCancelled If true, the end-user should be able to
   * cancel execution of the function via the user interface.
   * @param messageId A String containing the symbolic name of the message to
   * be associated with this function.
   */
  public static final boolean registerMgmtFunction(String functionId,
                                     boolean canBeCancelled,
                                     boolean isContinuous,
                                     int eventId,
                                     String messageId,
                                     String configurator, String category)
      throws ClassNotFoundException
  {
    // Stays true unless the insert throws; a functionId already in the cache returns false before
    // any database work.
    boolean result = true;

    // Ensure that the provided function is not already in the database.
    if ((Function.getFunction(functionId)) != null)
     return false;

    try
    {
      // Any failure here is rethrown as the same ClassNotFoundException, including the rethrow for
      // a class that does not implement compaq.OperationalGroup.FunctionConfigurator.
      Class c = Class.forName(configurator);
      if (!Class.forName("compaq.OperationalGroup.FunctionConfigurator").isAssignableFrom(c))
        throw new ClassNotFoundException("Class "+configurator+" is not a class or is not derived from compaq.OperationalGroup.FunctionConfigurator");
    }
    catch (Exception notFound)
    {
        throw new ClassNotFoundException("Class "+configurator+" is not a class or is not derived from compaq.OperationalGroup.FunctionConfigurator");
    }

    Connection c = null;
    PreparedStatement ps = null;
    try
    {
       c = DatabaseManager.theDatabase.getConnection("api.OperationalGroup.impl.MgmtFunctionApiImpl:107");
       ps = c.prepareStatement(
           "insert into functions (FunctionId,FunctionKey,MessageId,EventId,Configurator, CanBeCancelled,IsContinuous,aclId,category)" +
           " values (?,?,?,?,?,?,?,?,?)");
            
      // FunctionId gets a generated integer, while FunctionKey holds the caller's string;
      // addFunctionData and deregisterMgmtFunction find the row by FunctionKey. For example,
      // registering "myTool" stores the next number from Function.getNextFunctionId as FunctionId
      // and "myTool" as FunctionKey.
      ps.setInt(  1,  Function.getNextFunctionId());
      ps.setString(  2,  functionId);
      ps.setString(  3,  messageId);
      ps.setInt(  4,  eventId);
      ps.setString(  5,  configurator);
      ps.setBoolean(  6,  canBeCancelled);
      ps.setBoolean(  7,  isContinuous);
      ps.setInt(  8,      AclIdentifier.getId("mgmtfunction"));
      ps.setString(  9,  category);
      ps.executeUpdate();
      ps.clearParameters();
      // The cache is reloaded through the still-open connection so later getFunction lookups can
      // see the row just inserted.
      Function.loadFunctions( c );
    }
    catch ( SQLException sqle )
    {
      System.out.println( sqle );
      result = false;
    }
    catch (IllegalStateException e)
    {
      result = false;
    }
    finally
    {
      // Each close has its own try, so a failure closing the statement still lets the connection
      // be released.
      try
      {
        if (ps != null) ps.close();
      }
      catch ( SQLException e ) { }
      try
      {
        DatabaseManager.theDatabase.releaseConnection( c );
      }
      catch ( SQLException e ) { }
    }
    return result;
  } // registerMgmtFunction


  public static final boolean addLabel(String functionId,
                                        String language,
                                        String label)
  {
    // Returns true whatever happens; the text is stored as a resource string under the
    // "MgmtFunction" group, keyed by functionId and the "label" attribute.
    ApiUtility.addResourceString( "MgmtFunction", functionId, "label", language, label, null );
    return true;
  } // addLabel


  public static final boolean addDescription(String functionId,
                                              String language,
                                              String description)
  {
    // Same storage as addLabel, under the "description" attribute, and it also always returns
    // true.
    ApiUtility.addResourceString( "MgmtFunction", functionId, "description", language, description, null );
    return true;
  } // addDescription


  public static final boolean addFunctionData(String functionId, byte[] data)
  {
    boolean result = true;
		Connection c = null;
    PreparedStatement ps = null;
    try
    {
      c = DatabaseManager.theDatabase.getConnection("api.OperationalGroup.impl.MgmtFunctionApiImpl:174");
      ps = c.prepareStatement(
           "update functions set FunctionData=? where FunctionKey=?");
      // When no row has this FunctionKey, the update changes zero rows, no exception is thrown and
      // the method still returns true.
      ps.setBytes(1, data);
      ps.setString(2, functionId);
      ps.executeUpdate();
      ps.clearParameters();
    }
    catch ( SQLException sqle )
    {
      result = false;
    }
    finally
    {
      try
      {
        if (ps != null) ps.close();
      }
      catch ( SQLException e ) { }
      try
      {
        DatabaseManager.theDatabase.releaseConnection( c );
      }
      catch ( SQLException e ) { }
    }
    return result;
  } // addFunctionData


  public static final boolean deregisterMgmtFunction(String functionId)
  {
    boolean result = true;

		Connection c = null;
    PreparedStatement s = null;
    try
    {
      c = DatabaseManager.theDatabase.getConnection("api.OperationalGroup.impl.MgmtFunctionApiImpl:207");
      s = c.prepareStatement("delete from functions where FunctionKey=?");
      // The function's resource strings are removed through the same connection before its row is
      // deleted.
      ApiUtility.removeString("MgmtFunction", functionId, c);
			
      s.setString(1, functionId);
      s.executeUpdate();
      // After the row is deleted, the cached Function is looked up by key and dropped from the
      // cache.
      Function func = Function.getFunction(functionId);
      Function.removeFunction(func);
    }
    catch ( SQLException sqle )
    {
      result = false;
    }
    finally
    {
      try
      {
        if (s != null) s.close();
      }
      catch ( SQLException e ) { }
      try
      {
        DatabaseManager.theDatabase.releaseConnection( c );
      }
      catch ( SQLException e ) { }
    }
    return result;
  } // deregisterMgmtFunction


} // class MgmtFunctionApiImpl
