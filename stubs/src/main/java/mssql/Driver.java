/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver) and the Microsoft SQL Server
 * behind its ODBC data source, handing the work on to H2.
 *
 * URL: jdbc:mssql:<data source>. A data source, set up by dbsetup.exe (DbSetup), names the
 * server and the database a connection starts in. The server is this machine's (Server): master
 * is an H2 database in db/data under the working directory (user.dir), and each database an H2
 * database in the folder of its device. A connection (Session) moves between databases on "use
 * <database>"; every statement goes on to H2 through Handler, which lets Tsql rewrite what H2
 * lacks and Server answer the administration statements. Logins are not checked.
 */
package mssql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
	public static final String PREFIX = "jdbc:mssql:";

	static
	{
		try
		{
			DriverManager.registerDriver(new Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		return Session.open(DbSetup.database(url.substring(PREFIX.length())));
	}

	public boolean acceptsURL(String url)
	{
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
