import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * db/InsightDBInstall.sql, run by the installer's script runner on the SQL Server stand-in: the
 * tables it makes, against the tables the code's SQL names, and the row versions and identities
 * the code reads back.
 */
class InstallScriptTest
{
	// a comment, a string literal (its text), a char literal, a semicolon or other code; a value
	// joined into a statement's text shows there as the character 0
	private static final Pattern TOKEN = Pattern.compile(
		"//[^\n]*|/\\*.*?\\*/|\"((?:[^\"\\\\]|\\\\.)*)\"|'(?:[^'\\\\]|\\\\.)*'|;|[^\"';/]+|/", Pattern.DOTALL);
	private static final Pattern[] NAMES = {
		Pattern.compile("^\\s*(?:select|insert)\\b.*?\\b(?:from|join)\\s+((?:dbo\\.)?\\w+(?:\\s*\\(nolock\\))?"
			+ "(?:\\s+(?!where\\b|on\\b|group\\b|order\\b)\\w+)?(?:\\s*,\\s*(?:dbo\\.)?\\w+(?:\\s+(?!where\\b)\\w+)?)*)",
			Pattern.CASE_INSENSITIVE),
		Pattern.compile("^\\s*insert\\s+(?:into\\s+)?((?:dbo\\.)?\\w+)\\s*(?:\\(|values\\b|select\\b|\u0000|$)",
			Pattern.CASE_INSENSITIVE),
		Pattern.compile("^\\s*update\\s+((?:dbo\\.)?\\w+)\\s+set\\b", Pattern.CASE_INSENSITIVE),
		Pattern.compile("^\\s*delete\\s+(?:from\\s+)?((?:dbo\\.)?\\w+)\\s*(?:where\\b|$)", Pattern.CASE_INSENSITIVE) };

	static Connection connect(Properties p) throws Exception
	{
		Class.forName(p.getProperty("compaq.Database.driver"));
		return DriverManager.getConnection(p.getProperty("compaq.Database.Databasename"),
				p.getProperty("compaq.Database.username"), p.getProperty("compaq.Database.password"));
	}

	@Test
	void everyTableAndColumnOfTheScriptAndOfTheCodesSqlExists() throws Exception
	{
		Connection c = connect(TestDatabase.create());
		String script = new String(Files.readAllBytes(new File("db/InsightDBInstall.sql").toPath()));
		TreeSet created = new TreeSet();
		Matcher m = Pattern.compile("CREATE TABLE (\\w+)").matcher(script);
		while (m.find())
			created.add(m.group(1).toLowerCase());
		TreeSet named = new TreeSet();
		Vector statements = new Vector();
		tablesNamedIn(new File("src/main/java"), named, statements);
		assertTrue(named.size() > 60, "the scan finds the code's tables: " + named);
		TreeSet all = new TreeSet(created);
		all.addAll(named);
		TreeSet missing = new TreeSet();
		Statement s = c.createStatement();
		for (Object t : all)
		{
			try
			{
				s.executeQuery("select * from " + t).close();
			}
			catch (SQLException e)
			{
				missing.add(t);
			}
		}
		assertEquals(new TreeSet(), missing);
		// their columns: whole statements prepare
		Vector failed = new Vector();
		for (Object sql : statements)
		{
			try
			{
				c.prepareStatement((String) sql).close();
			}
			catch (SQLException e)
			{
				failed.addElement(sql + ": " + e.getMessage());
			}
		}
		assertTrue(statements.size() > 100, "the scan finds whole statements: " + statements.size());
		assertEquals(new Vector(), failed);
		c.close();
	}

	@Test
	void rowVersionsChangeWithTheRowAndIdentitiesAreHandedOut() throws Exception
	{
		Connection c = connect(TestDatabase.create());
		Statement s = c.createStatement();
		s.executeUpdate("INSERT into devices (DeviceKey, Name, Guid, Discovered, Type, IPAddressable, IPXAddressable,"
				+ " SNMP, HTTP, DMI, OverallStatus, ProductType, timestamp) values (900, 'dev', 'g', getDate(),"
				+ " 1, 1, 0, 1, 0, 0, 10, 1, default)");
		byte[] before = version(s, 900);
		assertEquals(8, before.length);
		assertArrayEquals(before, version(s, 900), "unchanged row, same version");
		s.executeUpdate("update devices set OverallStatus=2 where DeviceKey=900");
		assertFalse(java.util.Arrays.equals(before, version(s, 900)), "changed row, new version");

		s.executeUpdate("insert into partitions (Helper,Function,Filter)\nvalues (1, 2, 'select DeviceKey from devices')");
		ResultSet rs = s.executeQuery("select PartitionId from partitions where Helper = 1");
		assertTrue(rs.next());
		assertTrue(rs.getInt(1) > 0);
		s.executeUpdate("delete from partitions");
		s.executeUpdate("delete from devices where DeviceKey=900");
		c.close();
	}

	private static byte[] version(Statement s, int key) throws SQLException
	{
		ResultSet rs = s.executeQuery("select devices.DeviceKey, devices.timestamp from devices where DeviceKey=" + key);
		assertTrue(rs.next());
		return (byte[]) rs.getObject(2);
	}

	// The tables named by the SQL of the Java statements under dir, and the statements that are
	// whole SQL: the text of each Java statement's string literals, joined, when it reads as a
	// statement on the program's database (master's catalog, sys..., aside).
	static void tablesNamedIn(File dir, TreeSet names, Vector statements) throws Exception
	{
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
				tablesNamedIn(files[i], names, statements);
			if (!files[i].getName().endsWith(".java"))
				continue;
			Matcher m = TOKEN.matcher(new String(Files.readAllBytes(files[i].toPath()), "ISO-8859-1"));
			StringBuffer sql = new StringBuffer();
			while (m.find())
			{
				if (m.group(1) != null)
					sql.append(m.group(1).replace("\\n", " ").replace("\\r", " ")).append(' ');
				else if (m.group().equals(";"))
				{
					named(sql.toString(), names, statements);
					sql.setLength(0);
				}
				else if (sql.length() > 0 && !m.group().startsWith("/") && !m.group().matches("[\\s+()]*"))
					sql.append("\u0000 ");
			}
		}
	}

	private static void named(String sql, TreeSet names, Vector statements)
	{
		if (Pattern.compile("\\buse\\s+master\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find())
			return;
		boolean found = false;
		for (int i = 0; i < NAMES.length; i++)
		{
			Matcher m = NAMES[i].matcher(sql);
			while (m.find())
			{
				String[] list = m.group(1).split("\\s*,\\s*");
				for (int j = 0; j < list.length; j++)
				{
					String name = list[j].trim().split("[\\s(]")[0].toLowerCase();
					if (name.startsWith("dbo."))
						name = name.substring(4);
					if (!name.matches("from|into|where|set|values|select|sys\\w*"))
					{
						names.add(name);
						found = true;
					}
				}
			}
		}
		// a whole statement: no value joined in, nothing left to add at its end
		if (found && sql.indexOf('\u0000') < 0 && !sql.trim().matches("(?is).*(=|\\(|,|\\bwhere|\\bset|\\bvalues)"))
			statements.addElement(sql);
	}
}
