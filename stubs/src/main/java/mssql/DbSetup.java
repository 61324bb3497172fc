/*
 * Stand-in for dbsetup.exe, the Windows program the installer runs to set up the ODBC system
 * data source of the database, for the stand-in driver (see Driver).
 *
 * dbsetup <data source> <server> <database> u|<trusted connection>: "u" removes the data source,
 * anything else (the installer passes No) creates it for that server and default database. The
 * data sources of this machine are the file db/data/odbc.properties in the working directory
 * (user.dir), keys <data source>.Server, .Database and .Trusted_Connection. db/dbsetup.exe runs
 * this class.
 */
package mssql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

public class DbSetup
{
	public static void main(String[] args) throws IOException
	{
		if (args.length != 4)
		{
			System.out.println("Usage: dbsetup <data source> <server> <database> u|<trusted connection>");
			System.exit(1);
		}
		Properties sources = load();
		sources.remove(args[0] + ".Server");
		sources.remove(args[0] + ".Database");
		sources.remove(args[0] + ".Trusted_Connection");
		if (!args[3].equalsIgnoreCase("u"))
		{
			sources.put(args[0] + ".Server", args[1]);
			sources.put(args[0] + ".Database", args[2]);
			sources.put(args[0] + ".Trusted_Connection", args[3]);
		}
		file().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file());
		sources.store(out, "ODBC system data sources (dbsetup)");
		out.close();
	}

	/**
	 * The database a data source names.
	 */
	static String database(String source) throws SQLException
	{
		try
		{
			String database = load().getProperty(source + ".Database");
			if (database != null)
				return database;
		}
		catch (IOException e)
		{
		}
		throw new SQLException("[Microsoft][ODBC Driver Manager] Data source name '" + source
				+ "' not found and no default driver specified");
	}

	private static File file()
	{
		return new File(Server.folder(), "odbc.properties");
	}

	private static Properties load() throws IOException
	{
		Properties p = new Properties();
		if (file().exists())
		{
			FileInputStream in = new FileInputStream(file());
			p.load(in);
			in.close();
		}
		return p;
	}
}
