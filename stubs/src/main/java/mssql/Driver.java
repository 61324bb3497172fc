/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver) and the Microsoft SQL Server
 * behind its ODBC data source, handing the work on to H2.
 *
 * URL: jdbc:mssql:<database>. The server is one H2 database in MSSQLServer mode, the file
 * db/data/sqlserver under the working directory (user.dir); each SQL Server database is a schema
 * of it, so "use <database>" works as it is. A connection starts in the database its URL names,
 * as a data source names its default database, and creates it when it is missing. Every
 * statement goes on to H2 through Handler, which lets Tsql rewrite what H2 lacks.
 */
package mssql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
	public static final String PREFIX = "jdbc:mssql:";

	// SQL Server sorts and compares text without regard to case, and the tables have a column Value.
	private static final String SETTINGS = ";MODE=MSSQLServer;IGNORECASE=TRUE;NON_KEYWORDS=VALUE";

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
		String database = url.substring(PREFIX.length());
		Connection c = new org.h2.Driver().connect("jdbc:h2:" + System.getProperty("user.dir")
				+ "/db/data/sqlserver" + SETTINGS, info);
		Statement s = c.createStatement();
		s.execute("create schema if not exists " + database);
		s.execute("set schema " + database);
		s.close();
		return (Connection) Handler.wrap(c, Connection.class, null);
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
