/*
 * Stand-in for the Microsoft SQL Server machine behind the JDBC-ODBC bridge (see Driver): its
 * catalog in master and the administration statements the installer sends, answered from the
 * files under the server's folder.
 *
 * The server's folder is db/data under the working directory (user.dir). master is the H2
 * database db/data/sqlserver; its tables sysdevices and sysdatabases are the catalog. A device
 * (DISK INIT) is a file of its size; a database (CREATE DATABASE ... on <device>) is an H2
 * database <name> in the folder of its data device. The server speaks in Windows paths, as its
 * clients expect: C:\a\b is the file /a/b of this machine, whatever the drive letter. xp_cmdshell
 * runs cd, mkdir, dir and del on those files and prints what the Windows shell prints; the free
 * space dir reports is that of the folder's disk.
 */
package mssql;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

class Server
{
	static final String MASTER = "master";

	// SQL Server compares text without regard to case, names are kept as written, and the
	// tables have columns named Value, Interval and a table named groups. Like SQL Server, a
	// database serves several programs at once (the server and the agent proxy in Jetty): the
	// first opens it and serves the others.
	private static final String SETTINGS = ";MODE=MSSQLServer;IGNORECASE=TRUE;DATABASE_TO_UPPER=FALSE"
			+ ";CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE,GROUPS,INTERVAL;AUTO_SERVER=TRUE";

	private static final int PAGE = 2048;

	private static final Pattern EXEC =
		Pattern.compile("(?:exec(?:ute)?\\s+)?([sx]p_\\w+)\\s*(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DISK_INIT =
		Pattern.compile("disk\\s+init\\s+(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CREATE_DATABASE =
		Pattern.compile("create\\s+database\\s+(\\w+)\\s+on\\s+(\\w+)\\s*=\\s*\\d+\\s+log\\s+on\\s+(\\w+)\\s*=\\s*\\d+\\s*",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern DBREPAIR =
		Pattern.compile("dbcc\\s+dbrepair\\s*\\(\\s*'?(\\w+)'?\\s*,\\s*dropdb\\s*\\)\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern RECONFIGURE =
		Pattern.compile("reconfigure(\\s+with\\s+override)?\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern LITERAL = Pattern.compile("'((?:[^']|'')*)'\\s*(,\\s*no_output)?\\s*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The folder that holds the server's files.
	 */
	static File folder()
	{
		return new File(System.getProperty("user.dir"), "db/data");
	}

	/**
	 * The name of this machine, which is the server's name.
	 */
	static String hostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			return "localhost";
		}
	}

	/**
	 * The file of this machine that a Windows path of the server names.
	 */
	static File local(String path)
	{
		if (path.length() >= 2 && path.charAt(1) == ':')
			path = path.substring(2);
		return new File(path.replace('\\', '/'));
	}

	/**
	 * The Windows path by which the server names a file of this machine.
	 */
	static String windows(File file)
	{
		return "C:" + file.getAbsolutePath().replace('/', '\\');
	}

	/**
	 * Opens master, with its catalog, or the database of that name.
	 */
	static Connection connect(Connection master, String database) throws SQLException
	{
		if (database.equalsIgnoreCase(MASTER))
			return openMaster();
		return h2(file(master, database), ";IFEXISTS=TRUE");
	}

	// the file of a database, from the catalog
	private static File file(Connection master, String database) throws SQLException
	{
		PreparedStatement ps = master.prepareStatement("select filename from sysdatabases where name = ?");
		ps.setString(1, database);
		ResultSet rs = ps.executeQuery();
		if (!rs.next())
			throw new SQLException("Could not locate entry in sysdatabases for database '" + database
					+ "'. No entry found with that name. Make sure that the name is entered correctly.");
		File file = local(rs.getString(1));
		ps.close();
		return file;
	}

