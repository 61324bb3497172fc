/*
 * Models a database device and creates, looks up and removes it with SQL run against master on the
 * owning server. createOnServer checks its fields, refuses when a device already uses the same
 * physical file, then runs disk init. dropFromServer drops the device and deletes its file through
 * xp_cmdshell.
 */
import java.sql.Connection;
import java.sql.ResultSet;

public class DatabaseDeviceModel
{
	private SqlServerModel		server = null;
	private String 				name = null;
	private String				fileName;
	private String				destinationFileName;
	/**
	 * Both this and size start at -1, which createOnServer rejects, so each must be set before
	 * creation.
	 */
	private int					deviceVNo;
	private int					size = -1;

	public DatabaseDeviceModel()
	{
		deviceVNo = -1;
	}
	
	public void setServer(SqlServerModel _server) throws java.lang.Exception
	{
		// Null is refused before assignment, so any earlier server stays in place; otherwise the
		// device also hands itself to the server through addDatabaseDevice.
		if (_server == null)
			throw new java.lang.Exception("Null Server not allowed");
		server = _server;
		server.addDatabaseDevice(this);
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public void setFileName(String _fileName)
	{
		fileName = _fileName;
	}

	public void setDestinationFileName(String _fileName)
	{
		destinationFileName = _fileName;
	}
	
	public String getDestinationFileName()
	{
		return destinationFileName;
	}	

	public void setSize(int _size)
	{
		size = _size;
	}
	
	public void setDeviceVNo(int _deviceVNo)
	{
		deviceVNo = _deviceVNo;
	}	

	public SqlServerModel getServer()
	{
		return server;
	}

	public String getName()
	{
		return name;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getSize()
	{
		return size;
	}

	public int getDeviceVNo()
	{
		return deviceVNo;
	}

	public void createOnServer() throws java.lang.Exception
	{
		if (server == null)
			throw new java.lang.Exception("No Server");
		if (name == null)
			throw new java.lang.Exception("No Name");
		if ((fileName == null) || (fileName.length() < 1))
			throw new java.lang.Exception("Invalid File Name: " + fileName);
		if (size < 0)
			throw new java.lang.Exception("Invalid size: " + size);
		if (deviceVNo < 0)
			throw new java.lang.Exception("Invalid deviceVNo: " + deviceVNo);

		String sql;
		Connection con = null;

		// The device name goes in unquoted and the size is scaled by 512, so setSize(20) with
		// deviceVNo 3 yields vdevno=3, size=10240.
		sql = ("use master \n\r disk init name="
			+ getName() + ", physname='" + getFileName()
			+ "', vdevno=" + getDeviceVNo() + ", size=" + (getSize() * 512));

		try  {
			// The duplicate check matches on physical file name, not device name, and uses its own
			// connection, closed before this one is taken.
			if (this.existsOnServer())
				throw new java.lang.Exception("Device already exists, delete first");

			con = server.getConnection();

			try {
				con.createStatement().executeUpdate(sql);
			}
			catch (Exception e)
			{
				throw new java.lang.Exception("*** Error creating database in '" + getFileName() + "'.  \n"
						+ "  " + e.getMessage());
			}
		} catch (java.lang.Exception e) {
			// Both the duplicate-device error and the wrapped execution error arrive here; the SQL
			// is printed and only the message is carried on.
			System.out.println("SQL Command Failed: " + sql);
			throw (new java.lang.Exception(e.getMessage()));
		} finally {
			try {
				if (con != null)
					server.closeConnection(con);
			} catch (Exception e) { ; }
		}
	}

	public boolean dropFromServer() throws java.lang.Exception
	{
		boolean autoCommit = false;
		java.sql.Connection con = null;
		java.sql.Connection con2 = null;
		boolean success = false;
		
		String sql="";

		try {
			con = server.getConnection();
			sql = "use master \n\r exec sp_dropdevice " + getName();
			con.createStatement().executeUpdate(sql);
			
			con2 = server.getConnection();
			// File deletion runs only after sp_dropdevice succeeds, on a second connection; an
			// IllegalArgumentException from delCommand is not a SQLException, so it passes out
			// unwrapped.
			sql = "use master \n\r exec xp_cmdshell '" + delCommand(getFileName()) + "' , no_output";
			con2.createStatement().executeUpdate(sql);
		} 
		catch (java.sql.SQLException e) {
			System.out.println(sql);
			e.printStackTrace();
			throw new java.lang.Exception("Error dropping device named: " + getName() + "\n" + e.getMessage());
		} finally {
			try {
				if (con != null)
					server.closeConnection(con);
				if (con2 != null)
					server.closeConnection(con2);
			} catch (java.lang.Exception e1) { ; }
		}
		return true;
	}

	/**
	 * Rejects double quotes and characters below space, wraps the path in double quotes and
	 * doubles single quotes for the SQL literal, so C:\a'b.dat becomes del "C:\a''b.dat".
	 */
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

	public boolean existsOnServer() throws java.lang.Exception
	{
		String sql;

		// A null file name throws NullPointerException here, before any connection opens;
		// otherwise any returned row counts as existing.
		sql = "use master \n\r select * from sysdevices where upper(phyname) = '" + this.getFileName().toUpperCase() + "'";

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
			throw new java.lang.Exception("Error looking for database device named: " + getName() + ", " + getFileName() + "\n" + e.getMessage());
		} finally {
			if (con != null) {
				server.closeConnection(con);
			}
		}

		return exists;
	}

	/**
	 * Looks up the physical file by device name, case-insensitively, returning the first row's
	 * phyname, or null when nothing matches or any error occurs.
	 */
	public String getExistingFileName()
	{
		String sql;
		sql = "use master \n\r select phyname from sysdevices where upper(name) = '" + getName().toUpperCase() + "'";

		Connection con = null;
		ResultSet rs = null;
		String realFileName = null;

		try {
			try {
				con = server.getConnection();
				rs = con.createStatement().executeQuery(sql);
				if (rs.next()) {
					realFileName = rs.getString(1);
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} finally {
				try {
					if (con != null)
						server.closeConnection(con);
				} catch (Exception ex) { ; }
			}
		} catch (java.lang.Exception e) { ; }


		return realFileName;		
	}

}
