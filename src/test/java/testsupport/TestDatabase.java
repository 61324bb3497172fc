package testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A fresh database for tests, made the way the installer makes it.
 *
 * The first call empties target/testroot, copies config/database.props into its config folder
 * and makes it the server's working directory (user.dir): DatabaseManager then reads that
 * config, and the stand-in driver keeps the database in target/testroot/db/data. It then runs
 * db/InsightDBInstall.sql through the installer's own SqlServerModel and DatabaseModel (default
 * package, so through reflection), set up from the config as InsightXeDbInstall sets them up.
 * Later calls in the same JVM return the same settings, since DatabaseManager connects only once.
 */
public class TestDatabase
{
	public static final File ROOT = new File("target/testroot").getAbsoluteFile();

	private static Properties props;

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

		Object server = Class.forName("SqlServerModel").getConstructor().newInstance();
		call(server, "setDriverName", p.getProperty("compaq.Database.driver"));
		StringTokenizer stok = new StringTokenizer(p.getProperty("compaq.Database.Databasename"), ":");
		call(server, "setBaseDbUrl", stok.nextToken());
		call(server, "setProtocol", stok.nextToken());
		call(server, "setSubProtocol", stok.nextToken());
		call(server, "setUsr", p.getProperty("compaq.Database.username"));
		call(server, "setPwd", p.getProperty("compaq.Database.password"));

		Object db = Class.forName("DatabaseModel").getConstructor().newInstance();
		call(db, "setServer", server);
		call(db, "setName", p.getProperty("compaq.Database.install.databaseName"));
		call(db, "runScriptFile", script);
		props = p;
		return p;
	}

	private static void call(Object target, String method, Object arg) throws Exception
	{
		target.getClass().getMethod(method, new Class[] { arg.getClass() }).invoke(target, new Object[] { arg });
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