	// the file of a device, from the catalog
	private static File device(Connection master, String device) throws SQLException
	{
		PreparedStatement ps = master.prepareStatement("select phyname from sysdevices where name = ? and name <> 'master'");
		ps.setString(1, device);
		ResultSet rs = ps.executeQuery();
		if (!rs.next())
			throw new SQLException("Could not find a device named '" + device + "'.");
		File file = local(rs.getString(1));
		ps.close();
		return file;
	}

	private static Connection openMaster() throws SQLException
	{
		File folder = folder();
		folder.mkdirs();
		Connection c = h2(new File(folder, "sqlserver.mv.db"), "");
		Statement s = c.createStatement();
		s.execute("create table if not exists sysdevices (name varchar(30) primary key, phyname varchar(255) not null,"
				+ " vdevno int not null unique, size int not null, status int not null, cntrltype int not null,"
				+ " low int not null, high int not null)");
		s.execute("create table if not exists sysdatabases (name varchar(30) primary key, dbid int not null,"
				+ " status int not null, crdate datetime not null, filename varchar(255) not null)");
		s.close();
		// master's own rows follow its file, which moves with the working directory
		File file = new File(folder, "sqlserver.mv.db");
		PreparedStatement ps = c.prepareStatement("merge into sysdevices key (name) values ('master', ?, 0, ?, 2, 0, 0, ?)");
		ps.setString(1, windows(file));
		ps.setInt(2, (int) (file.length() / PAGE));
		ps.setInt(3, (int) (file.length() / PAGE) - 1);
		ps.executeUpdate();
		ps.close();
		ps = c.prepareStatement("merge into sysdatabases key (name) select 'master', 1, 0,"
				+ " isNull((select crdate from sysdatabases where name = 'master'), getdate()), ?");
		ps.setString(1, windows(file));
		ps.executeUpdate();
		ps.close();
		return c;
	}

	// the H2 database whose file is <name>.mv.db
	private static Connection h2(File file, String options) throws SQLException
	{
		String path = file.getAbsolutePath();
		path = path.substring(0, path.length() - ".mv.db".length());
		return new org.h2.Driver().connect("jdbc:h2:" + path + SETTINGS + options, new java.util.Properties());
	}

	/**
	 * Runs an administration statement: the answer is a ResultSet or an update count. Any other
	 * statement gives null and goes on to H2.
	 */
	static Object admin(Session session, String sql) throws SQLException
	{
		sql = sql.trim();
		Matcher m = EXEC.matcher(sql);
		if (m.matches())
			return procedure(session, m.group(1).toLowerCase(), m.group(2));
		if (RECONFIGURE.matcher(sql).matches())
			return Integer.valueOf(0);
		m = DISK_INIT.matcher(sql);
		if (m.matches())
			return diskInit(session.master(), m.group(1));
		m = CREATE_DATABASE.matcher(sql);
		if (m.matches())
			return createDatabase(session.master(), m.group(1), m.group(2), m.group(3));
		m = DBREPAIR.matcher(sql);
		if (m.matches())
			return dropDatabase(session, m.group(1));
		return null;
	}

	private static Object procedure(Session session, String name, String args) throws SQLException
	{
		if (name.equals("sp_help"))
			return session.current().createStatement().executeQuery("select table_name as Name, 'dbo' as Owner,"
					+ " 'user table' as Object_type from INFORMATION_SCHEMA.TABLES where table_schema = schema()"
					+ " order by table_name");
		if (name.equals("sp_helpdevice"))
			return session.master().createStatement().executeQuery("select name as device_name, phyname as physical_name,"
					+ " concat('physical disk, ', size / 512, ' MB') as description, status, cntrltype,"
					+ " vdevno as device_number, low, high from sysdevices order by name");
		if (name.equals("sp_dropdevice"))
		{
			PreparedStatement ps = session.master().prepareStatement("delete from sysdevices where name = ? and name <> 'master'");
			ps.setString(1, args.trim());
			int n = ps.executeUpdate();
			ps.close();
			if (n == 0)
				throw new SQLException("Device '" + args.trim() + "' does not exist.");
			return Integer.valueOf(0);
		}
		// 'allow updates' and the other settings are not the stand-in's to keep
		if (name.equals("sp_configure"))
			return Integer.valueOf(0);
		if (name.equals("xp_getnetname"))
			return lines("netname", new String[] { hostName() });
		if (name.equals("xp_cmdshell"))
		{
			Matcher m = LITERAL.matcher(args);
			if (!m.matches())
				throw new SQLException("xp_cmdshell takes a command in quotes.");
			String[] out = shell(m.group(1).replace("''", "'"));
			if (m.group(2) != null)
				return Integer.valueOf(0);
			return lines("output", out);
		}
		throw new SQLException("Could not find stored procedure '" + name + "'.");
	}

