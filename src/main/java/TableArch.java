/*
 * Copies database tables to and from files of Java-serialized objects, either from the command
 * line or through the execute overloads. dump reads every row of a table, drops auto-increment and
 * non-writable columns, and writes the column types, an insert statement for the kept columns, and
 * the rows. load reads those three objects back in the same order, empties the table and runs the
 * insert once per row, retrying rows that fail. main reads options and a properties file, opens
 * one JDBC connection shared by every table, picks tables from a list argument or a list file, and
 * ends through exit, which sets the process exit code and creates or deletes a cancel file.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableArch {
  /**
   * Each inner array holds a table name followed by its file name; all tables go the same
   * direction, and the first exception stops the remaining tables.
   */
  public void execute(Connection con, String[][] tableList, boolean pload) throws Exception {
    if (pload) for (int i=0;i<tableList.length;i++) load(con, tableList[i][0], tableList[i][1]);
    else for (int i=0;i<tableList.length;i++) dump(con, tableList[i][0], tableList[i][1]);
  }
  /**
   * File names are plain concatenations: path "data/", table "orders" and ext ".dat" give
   * "data/orders.dat", so path must end with its own separator.
   */
  public void execute(Connection con, String[] tableList, String path, String ext, boolean pload) throws Exception {
    if (pload) for (int i=0;i<tableList.length;i++) load(con, tableList[i], (path + tableList[i] + ext));
    else for (int i=0;i<tableList.length;i++) dump(con, tableList[i], (path + tableList[i] + ext));
  }
  public void execute(Connection con, String tableName, String fileName, boolean pload) throws Exception {
    if (pload) load(con, tableName, fileName);
    else dump(con, tableName, fileName);
  }
  /**
   * Writes nothing when the table has no rows, and load then treats the missing file as an
   * optional table and leaves that table untouched; JDBC and file errors are rethrown as plain
   * Exceptions carrying their message.
   */
  public void dump(Connection con, String tableName, String fileName) throws Exception {
    Vector atbl,row;
    Statement s=null;
    ResultSet rs;
    ResultSetMetaData rsmd;
    int colCount,colType;
    int[] cols;
    StringBuffer colList;
    StringBuffer prmList;
    String preparedStatement;
    Object o;
    boolean wasNull;
    FileOutputStream fileOut=null;
    ObjectOutputStream objOut;
    Vector colTypeList;

    try {
      atbl = new Vector();
      colTypeList = new Vector();
      s = con.createStatement();
      rs = s.executeQuery("select * from "+tableName);
      rsmd = rs.getMetaData();
      colCount = rsmd.getColumnCount();
      colList = new StringBuffer(" (");
      prmList = new StringBuffer(" (");
      cols = new int[colCount];
      for (int i=0;i<colCount;i++) cols[i] = -1;
      boolean hasFoundOne = false;
      // colList, prmList and colTypeList are all built from this one mask in column order, so
      // index k of each saved row matches index k of the type list and the k-th "?" of the insert.
      boolean[] colMask = getValidColumnMask(rsmd);
      for (int i=0;i<colMask.length;i++) {
        if (colMask[i]) {
          colList.append(hasFoundOne?", "+rsmd.getColumnName(i+1):rsmd.getColumnName(i+1));
          prmList.append(hasFoundOne?", ?":"?");
          colTypeList.addElement(new Integer(rsmd.getColumnType(i+1)));
          hasFoundOne = true;
        }
      }
      colList.append(") ");
      prmList.append(") ");
      // For columns id (auto-increment), name and note this gives "insert into T (name, note)
      // values  (?, ?) ", which load prepares unchanged.
      preparedStatement = ("insert into "+tableName+colList.toString()+" values "+prmList.toString());
      int r=0;
      o = null;
      wasNull = false;
      while(rs.next()) {
        row = new Vector(colCount);
        r++;
        for (int i=0;i<colCount;i++) {
          if (colMask[i]) {
            try {
              o = rs.getObject(i+1);
              colType = rsmd.getColumnType(i+1);
            }
            catch (NegativeArraySizeException nase) {
              /* Treat a NegativeArraySizeException as a NULL value of type BINARY. */
              colType = -2;
              wasNull = true;
            }
            // wasNull here is the local flag set by the catch above, not only the driver's flag;
            // it is cleared after each column so a failed read marks just that value, and nulls
            // keep their SQL type because load needs it for setNull.
            if (rs.wasNull() || wasNull) {
              o = (new NullValue(colType));
            }
            else if (o instanceof String) o = ((String)o).trim();
            row.addElement(o);
            wasNull = false;
          }
        }
        // A row with no kept columns ends the dump at once, before any file is opened.
        if (row.size() < 1) return;
        atbl.addElement(row);
      }
      if (atbl.size() < 1) return;
      // Open a file for backup
      try {
	// Three objects are written in a fixed order (types, insert text, rows) that load reads back
	// positionally; changing the order or count makes existing files unreadable to load.
	fileOut = new FileOutputStream(fileName);
	objOut = new ObjectOutputStream(fileOut);
        objOut.writeObject(colTypeList);  // Save column types
        objOut.writeObject(preparedStatement);
	objOut.writeObject(atbl);
        objOut.flush();
      }
      catch(IOException ioe) {
        throw(new Exception(ioe.getMessage()));
      }
    }
    catch(SQLException sqle) {
      throw(new Exception("  ERROR dumping table '"+tableName+"':\n    "+sqle.getMessage()));
    }
    finally {
      if (s != null) try { s.close(); } catch (SQLException ce) {}
      // objOut was flushed inside the try, so closing the underlying stream here does not drop
      // buffered output on the normal path.
      if (fileOut != null) fileOut.close();
    }
  }
  /**
   * Replaces a table's contents from a file written by dump: a missing file is skipped, otherwise
   * every existing row is deleted before the first insert. Tables whose name starts with
   * "mibItems" have each insert checked by reading the row back through the first value of the
   * row.
   */
  public void load(Connection con, String tableName, String fileName) throws Exception {
    FileInputStream fileIn = null;
    ObjectInputStream objIn;
    Vector tbl,row,colTypeList;
    Object o,obj;
    NullValue n;
    Statement stmt;
    String preparedStatement;
    int fieldType, key_val;
    PreparedStatement ps;
    int len,maxLen,retryCount,retryFlag;
    String truncatedString;
    colTypeList = null;
    ps = null;
    o = null;
    preparedStatement = null;
    boolean mibItemsTableVerification = false;
    boolean retryOccurred = false;
    if (tableName.startsWith("mibItems")) mibItemsTableVerification = true;

    try {
      // Open backup file
      fileIn = new FileInputStream(fileName);
      objIn = new ObjectInputStream(fileIn);
      obj = objIn.readObject();
      colTypeList = (Vector)obj;
      obj = objIn.readObject();
      preparedStatement = (String)obj;
      o = objIn.readObject();
      objIn.close();
      fileIn.close();
    }
    catch (FileNotFoundException e) {
      return;	// Skip processing optional table(s)
    }
    catch (Exception e) {
      e.printStackTrace();
      if (fileIn != null) try { fileIn.close(); } catch (IOException ce) {}
      throw(new Exception(e.getMessage()));
    }
    // Remove existing database records before inserting...
    try {
      stmt = con.createStatement();
      stmt.executeUpdate("delete from "+tableName);
      stmt.close();
      row = null;
      tbl = null;
    }
    catch (Exception e) {
      throw(new Exception("  ERROR removing previous contents of table '"+tableName+"':\n    "+e.getMessage()));
    }
    // Insert all rows into the database
    try {
      tbl = (Vector)o;
      if (tbl.size() < 1) return;
      fieldType = 0;
      key_val = 0;
      int r;
      retryFlag = 0;
      retryCount = 0;
      truncatedString = null;
      len = 0;
      for (r=0;r<tbl.size();r++) {
        // The length limit starts again at 2000 for every row, and so does the count of its tries.
        maxLen = 2000;  // Initialize to 2000
        int rowTries = 0;
        do {
          // Repeat processing the same row after an SQL exception or a failed mibItems verification
          o = null;
          obj = null;
          // retryCount is raised on the first retry and never reset, so from then on long
          // LONGVARCHAR strings are cut to maxLen in this row and in every later row, even on
          // their first pass.
          if (retryFlag!=0) {
            retryFlag = 0;
            retryCount++;
          }
          // A new statement is prepared on each pass because a failed pass closes the previous
          // one.
          ps = con.prepareStatement(preparedStatement);
          row = (Vector)tbl.elementAt(r);
          if (row.size() < 1) return;
          for (int i=1;i<=row.size();i++) {
            o = row.elementAt(i-1);
            if (o instanceof NullValue) {
              n = (NullValue)o;
              ps.setNull(i,n.sqlType);
            }
            else {
              // The type is taken from colTypeList by position, which matches because dump built
              // the rows and the type list from the same column mask.
              fieldType = ((Integer)colTypeList.elementAt(i-1)).intValue();
              // Example: a 3000-character LONGVARCHAR value is sent whole on the first pass; on
              // later passes it is sent as 2000, then 1950, 1900 characters and so on until maxLen
              // stays at 50. maxLen drops once per truncated value, so two long values in one row
              // shrink it twice per pass.
              if ( retryCount==0 || fieldType != Types.LONGVARCHAR || ((String)o).length() <= maxLen) {
                ps.setObject(i,o,fieldType);
              }
              else {
                truncatedString = (((String)o).substring(0,maxLen));
                if (maxLen>50) maxLen = maxLen - 50;	// Shorten further on each retry
                ps.setString(i,truncatedString);
              }
            }
            // For mibItems tables the first column must hold an Integer; that value is the mib_id
            // looked up after the insert.
            if (mibItemsTableVerification && i == 1) {
              Integer i1 = (Integer)o;
              key_val = i1.intValue();
            }
          }
          try {
            ps.executeUpdate();
            ps.clearParameters();
            ps.close();
            if (mibItemsTableVerification) {
              try {
                stmt = con.createStatement();
                // If no row with this mib_id is found, the same row is inserted again with "|"
                // printed, and retryOccurred triggers the cleanup after the load.
                ResultSet rs = stmt.executeQuery("select * from mibitems where mib_id = "+key_val);
                if (rs !=  null) {
                  if (!rs.next()) {
                    retryFlag = 1;
                    retryOccurred = true;
                  }
                }
                rs.close();
                stmt.close();
                if (retryFlag!=0) {
                  System.out.print("|");
                  if (++rowTries > 40) throw new Exception("row with mib_id "+key_val+" not found after insert");
                }
              }
              catch (Exception e) {
                // The 40-try exception thrown just above is caught here too, so it reaches the
                // caller wrapped in this message and again in the outer one.
                throw(new Exception("  ERROR checking for proper write of record in '"+tableName+"':\n    "+e.getMessage()));
              }
            }
          }
          catch (SQLException e) {
            System.out.print("*");
            try { ps.close(); } catch (SQLException ce) {}
            // Any SQL error on insert prints "*" and retries the same row with a freshly prepared
            // statement, up to 40 times: enough to cut long text from 2000 down to 50. Then the
            // load fails with the row's error.
            if (++rowTries > 40) throw e;
            retryFlag = 1;
          }
        } while (retryFlag!=0);
        // A dot is printed for row 0 and for every 50th row after it.
        if ((r % 50) == 0) System.out.print(".");
      }
    }
    catch (Exception e) {
      throw(new Exception("\n  ERROR loading table '"+tableName+"':\n    "+e.getMessage()));
    }
    int numBadRecords = 0;
    try {
      // After any failed read-back, every mibitems row with mib_id above 250000 is deleted.
      if (mibItemsTableVerification && retryOccurred) {
        stmt = con.createStatement();
        stmt.executeUpdate("delete from mibitems where mib_id > 250000");
        stmt.close();
      }
    }
    catch (Exception e) {
      throw(new Exception("\n  ERRORs in table '"+tableName+"'.    "+e.getMessage()));
    }
  }
  public static void main(String args[]) {
    String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
    String url = "jdbc:odbc:insight_db";
    String usr = "sa";
    String pwd = null;
    String t,tf,list,listFile,dataDir,databasePropsFile;
    list = null;
    listFile = "./tables.list";
    dataDir = "./";
    databasePropsFile = "../config/database.props";
    boolean load = false;
    int exitCode = 0;   // Clear the 'error' flag

    Properties dbProps = new Properties();

    // Parse arguments, any new value will overwrite the old value
    for (int i=0;i<args.length;i++) {
      // Options match case-insensitively, a later option overrides an earlier one, and
      // unrecognized arguments are ignored.
      if      (args[i].equalsIgnoreCase("-drv")) driver = args[++i];
      else if (args[i].equalsIgnoreCase("-url")) url = args[++i];
      else if (args[i].equalsIgnoreCase("-usr")) usr = args[++i];
      else if (args[i].equalsIgnoreCase("-pwd")) {
        pwd = args[++i];
        // An empty -pwd value means getConnection is given a null password.
        if (pwd.length() < 1) pwd = null;
      }
      else if (args[i].equalsIgnoreCase("-load")) load = true;
      else if (args[i].equalsIgnoreCase("-dump")) load = false;
      else if (args[i].equalsIgnoreCase("-list")) list = args[++i];
      else if (args[i].equalsIgnoreCase("-listFile")) listFile = args[++i];
      else if (args[i].equalsIgnoreCase("-dataDir")) dataDir = args[++i];
      else if (args[i].equalsIgnoreCase("-propsFile")) databasePropsFile = args[++i];
    }

    FileInputStream fis = null;
    try {
      fis = new FileInputStream(databasePropsFile);
      dbProps.load(fis);
      // The properties file always wins over -usr and -pwd; a missing key leaves that value null.
      usr = dbProps.getProperty("compaq.Database.username");
      pwd = dbProps.getProperty("compaq.Database.password");
    }
    catch (Exception e) {
      System.out.println("\nCannot load database property file: "+databasePropsFile);
      System.out.println(e.getMessage()+"\n\n");
      // exit ends the process, so nothing below runs without a readable properties file.
      exit(1);
    }
    finally {
      try {
        fis.close();
      }
      catch (Exception fx) {
        fx.printStackTrace();
      }
    }

    // Do the work for the specified table(s)
    Connection conn = null;
    TableArch ta = null;
    try {
      Class.forName(driver);
      conn = DriverManager.getConnection(url,usr,pwd);
    }
    catch (Exception e) {
      e.printStackTrace();
      exit(1);
    }
    t = null;
    tf = null;
    if (list != null) {
      try {
        // The list alternates table and file names split on both ',' and '=', so
        // "orders=o.dat,items=i.dat" handles orders with o.dat, then items with i.dat; the first
        // failure stops the rest.
        StringTokenizer stok = new StringTokenizer(list,",=");
        while (stok.hasMoreElements()) {
          ta = new TableArch();
          t = stok.nextToken();
          tf = stok.nextToken();
          ta.execute(conn,t,tf,load);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        exitCode = 1;   // Set the 'error' flag
      }
    }
    else if ( (listFile == null)  &&  (dataDir == null) ) {
      try {
        // Default only!
        ta = new TableArch();
        ta.execute(conn,t,tf,load);
      }
      catch (Exception e) {
        e.printStackTrace();
        exitCode = 1;   // Set the 'error' flag
      }
    }
    else {
      String tname;
      try {
        if (dataDir==null) dataDir = listFile;
        File ddir = new File(dataDir);
        File lf = new File(listFile);
        FileInputStream inputStream = new FileInputStream(lf);
        BufferedReader distream = new BufferedReader(new InputStreamReader(inputStream));
        // With the default dataDir "./", File.getPath drops the trailing separator, so data files
        // become "./<table>.data".
        String path = ddir.getPath();
        while ( true ) {
          tname = distream.readLine();
          // Reading stops at the first blank line or end of file, so lines after a blank one are
          // never processed; the comment test runs before trim, so only a # or ; in the first
          // column marks a comment.
          if (tname == null || tname.length()==0) break;
          if (tname.substring(0,1).equalsIgnoreCase("#")) continue;     // Comment record
          if (tname.substring(0,1).equalsIgnoreCase(";")) continue;     // Comment record
          tname = tname.trim();
          if (load) System.out.print("\n  Loading data into table '"+tname+"'");
          else System.out.print("\n  Saving data from table '"+tname+"'");
          ta = new TableArch();
          // Each data file is named <dataDir>/<table>.data.
          ta.execute(conn,tname,path+"/"+tname+".data",load);
        }
      }
      catch (FileNotFoundException fnfe) {
        System.out.println(fnfe.getMessage());
        fnfe.printStackTrace();
        exitCode = 1;   // Set the 'error' flag
      }
      catch (IOException ioe) {
        System.out.println(ioe.getMessage());
        ioe.printStackTrace();
        exitCode = 1;   // Set the 'error' flag
      }
      catch (Exception e) {
        e.printStackTrace();
        exitCode = 1;   // Set the 'error' flag
      }
    }
    // exitCode is 1 if any table in the chosen branch failed, so a failed run leaves the cancel
    // file in place.
    exit(exitCode);
  }
  /**
   * A column is kept unless the driver reports it as auto-increment or not writable; the mask has
   * one entry per result column, indexed from 0 while JDBC columns count from 1.
   */
  private boolean[] getValidColumnMask(ResultSetMetaData meta) throws SQLException {
    int colCount = meta.getColumnCount();
    boolean[] mask = new boolean[colCount];
    // Set all columns to 'do not insert', then go find the ones to insert.
    for (int b=0;b<colCount;b++) mask[b] = false;
    for (int i=0;i<colCount;i++) {
      meta.getColumnType(i+1);
      if (meta.isAutoIncrement(i+1)) continue;	// Skip auto-increment columns
      if (!meta.isWritable(i+1)) continue;	// Skip non-writable columns
      mask[i] = true;	// Insert column data
    }
    return mask;
  }
  /**
   * On success the file "cancel." in the working directory is deleted, otherwise an empty one is
   * created; errors doing either are ignored so System.exit always runs with the given code.
   */
  public static void exit(int exitCode) {
    try {
      if (exitCode ==  0) {
        // Delete the cancel file
        File errorFile = new File ("cancel.");
        errorFile.delete();
      }
      else {
        // Create a cancel file
        FileOutputStream errorFile = new FileOutputStream ("cancel.");
        errorFile.close();
      }
    }
    catch (Exception e) {
    }
    System.exit(exitCode);
  }
}
