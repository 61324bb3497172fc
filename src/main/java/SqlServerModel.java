/*
 * Holds the settings for a JDBC connection (driver class name, URL parts and credentials) together
 * with in-memory lists of database devices and databases. Those settings must be set through the
 * setters before getConnection is used. Each SQL helper opens a fresh connection through
 * getConnection, runs its statement and closes the connection through closeConnection, except that
 * myExecuteQuery keeps it open on success. Further helpers query the master database for the
 * master device file name, the network name and unused device numbers.
 */
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class SqlServerModel
{
  /**
   * Devices are kept in insertion order and may repeat, while addDatabase keeps databases free of
   * equal duplicates.
   */
  private Vector databaseDevices; 
  private Vector backupDevices; 
  private Vector databases = new Vector();
  private String name;
  private String driverName;
  private Driver driver;
  private String baseDbUrl;
  private String protocol;
  private String subProtocol;
  private String usr;
  private String pwd;
  private Connection con;
  

  private DatabaseModel defaultDatabase;

  public SqlServerModel()
  {
     databaseDevices = new Vector();
     backupDevices = new Vector();
  }
  
  public void addDatabaseDevice(DatabaseDeviceModel _dbDevice)
  {
	  databaseDevices.addElement(_dbDevice);
  }

  /**
   * Scans the whole list, so when several entries are equal the last one is removed. Returns its
   * index, or -1 if none matched.
   */
  public int removeDatabaseDevice(DatabaseDeviceModel _dbDevice)
  {
    int idx = -1;
    for(int i=0; i<databaseDevices.size(); i++) 
    {
       if( databaseDevices.elementAt(i).equals(_dbDevice) ) 
       {
          idx = i;
       }
    }
    if( idx >= 0 )
    {
       databaseDevices.removeElementAt(idx); 
    }
    return idx;
  }
  
  public void setName( String _name)                { name = _name; }
  public void setDriverName( String _driverName)    { driverName = _driverName; }
  public void setBaseDbUrl( String _baseDbUrl)      { baseDbUrl = _baseDbUrl; }
  public void setProtocol( String _protocol)        { protocol = _protocol; }
  public void setSubProtocol( String _subProtocol) { subProtocol = _subProtocol; }
  public void setUsr( String _usr)                  { usr = _usr; }
  public void setPwd( String _pwd)                  { pwd = _pwd; }
  public String getName()                           { return name; }
  public String getSubProtocol()                    { return subProtocol; }
  public String getUsr()                            { return usr; }
  public String getPwd()                            { return pwd; }

  public int setDatabaseDevice( DatabaseDeviceModel _dbDevice, int idx )
  {
    int pos = -1;
    // Only an existing slot is replaced. An index at or past the size leaves the list unchanged
    // and returns -1.
    if( idx < databaseDevices.size() )
    {
      databaseDevices.setElementAt( _dbDevice, idx );
      pos = idx;
    }
    return pos;
  }

  public DatabaseDeviceModel getDatabaseDevice( int idx )
  {
    if( idx < databaseDevices.size() )
    {
        return (DatabaseDeviceModel) databaseDevices.elementAt(idx);
    }
    return null;  
  }

  public void addDatabase(DatabaseModel _db)
  {
    if( databaseExists(_db) )
    {
       // A database equal to one already held is not added.
       return;
    }
    else
    {
      databases.addElement(_db);
    }
  }

  /**
   * Like removeDatabaseDevice, removes the last equal entry and returns its index or -1.
   */
  public int removeDatabase(DatabaseModel _db)
  {
    int idx = -1;
    for(int i=0; i<databases.size(); i++) 
    {
       if( databases.elementAt(i).equals(_db) ) 
       {
          idx = i;
       }
    }
    if( idx >= 0 )
    {
       databases.removeElementAt(idx); 
    }
    return idx;
  }
  
  public int setDatabase(DatabaseModel _db, int idx)
  {
    int pos = -1;
    if( idx < databases.size() )
    {
      databases.setElementAt(_db, idx); 
      pos = idx;
    }
    return pos;
  }

  public DatabaseModel getDatabase(int idx)
  {
    if( idx < databases.size() )
    {
        return (DatabaseModel) databases.elementAt(idx);
    }
    return null;  
  }

  /**
   * True when any held database is equal to _db by equals.
   */
  public boolean databaseExists(DatabaseModel _db)
  {
    int idx = -1;
    for(int i=0; i<databases.size(); i++) 
    {
       if( databases.elementAt(i).equals(_db) ) 
       {
          idx = i;
       }
    }
    if( idx >= 0 )
    {
      return true;
    }
    else 
    {
      return false;
    }
  }

  /**
   * Returns what Statement.execute reports, which is true only when the first result is a result
   * set. A false return therefore covers both update statements and failures, which are only
   * printed. The statement and connection are closed in every case.
   */
  public boolean myExecute(String _sql)
  {
    Debug("myExecute");
    Statement stmt =null;
    Connection con = null;
    boolean hasResultSet = false;
    try
    {
       try
       {
         con = getConnection();
         stmt = con.createStatement();
         if( InsightXeDbInstall.getDebug() )System.out.println("  execute:         QUERY= " + _sql );
         hasResultSet = stmt.execute(_sql);
         if( InsightXeDbInstall.getDebug() )System.out.println("  execute:  hasResultSet= " + hasResultSet );
       }
       catch (Exception e)
       { 
        e.printStackTrace();
       }
   }
   catch (Throwable ex) { }
   finally
   {
     try { if(stmt != null) stmt.close(); } catch (Exception ex) { }
     try { if(con != null) closeConnection(con); } catch (Exception ex) { }
   }
   return hasResultSet;
  }

  /**
   * A successful call leaves the connection open, because the returned ResultSet depends on it, so
   * the caller takes over that ResultSet and its connection. On any failure, including a null
   * connection from getConnection, the method returns null and the finally block closes any
   * connection it opened.
   */
  public ResultSet myExecuteQuery(String _sql)
  {
    Debug("myExecuteQuery");
    ResultSet result = null;
    Connection con = null;
    try
    {
       try
       {
         if( InsightXeDbInstall.getDebug() )System.out.println("  executeQuery:    QUERY= " + _sql );
         con = getConnection();
         result = con.createStatement().executeQuery(_sql);
         if( InsightXeDbInstall.getDebug() )System.out.println("  executeQuery:  retcode= " + result.toString() );
       }
       catch (Exception e)
       { 
        e.printStackTrace();
        return null;
       }
     }
     finally
     {
        try { if(con != null && result == null)closeConnection(con); } catch (Exception ex) { }
     }
     return result;
  }

  /**
   * Returns the affected row count, or -1 when the update fails. The statement and connection are
   * closed either way.
   */
  public int myExecuteUpdate(String _sql)
  {
    Debug("myExecuteUpdate");
    Statement stmt =null;
    Connection con = null;
    int rowCount = -1;
    try
    {
       try
       {
         if( InsightXeDbInstall.getDebug() )System.out.println("  executeUpdate:   QUERY= " + _sql );
         con = getConnection();
         stmt = con.createStatement();
         rowCount = stmt.executeUpdate(_sql);
         if( InsightXeDbInstall.getDebug() )System.out.println("  executeUpdate: retcode= " + rowCount);
       }
       catch (Exception e)
       { 
        e.printStackTrace();
       }
     }
     catch (Throwable ex) { }
     finally
     {
       try { if(stmt != null) stmt.close(); } catch (Exception ex) { }
       try { if(con != null) closeConnection(con); } catch (Exception ex) { }
     }
     return rowCount;
  }

  /**
   * Loads the driver class by name only while no instance is cached. JDBC drivers register with
   * DriverManager when loaded, and the DriverManager call below relies on that. The URL joins
   * three parts with colons: base "jdbc", protocol "a" and sub-protocol "b" give "jdbc:a:b".
   * Failures are printed and null is returned, so callers must handle null.
   */
  public Connection getConnection()
  {
    Debug("getConnection");
    if (driver == null)
	{
	    try
	    {
	        driver = (Driver) Class.forName( driverName ).newInstance();
	    }
	    catch (Exception e)
	    {
	        System.out.println(e.getMessage());
	    }
    }    

   String DBURL = baseDbUrl + ":" + protocol + ":" + subProtocol;
   // The field is reset and reassigned on every call, so it only refers to the most recently
   // opened connection.
   con = null;
   try 
   {
	con = DriverManager.getConnection(DBURL, usr, pwd);
    }
  	catch (Exception e)
  	{
  	  System.out.println(e.getMessage());
  	}
  return con;
  }

  public void closeConnection(Connection con)
  {
    Debug("closeConnection");
    try { con.close(); } catch (Exception e) { }
    con = null;
  }

  public boolean canConnect(String _sql)
  {
    Debug("canConnect");
    Connection con = getConnection();
    Statement stmt =null;
    boolean success = false;
    if( con != null )
    {
      // With no SQL given, a default query against the master database is used. success is
      // execute's result, so a statement that runs but yields no result set reports false.
      if ( _sql==null ) _sql = "use master \n\r exec sp_help";
      try
      {
        stmt = con.createStatement();
        success = stmt.execute(_sql);
      }
      catch (Exception e)
      { 
         System.out.println(e.getMessage());
      }
      finally
      {
        try { if(con != null)closeConnection(con); } catch (Exception ex) { }
      }
    }
    return success;
  }
  
  public String getMasterDatabaseDeviceFileName()
  {
     Debug("getMasterDatabaseDeviceFileName");
     Connection con = null;
     String sql = "use master \n\r select phyname from sysdevices where Upper(name) = 'MASTER'";
     String fn = "";
     try
     {
        con = getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        // If connecting fails or no row matches, next or getString throws and the empty string is
        // returned.
        rs.next(); 
        fn = rs.getString(1);
     }
     catch (Exception ex) { }
     finally
     {
        try { if (con != null) closeConnection(con); } catch (Exception ex) { }
     }
    return fn;
  }

  public String getNetName()
  {
     Debug("getNetName");
     Connection con = null;
     String sql = "use master \n\r exec xp_getnetname";
     String fn = "";
     try
     {
        con = getConnection();
        ResultSet rs = con.createStatement().executeQuery(sql);
        // Returns the first column of the first row, or the empty string on any failure.
        rs.next(); 
        fn = rs.getString(1);
     }
     catch (Exception ex) { }
     finally
     {
        try { if (con != null) closeConnection(con); } catch (Exception ex) { }
     }
    return fn;
  }

  public int[] getFreeDeviceVNoList(int dvnCount)
  {
    Debug("getFreeDeviceVNoList");
    int dvnFree[] = new int[dvnCount];
    
    // The array is sized before this check, so a count of zero returns an empty array without
    // contacting the server.
    if( dvnCount < 1 ) return dvnFree;
  
    Connection con = null;
    try
    {
      con = getConnection();
      String sql = "use master \n\r exec sp_helpdevice";
      ResultSet rs = con.createStatement().executeQuery(sql);
    
      /**
       * This hashtable will contain all the vNo of VDEVNOs that are used
       * by the devices.
       */
      Hashtable dvnHash = new Hashtable();
    
      /*
       * Collect the virtual device number of every device on the server.
       */
      Integer vno = null;
    
      while (rs.next()) 
      {
         // The sixth column of each row is taken as that device's number, and the hashtable serves
         // as a set of used numbers.
         vno = new Integer(rs.getInt(6));
         dvnHash.put(vno,vno);
      }

      // Closed as soon as the rows are read. The finally block closes it again, and
      // closeConnection swallows any error from that.
      closeConnection(con);      
    
      // Pick the lowest numbers, starting at 1, that no device uses.
      int freeCount = 0; 
      int i = 1;
      // With 1, 2 and 4 in use and dvnCount 3, i runs from 1 to 6 and the result is {3, 5, 6}.
      while (freeCount < dvnCount) 
      {
        if (! dvnHash.containsKey(new Integer(i))) 
        {
          dvnFree[freeCount] = i;
          freeCount++;
        }
        i++;
      }
    } 
    catch (Exception e) 
    {
       // On failure the array is returned as filled so far, with unfilled slots left at 0.
       e.printStackTrace();
    }
    finally
    {
       try { if (con != null) closeConnection(con); } catch (Exception ex) { }
    }
    return dvnFree;
  }

  /**
   * Prints the current function's name to the console when debugging
   * is enabled in InsightXeDbInstall.
   */

  public void Debug(String function)     
  {
    if ( InsightXeDbInstall.getDebug() ) 
      System.out.println("  SqlServerModel: "+function+"()");
  } 
}