	private static ResultSet lines(String column, String[] rows)
	{
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn(column, Types.VARCHAR, 255, 0);
		for (int i = 0; i < rows.length; i++)
			rs.addRow(new Object[] { rows[i] });
		return rs;
	}

	/**
	 * What the Windows shell prints for cd, mkdir, dir /w and del of a quoted or plain path.
	 */
	static String[] shell(String command)
	{
		Matcher m = Pattern.compile("\\s*(\\S+)\\s+(?:\"([^\"]*)\"|(\\S+))(.*)").matcher(command);
		if (!m.matches())
			return new String[] { "The syntax of the command is incorrect." };
		String verb = m.group(1).toLowerCase();
		String path = m.group(2) != null ? m.group(2) : m.group(3);
		File f = local(path);
		if (verb.equals("cd"))
		{
			if (f.isDirectory())
				return new String[0];
			return new String[] { "The system cannot find the path specified." };
		}
		if (verb.equals("mkdir") || verb.equals("md"))
		{
			if (f.exists())
				return new String[] { "A subdirectory or file " + path + " already exists." };
			if (f.mkdirs())
				return new String[0];
			return new String[] { "Access is denied." };
		}
		if (verb.equals("del"))
		{
			if (!f.isFile())
				return new String[] { "Could Not Find " + path };
			if (f.delete())
				return new String[0];
			return new String[] { "Access is denied." };
		}
		if (verb.equals("dir"))
			return dir(f, path);
		return new String[] { "'" + m.group(1) + "' is not recognized as an internal or external command,",
			"operable program or batch file." };
	}

	// dir /w /-c: the names five to a line, then the counts and the free space without separators
	private static String[] dir(File f, String path)
	{
		Vector out = new Vector();
		out.addElement(" Directory of " + path);
		out.addElement("");
		File[] files = f.listFiles();
		if (files == null)
		{
			out.addElement("File Not Found");
		}
		else
		{
			int fileCount = 0;
			int dirCount = 2;
			long bytes = 0;
			Vector names = new Vector();
			names.addElement("[.]");
			names.addElement("[..]");
			int width = 16;
			for (int i = 0; i < files.length; i++)
			{
				String name = files[i].getName();
				if (files[i].isDirectory())
				{
					name = "[" + name + "]";
					dirCount++;
				}
				else
				{
					fileCount++;
					bytes += files[i].length();
				}
				names.addElement(name);
				width = Math.max(width, name.length() + 2);
			}
			StringBuffer line = new StringBuffer();
			for (int i = 0; i < names.size(); i++)
			{
				line.append((String) names.elementAt(i));
				for (int pad = ((String) names.elementAt(i)).length(); pad < width; pad++)
					line.append(' ');
				if (i % 5 == 4 || i == names.size() - 1)
				{
					out.addElement(line.toString().trim());
					line.setLength(0);
				}
			}
			out.addElement("      " + fileCount + " File(s)    " + bytes + " bytes");
			out.addElement("      " + dirCount + " Dir(s)    " + f.getUsableSpace() + " bytes free");
		}
		String[] lines = new String[out.size()];
		out.copyInto(lines);
		return lines;
	}

