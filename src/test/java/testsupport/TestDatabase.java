package testsupport;

import compaq.database.DatabaseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.nio.file.Files;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A fresh database for tests, made the way the installer makes it.
 *
 * The first call empties target/testroot, copies config/database.props into its config folder
 * and makes it the server's working directory (user.dir): DatabaseManager then reads that
 * config, and the stand-in server keeps its files in target/testroot/db/data. It then does what
 * InsightXeDbInstall's work thread does, through the installer's own SqlServerModel,
 * DatabaseDeviceModel and DatabaseModel (default package, so through reflection): the data
 * source on master, the two devices beside master, the database on them, the data source on the
 * database (with the stand-in for dbsetup.exe, which the installer starts as a program),
 * db/InsightDBInstall.sql and the data of the tables of db/tables.list. Later calls in the same
 * JVM return the same settings, since DatabaseManager connects only once.
 */
public class TestDatabase
{
	public static final File ROOT = new File("target/testroot").getAbsoluteFile();

	/** The repository, whose shipped files a server's folder holds. */
	public static final File REPO = ROOT.getParentFile().getParentFile();

	private static Properties props;

	/** The config files setting has written. */
	private static Vector set = new Vector();

	public static synchronized Properties create() throws Exception
	{
		if (props != null)
			return props;
		String script = new File("db/InsightDBInstall.sql").getAbsolutePath();
		delete(ROOT);
		File config = new File(ROOT, "config/database.props");
		config.getParentFile().mkdirs();
		Files.copy(new File("config/database.props").toPath(), config.toPath());
		System.setProperty("user.dir", ROOT.getPath());

		Properties p = new Properties();
		FileInputStream in = new FileInputStream(config);
		p.load(in);
		in.close();
		String name = p.getProperty("compaq.Database.install.databaseName");

		Object server = Class.forName("SqlServerModel").getConstructor().newInstance();
		call(server, "setDriverName", p.getProperty("compaq.Database.driver"));
		StringTokenizer stok = new StringTokenizer(p.getProperty("compaq.Database.Databasename"), ":");
		call(server, "setBaseDbUrl", stok.nextToken());
		call(server, "setProtocol", stok.nextToken());
		String dsn = stok.nextToken();
		call(server, "setSubProtocol", dsn);
		call(server, "setUsr", p.getProperty("compaq.Database.username"));
		call(server, "setPwd", p.getProperty("compaq.Database.password"));
		mssql.DbSetup.main(new String[] { dsn, "localhost", "master", "No" });

		String master = (String) call(server, "getMasterDatabaseDeviceFileName");
		String folder = master.substring(0, master.lastIndexOf('\\') + 1);
		int[] vdevno = (int[]) call(server, "getFreeDeviceVNoList", Integer.valueOf(2));
		Object db = Class.forName("DatabaseModel").getConstructor().newInstance();
		call(db, "setServer", server);
		call(db, "setName", name);
		call(db, "setSize", Integer.valueOf(1));
		String[] devices = { "_Dev", "Log_Dev" };
		for (int i = 0; i < 2; i++)
		{
			Object device = Class.forName("DatabaseDeviceModel").getConstructor().newInstance();
			call(device, "setServer", server);
			call(device, "setName", name + devices[i]);
			call(device, "setFileName", folder + name + devices[i] + ".dat");
			call(device, "setSize", Integer.valueOf(1));
			call(device, "setDeviceVNo", Integer.valueOf(vdevno[i]));
			call(device, "createOnServer");
			call(db, i == 0 ? "setDatabaseDevice" : "setLogDevice", device);
		}
		call(db, "createOnServer");
		mssql.DbSetup.main(new String[] { dsn, "localhost", name, "No" });
		call(db, "runScriptFile", script);
		Connection c = (Connection) call(server, "getConnection");
		BufferedReader list = new BufferedReader(new FileReader(new File(REPO, "db/tables.list")));
		for (String t = list.readLine(); t != null && t.length() > 0; t = list.readLine())
			if (t.charAt(0) != '#' && t.charAt(0) != ';')
				call(Class.forName("TableArch").getConstructor().newInstance(), "load", c, t.trim(),
					new File(REPO, "db/" + t.trim() + ".data").getPath());
		list.close();
		c.close();
		props = p;
		return p;
	}

	/** Copies the repository's file or folder at that path to the same path in ROOT. */
	public static void copy(String path) throws Exception
	{
		copy(new File(REPO, path), new File(ROOT, path));
	}

	private static void copy(File from, File to) throws Exception
	{
		to.getParentFile().mkdirs();
		if (from.isDirectory())
		{
			to.mkdirs();
			File[] files = from.listFiles();
			for (int i = 0; i < files.length; i++)
				copy(files[i], new File(to, files[i].getName()));
		}
		else
			Files.copy(from.toPath(), to.toPath());
	}

	/**
	 * Sets the key in ROOT's config/<file>; the first setting starts from the repository's file,
	 * not from what a program run in ROOT wrote there.
	 */
	public static void setting(String file, String key, String value) throws Exception
	{
		Properties p = new Properties();
		File to = new File(ROOT, "config/" + file);
		FileInputStream in = new FileInputStream(set.contains(file) ? to : new File(REPO, "config/" + file));
		set.addElement(file);
		p.load(in);
		in.close();
		p.setProperty(key, value);
		to.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(to);
		p.store(out, null);
		out.close();
	}

	public static int freePort(boolean udp) throws Exception
	{
		int port;
		if (udp)
		{
			DatagramSocket s = new DatagramSocket(0);
			port = s.getLocalPort();
			s.close();
		}
		else
		{
			ServerSocket s = new ServerSocket(0);
			port = s.getLocalPort();
			s.close();
		}
		return port;
	}

	/** Runs InsightXE -init in ROOT in a JVM of its own, as the program is run; returns its exit code. */
	public static int init() throws Exception
	{
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "compaq.main.InsightXE", "-init")
			.directory(ROOT).inheritIO().start().waitFor();
	}

	/** The first column of the query's first row, through the server's connection pool. */
	public static int count(String sql) throws Exception
	{
		Connection c = DatabaseManager.theDatabase.getConnection("TestDatabase");
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery(sql);
		rs.next();
		int n = rs.getInt(1);
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		return n;
	}

	/** Calls the public method of that name that takes that many arguments. */
	public static Object call(Object target, String method, Object... args) throws Exception
	{
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getName().equals(method) && methods[i].getParameterCount() == args.length)
				return methods[i].invoke(target, args);
		throw new NoSuchMethodException(method);
	}

	private static void delete(File f)
	{
		File[] files = f.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++)
				delete(files[i]);
		f.delete();
	}
}
