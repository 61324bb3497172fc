import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseModel
{

	private String					name;
	private SqlServerModel		server = null;
	private DatabaseDeviceModel databaseDevice;
	private DatabaseDeviceModel logDevice;
	private BackupDeviceModel	backupDevice;
	private int						size;
	private int						deviceVNo;
	private String					created;

	private boolean				SQL7;
	private boolean				MSDE;


	public DatabaseModel()
	{
		name = null;
		backupDevice = null;
		databaseDevice = null;
		size = -1;

		// true: the database is SQL 7.x...
		SQL7 = false;

		// true: the database is running inside MSDE...
		MSDE = false;
	}

	public void setServer(SqlServerModel _server)
	{
		server = _server;
		server.addDatabase(this);
	}
	
	public void setName(String _name)
	{
		name = _name;
	}

	public void setBackupDevice(BackupDeviceModel _backupDevice)
	{
		backupDevice = _backupDevice;
	}
	
	public void setLogDevice(DatabaseDeviceModel _logDevice)
	{
		logDevice = _logDevice;
	}
	
	public void setDatabaseDevice(DatabaseDeviceModel _databaseDevice)
	{
		databaseDevice = _databaseDevice;
	}
	
	public void setSize(int _size)
	{
		size = _size;
	}

	public void setCreated(String _created)
	{
		created = _created;
	}

	public void resetSQL7()
	{
		SQL7 = false;
	}
	
	public void setSQL7()
	{
		SQL7 = true;
	}

	public void resetMSDE()
	{
		MSDE = false;
	}
	
	public void setMSDE()
	{
		MSDE = true;
	}

	public String getCreated()
	{
		return created;
	}
	
	public SqlServerModel getServer()
	{
		return server;
	}
	
	public String getName()
	{
		return name;
	}

	public BackupDeviceModel getBackupDevice()
	{
		return backupDevice;
	}
	
	public DatabaseDeviceModel getLogDevice()
	{
		return logDevice;
	}
	
	public DatabaseDeviceModel getDatabaseDevice()
	{
		return databaseDevice;
	}
	
	public int getSize()
	{
		return size;
	}

	public boolean isSQL7()
	{
		return SQL7;
	}
	
	public boolean isMSDE()
	{
		return MSDE;
	}
	
	public boolean existsOnServer() throws java.lang.Exception
	{
		String sql;
		
		sql = "use master \n\r select * from sysdatabases where upper(name) = '" + this.getName().toUpperCase() + "'";
		
		Connection con = null;
		ResultSet rs = null;
		boolean exists = false;
		
		try {
			con = server.getConnection();
			rs = con.createStatement().executeQuery(sql);
			if (rs.next())
				exists = true;
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			throw new java.lang.Exception("Error looking for database device \"" + getName() + "\"");
		} finally {
			server.closeConnection(con);
		}
		
		return exists;
	}
	
	public void createOnServer() throws java.lang.Exception
	{
		if (server == null)
			throw new java.lang.Exception("No Server");
		if (name == null)
			throw new java.lang.Exception("No Name");
		if (logDevice == null)
			throw new java.lang.Exception("No Log Device");
		if (databaseDevice == null)
			throw new java.lang.Exception("No Database Device");
		if (size < 0)
			throw new java.lang.Exception("Invalid size: " + size);


		String sql="";
		Connection con = null;
	
		// For SQL7, different method of database creation...

		if (isSQL7()) {
			sql =	"CREATE DATABASE " + name + " on "
				+ "Primary (Name=" + name
				+ ", Filename='" + getDatabaseDevice().getFileName() + "', Size=50MB"
				+ ", MaxSize=" + getSize() + "MB) "
				+ "log on (Name=" + logDevice.getName()
				+ ", Filename='" + getLogDevice().getFileName() + "', Size=" + getLogDevice().getSize() + "MB)";

		} else {
			sql = "CREATE DATABASE " + name + " on "
				+ getDatabaseDevice().getName() + "=" + getSize() + " log on "
				+ logDevice.getName() + "=" + getLogDevice().getSize();
		}
		
		try {
			con = server.getConnection();
			con.createStatement().executeUpdate(sql);
		} catch (java.sql.SQLException e) {
			java.sql.SQLException  e1 = e;

			while (e1 != null) {
				String msg = e1.toString();
				int ndx = msg.lastIndexOf(']');

				if (ndx != -1)
					msg = msg.substring(ndx+1);

				System.out.println("  " + msg);
				e1 = e1.getNextException();
			}
			if (isSQL7()) {
				System.out.println("SQL Command Failed: " + sql);
				System.out.println("*** Error creating database in '" + getDatabaseDevice().getFileName()
						+  "' or logfile in '" + getLogDevice().getFileName()+ "'.  \n"
						+ "    Database not registered, but file already exists.\n"
						+"    Delete files if not in use.");
				throw (new java.lang.Exception("Error Creating Database!  File already in use.  Delete files if not in use."));
			} else {
				throw (new java.lang.Exception("SQL Command Failed: " + sql));
			}
		}
		finally {
			try {
				if (con != null)
					server.closeConnection(con);
			} catch (Exception e) { ; }
		}
	}
	
	public void dropFromServer() throws java.lang.Exception
	{
		boolean autoCommit = false;
		boolean restored = false;
		java.sql.Connection con = null;
		String sql="";
		
		try {
			con = server.getConnection();
			
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(true);
			sql = "use master \n\r exec sp_configure \"allow updates\", 1 ";
			con.createStatement().executeUpdate(sql);
			
			sql = "reconfigure with override  ";
			con.createStatement().executeUpdate(sql);
			
			con.setAutoCommit(false);
			
			// set the database status in sysdatabases.
			
			sql = "update sysdatabases set status = 256 where Upper(name) = '" + getName().toUpperCase() + "'";
			con.createStatement().executeUpdate(sql);
			
			// perform the drop
			
			sql = "dbcc dbrepair ('" + getName() + "',dropdb) ";
			con.createStatement().executeUpdate(sql);
			
			
			con.commit();
			
			con.setAutoCommit(true);
			
			sql = "sp_configure \"allow updates\", 0 ";
			con.createStatement().executeUpdate(sql);
			
			sql = "reconfigure with override  ";
			con.createStatement().executeUpdate(sql);
			
			con.setAutoCommit(autoCommit);
			restored = true;
			
			if (isMSDE()) {
				deleteFile(getDatabaseDevice().getFileName());
				deleteFile(getLogDevice().getFileName());
			}

		} catch (java.sql.SQLException e) {
			throw new java.lang.Exception("Error dropping database.  The database may be in use.");
		} catch (java.lang.Exception e) {
			throw new java.lang.Exception(e.getMessage());
		} finally{
			try {
				if (con != null && !restored) {
					if (!con.getAutoCommit())
						con.rollback();
					con.setAutoCommit(true);
					con.createStatement().executeUpdate("sp_configure \"allow updates\", 0 ");
					con.createStatement().executeUpdate("reconfigure with override  ");
					con.setAutoCommit(autoCommit);
				}
			} catch (Exception e) { ; }
			try {
				if (con != null)
					server.closeConnection(con);
			} catch (Exception e) { ; }
		}
	}
	
		public boolean deleteFile(String file)
		{
			java.sql.Connection con = null;
			java.sql.ResultSet rs = null;


			String sql="";
	
			try {
				con = server.getConnection();				
				if (InsightXeDbInstall.getDebug()) System.out.println("  deleteFile: " + file);
				
				sql = "use master \n\r exec xp_cmdshell '" + delCommand(file) + "'";	
				rs = con.createStatement().executeQuery(sql);

				if (rs == null) return false;
				String tempS="";
				while (rs.next() ) {
					tempS = rs.getString(1);
					if (InsightXeDbInstall.getDebug()) System.out.println("  deleteFile: Result= " + tempS);
				}
			}catch (java.lang.Exception e) {
				// errors while deleting are ignored
			} finally {
				try {
					if (rs != null) rs.close();
					if (con != null) server.closeConnection(con); 
				} catch (Exception e) { ; }
			}
			return true;
	}

	private static String delCommand(String file)
	{
		String path = String.valueOf(file);
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '"' || c < ' ')
				throw new IllegalArgumentException("Invalid file name: " + path);
		}
		return "del \"" + path.replace("'", "''") + "\"";
	}

	
	public float getLogPctUsed()
	{
		String sql;
		float rs_pctUsed = -1;

		sql = "use "+getName()+" \n\r "+"dbcc sqlperf(logspace)";
		boolean found = false;
	
		Connection con = null;
		ResultSet rs = null;
		
		try {
			con = server.getConnection();
			rs = con.createStatement().executeQuery(sql);
			while (rs.next()  &&  found == false) {
				String rs_dbName = rs.getString(1);
				rs_pctUsed = rs.getFloat(3);

				if (rs_dbName.equalsIgnoreCase(this.getName())) {
					found = true;
				}
			}
		}  catch (SQLException e) {
			e.printStackTrace();
		}   finally {
			try {
				if (con != null)
					server.closeConnection(con);
			} catch (Exception e) {
				;
			}
		}
		return rs_pctUsed;
	}

	public void cleanLog()
	{
		Connection con = null;
		String sql = "DUMP TRANSACTION " + this.getName() + " WITH NO_LOG ";

	
		try {
			con = server.getConnection();
			con.createStatement().executeUpdate(sql);
		} catch (Exception e) {
		} finally {
			try {
				if (con != null)
					server.closeConnection(con);
			} catch (Exception ex) { ; }
		}
	}

	public void runScript(String script) throws java.lang.Exception
	{
		String sql = "";
		Connection con = null;
		Statement stmt = null;
		
		try {
			// un-go the script
			script = unGo(script, '\u0001');
			java.util.StringTokenizer stok = new java.util.StringTokenizer(script, "\u0001");
			con = server.getConnection();
			
			// select current database
			
			sql = "use " + getName();
			con.createStatement().executeUpdate(sql);
			
			
			// execute token by token
			
			while (stok.hasMoreTokens()) {
				sql = stok.nextToken();
				stmt = con.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
		} catch (Exception ex) {
			throw new java.lang.Exception(ex.getMessage());
		} finally {
			try {
				if (stmt != null) stmt.close();
			} catch (Exception e) { ; }
			if (con != null) server.closeConnection(con);
		}
	}
	
	public void runScriptFile(String fileName) throws java.lang.Exception
	{
		StringBuffer script = null;
		java.io.File f = null;
		java.io.FileReader in = null;
		
		f = new java.io.File(fileName);
		
		try {
			in = new java.io.FileReader(f);
			int size = (int) f.length();
			int chars_read = 0;
			char[] data = new char[size];
			script = new StringBuffer();
			while (chars_read < size) {
				int n = in.read(data, chars_read, size - chars_read);
				if (n < 0)
					break;
				chars_read += n;
			}
			script.append(data, 0, chars_read);
		} catch (java.lang.Exception e) {
			throw new java.lang.Exception("Error reading script file: " + e.getMessage());
		} finally {
			try {
				if (in != null) in.close();
			} catch (java.io.IOException e) { ; }
		}
		
		runScript(script.toString());
	}
	
	public int getDeviceVNo()
	{
		return deviceVNo;
	}

	/**
	* Replace any GO statements with the token.
	* Assumes uppercase GO's!
	*/
	public String unGo(String s, char tok) {
	  StringBuffer sb = new StringBuffer(s);
	  
	  for (int i = 0; i < sb.length(); i++) {
		if (sb.charAt(i) == 'G') {
		  i++;
		  if (i < sb.length() && sb.charAt(i) == 'O') {
			i++;
			if (i < sb.length() && sb.charAt(i) == '\r') {
			  sb.setCharAt(i - 2, tok);
			  sb.setCharAt(i - 1, tok);
			  sb.setCharAt(i, tok);
			}
		  }
		}
	  }
	  return sb.toString();
	}	

}