	// DISK INIT name=<device>, physname='<file>', vdevno=<number>, size=<pages of 2 KB>
	private static Object diskInit(Connection master, String args) throws SQLException
	{
		String name = option(args, "name\\s*=\\s*'?(\\w+)'?");
		String physname = option(args, "physname\\s*=\\s*'([^']*)'");
		String vdevno = option(args, "vdevno\\s*=\\s*(\\d+)");
		String size = option(args, "size\\s*=\\s*(\\d+)");
		if (name == null || physname == null || vdevno == null || size == null)
			throw new SQLException("DISK INIT needs name, physname, vdevno and size.");
		PreparedStatement ps = master.prepareStatement("select name from sysdevices where name = ? or vdevno = ?");
		ps.setString(1, name);
		ps.setInt(2, Integer.parseInt(vdevno));
		ResultSet rs = ps.executeQuery();
		if (rs.next())
			throw new SQLException("Device name or virtual device number already in use by device '" + rs.getString(1) + "'.");
		ps.close();
		File file = local(physname);
		try
		{
			if (file.exists() || !file.createNewFile())
				throw new IOException(physname);
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.setLength(Long.parseLong(size) * PAGE);
			raf.close();
		}
		catch (IOException e)
		{
			throw new SQLException("DISK INIT encountered an error while attempting to open/create the physical file '"
					+ physname + "'.");
		}
		int low = Integer.parseInt(vdevno) << 24;
		ps = master.prepareStatement("insert into sysdevices values (?, ?, ?, ?, 2, 0, ?, ?)");
		ps.setString(1, name);
		ps.setString(2, physname);
		ps.setInt(3, Integer.parseInt(vdevno));
		ps.setInt(4, Integer.parseInt(size));
		ps.setInt(5, low);
		ps.setInt(6, low + Integer.parseInt(size) - 1);
		ps.executeUpdate();
		ps.close();
		return Integer.valueOf(0);
	}

	private static String option(String args, String regex)
	{
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(args);
		return m.find() ? m.group(1) : null;
	}

	// CREATE DATABASE <name> on <device>=<MB> log on <device>=<MB>
	private static Object createDatabase(Connection master, String name, String device, String logDevice)
		throws SQLException
	{
		PreparedStatement ps = master.prepareStatement("select name from sysdatabases where name = ?");
		ps.setString(1, name);
		if (ps.executeQuery().next())
			throw new SQLException("Database '" + name + "' already exists.");
		ps.close();
		device(master, logDevice);
		File file = new File(device(master, device).getAbsoluteFile().getParentFile(), name + ".mv.db");
		if (file.exists())
			throw new SQLException("The file '" + windows(file) + "' is already in use.");
		Connection c = h2(file, "");
		c.createStatement().execute("create sequence dbts");
		c.close();
		ps = master.prepareStatement("insert into sysdatabases select ?, max(dbid) + 1, 0, getdate(), ? from sysdatabases");
		ps.setString(1, name);
		ps.setString(2, windows(file));
		ps.executeUpdate();
		ps.close();
		return Integer.valueOf(0);
	}

	// dbcc dbrepair (<name>, dropdb): the database and its files go
	private static Object dropDatabase(Session session, String name) throws SQLException
	{
		if (name.equalsIgnoreCase(MASTER))
			throw new SQLException("Cannot drop the database 'master'.");
		Connection master = session.master();
		File file = file(master, name);
		session.close(name);
		if (file.exists())
		{
			try
			{
				Connection c = h2(file, ";IFEXISTS=TRUE");
				c.createStatement().execute("shutdown");
				c.close();
			}
			catch (SQLException e)
			{
				throw new SQLException("Cannot drop the database '" + name + "' because it is currently in use.");
			}
			file.delete();
		}
		new File(file.getParentFile(), name + ".trace.db").delete();
		PreparedStatement ps = master.prepareStatement("delete from sysdatabases where name = ?");
		ps.setString(1, name);
		ps.executeUpdate();
		ps.close();
		return Integer.valueOf(0);
	}
}
