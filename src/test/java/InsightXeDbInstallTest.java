/*
 * Drives the database installer through its Swing screens and checks what it leaves behind. Each
 * test makes the test database with TestDatabase.create and writes its own props file with
 * props(), so each run gets a database and data source of its own name. Every button click runs on
 * the event thread through onEdt. dialogs() reads the messages of the visible SimpleDialog
 * windows, both for assertions and for failure text. After each test every window is disposed. The
 * full install test fills the screens in order, first the server and password and then the device
 * files, before pressing Install.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The database installer driven through its screens on the SQL Server stand-in, beside the test
 * database: with its own props file, data source and database. Its install folder is
 * target/testroot/db, with the script, a tables.list, a table's .data file and db/dbsetup.exe.
 */
class InsightXeDbInstallTest
{
	/**
	 * The states the tests expect from getState: START while the first screen is still showing
	 * after a refused Next, and CONNECT once that Next has connected.
	 */
	private static final int START = 1;
	private static final int CONNECT = 2;

	/**
	 * Disposing every window keeps a dialog from one test out of the next test's dialogs().
	 */
	@AfterEach
	void closeWindows()
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			windows[i].dispose();
	}

	@Test
	void installMakesTheDatabaseRunsTheScriptAndLoadsTheTableData() throws Exception
	{
		Properties p = TestDatabase.create();
		File install = new File(TestDatabase.ROOT, "db");
		Files.copy(new File("db/InsightDBInstall.sql").toPath(), new File(install, "InsightDBInstall.sql").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(new File(install, "dbsetup.exe").toPath());
		Files.createSymbolicLink(new File(install, "dbsetup.exe").toPath(), new File("db/dbsetup.exe").getAbsoluteFile().toPath());
		Files.write(new File(install, "tables.list").toPath(), "; the data\nnetworkingProductsSysObjectIds\n".getBytes());
		Connection c = InstallScriptTest.connect(p);
		Statement s = c.createStatement();
		// Puts two rows in the table, has TableArch write them to the .data file in the install
		// folder, then empties the table. The rows checked at the end can then only come from the
		// installer loading that file.
		s.executeUpdate("delete from networkingProductsSysObjectIds");
		s.executeUpdate("insert networkingProductsSysObjectIds values ('1.3.6.1.4.1.232.1', 5, 'Router')");
		s.executeUpdate("insert networkingProductsSysObjectIds values ('1.3.6.1.4.1.232.2', 8, 'Switch')");
		new TableArch().execute(c, "networkingProductsSysObjectIds", new File(install, "networkingProductsSysObjectIds.data").getPath(), false);
		s.executeUpdate("delete from networkingProductsSysObjectIds");
		c.close();
		File props = props(p, "Installed");

		InsightXeDbInstall app = new InsightXeDbInstall(new String[] { props.getPath(), install.getPath(), "2" });
		onEdt(() -> {
			app.frame.getSqlServer().setText("localhost");
			app.frame.getSqlPwd().setText("insight");
			app.frame.getNext1Btn().doClick();
		});
		// The visible dialog messages go into the failure text, so a failed connect shows the
		// installer's reason.
		assertEquals(CONNECT, app.getState(), "connected: " + dialogs());
		onEdt(() -> {
			// The device files are given as the server names them, through windows().
			app.frame.getDbDeviceFile().setText(windows(new File(install, "data/Installed_Dev.dat")));
			app.frame.getLogDeviceFile().setText(windows(new File(install, "data/InstalledLog_Dev.dat")));
			app.frame.getDbSize().setText("1");
			app.frame.getLogSize().setText("1");
		});
		// the install ends in exit, which must not end the tests
		SecurityManager before = System.getSecurityManager();
		// Every permission is allowed, but exit throws instead. The install's exit therefore ends
		// only its worker thread and leaves the test JVM running.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission perm)
			{
			}

			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			onEdt(() -> app.frame.getInstallBtn().doClick());
			Thread worker = null;
			// The worker that Install starts is found among all live threads by its class name.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getName().equals("InsightXeDbInstall$DbWorkThread"))
					worker = t;
			assertNotNull(worker, "installing: " + dialogs());
			// Waits at most 120000 ms, two minutes, for the install to finish.
			worker.join(120000);
			assertFalse(worker.isAlive(), "the install ends: " + dialogs());
		}
		finally
		{
			// Restored in finally, so a failed assertion still puts back the earlier security
			// manager.
			System.setSecurityManager(before);
		}

		Properties after = new Properties();
		FileInputStream in = new FileInputStream(props);
		after.load(in);
		in.close();
		assertEquals("true", after.getProperty("compaq.Database.install.success"));
		c = InstallScriptTest.connect(after);
		s = c.createStatement();
		ResultSet rs = s.executeQuery("select count(*) from INFORMATION_SCHEMA.TABLES where table_schema = schema()");
		rs.next();
		String script = new String(Files.readAllBytes(new File("db/InsightDBInstall.sql").toPath()));
		// Splitting on "CREATE TABLE " gives one more piece than there are occurrences. A script
		// with 3 of them gives 4 pieces, so the database's schema must then hold 3 tables.
		assertEquals(script.split("CREATE TABLE ").length - 1, rs.getInt(1));
		rs = s.executeQuery("select ProductType, Model from networkingProductsSysObjectIds order by ProductType");
		Vector rows = new Vector();
		while (rs.next())
			rows.addElement(rs.getInt(1) + " " + rs.getString(2));
		// Ordering by ProductType makes the 5 row come before the 8 row.
		assertEquals("[5 Router, 8 Switch]", rows.toString());
		c.close();
	}

	@Test
	void anInstallFolderWithASpaceSetsUpTheDataSourceAndConnects() throws Exception
	{
		Properties p = TestDatabase.create();
		// The space in "my db" is the case under test; the only check is that the data source is
		// set up and Next reaches CONNECT.
		File install = new File(TestDatabase.ROOT, "my db");
		install.mkdirs();
		Files.deleteIfExists(new File(install, "dbsetup.exe").toPath());
		Files.createSymbolicLink(new File(install, "dbsetup.exe").toPath(), new File("db/dbsetup.exe").getAbsoluteFile().toPath());
		InsightXeDbInstall app = new InsightXeDbInstall(new String[] { props(p, "Spaced").getPath(), install.getPath(), "2" });
		onEdt(() -> {
			app.frame.getSqlServer().setText("localhost");
			app.frame.getSqlPwd().setText("insight");
			app.frame.getNext1Btn().doClick();
		});
		assertEquals(CONNECT, app.getState(), "connected: " + dialogs());
	}

	@Test
	void theDeviceFilesAreProposedBesideAMasterInAFolderWithADot()
	{
		// as the installer builds the proposed names from master's physical name
		FileString fs = new FileString("C:\\my.sql\\data\\master.dat", ':', '\\', '.');
		// The dot in the folder "my.sql" must stay in the path; only master.dat is replaced, which
		// gives C:\my.sql\data\Insight_Dev.dat.
		fs.setFileNameMedium("Insight_Dev.dat");
		assertEquals("C:\\my.sql\\data\\Insight_Dev.dat", fs.getFileNameFull());
	}

	@Test
	void anEmptyServerNameIsRefusedWithTheInstallersMessage() throws Exception
	{
		Properties p = TestDatabase.create();
		InsightXeDbInstall app = new InsightXeDbInstall(new String[] { props(p, "Refused").getPath(),
			new File(TestDatabase.ROOT, "db").getPath() });
		onEdt(() -> {
			app.frame.getSqlServer().setText("");
			app.frame.getNext1Btn().doClick();
		});
		// the error dialog is queued on the event thread
		onEdt(() -> {
		});
		// A blank server name raises this dialog and keeps the installer on its first screen.
		assertEquals("[Invalid Field Entry: (Blank)]", dialogs().toString());
		assertEquals(START, app.getState());

		// an error of the work thread waits for its dialog, closed here by its window's close box
		Thread work = new Thread(() -> app.errorPanel("Disk full"));
		work.setDaemon(true);
		work.start();
		// Polls up to 50 times, 100 ms apart, about 5 seconds, until the Disk full dialog is
		// visible.
		for (int i = 0; i < 50 && !dialogs().contains("Disk full"); i++)
			Thread.sleep(100);
		// Sends a WINDOW_CLOSING event, as the close box would, instead of pressing a button.
		onEdt(() -> app.errorDialogBox.dispatchEvent(new WindowEvent(app.errorDialogBox, WindowEvent.WINDOW_CLOSING)));
		work.join(5000);
		assertFalse(work.isAlive(), "the work thread goes on once the error is closed");
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// invokeAndWait blocks until r has run on the event thread. An exception thrown in r
		// reaches the test as an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	// the messages of the dialogs on view
	private static Vector dialogs()
	{
		Vector messages = new Vector();
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof SimpleDialog && windows[i].isVisible())
				messages.addElement(((SimpleDialog) windows[i]).getMessage().getText());
		return messages;
	}

	// the server's name for a file of this machine
	private static String windows(File f)
	{
		// For example, /tmp/db/a.dat becomes C:\tmp\db\a.dat.
		return "C:" + f.getAbsolutePath().replace('/', '\\');
	}

	// the installer's props file for a database of that name, with its own data source
	private static File props(Properties p, String database) throws Exception
	{
		// Starts from the test database's props and then points both the JDBC name and the install
		// database name at the given name. The file is written to config/<name>.props under
		// TestDatabase.ROOT.
		Properties q = new Properties();
		q.putAll(p);
		q.setProperty("compaq.Database.Databasename", "jdbc:mssql:" + database);
		q.setProperty("compaq.Database.install.databaseName", database);
		File f = new File(TestDatabase.ROOT, "config/" + database + ".props");
		FileOutputStream out = new FileOutputStream(f);
		q.store(out, null);
		out.close();
		return f;
	}
}
