/*
 * Dumps a table to a .data file under the test root through TableArch and loads it back, comparing
 * the rows read before and after. The second test writes the .data file itself as three serialized
 * objects in turn: a Vector of java.sql.Types codes, the insert text with one placeholder per
 * column, and a Vector of row Vectors. It then expects load to end in an exception instead of
 * retrying for ever.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.time.Duration;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * TableArch's dump of a table to a .data file and its load back, on the installed database.
 */
class TableArchTest
{
	@Test
	void aDumpedTableLoadsBackIntoAnEmptyCopyWithItsNulls() throws Exception
	{
		Connection c = InstallScriptTest.connect(TestDatabase.create());
		Statement s = c.createStatement();
		// Clears the table so that the rows compared are only the three inserted here. The same
		// delete before the load leaves it empty, so every row seen afterwards came from the .data
		// file.
		s.executeUpdate("delete from IPAddress");
		s.executeUpdate("insert IPAddress values (1, 0, '127.0.0.1', 2130706433)");
		s.executeUpdate("insert IPAddress values (1, NULL, 'loop back', NULL)");
		s.executeUpdate("insert IPAddress values (7, 3, '127.255.255.254', 2147483646)");
		Vector before = rows(s);
		File data = new File(TestDatabase.ROOT, "IPAddress.data");
		// false dumps the table to the file; the same call with true loads it back from the same
		// path.
		new TableArch().execute(c, "IPAddress", data.getPath(), false);
		s.executeUpdate("delete from IPAddress");
		new TableArch().execute(c, "IPAddress", data.getPath(), true);
		assertEquals(before, rows(s));
		assertEquals("[1, null, loop back, null]", before.elementAt(2).toString());
		c.close();
	}

	@Test
	void loadGivesUpOnARowThatKeepsFailing() throws Exception
	{
		Connection c = InstallScriptTest.connect(TestDatabase.create());
		// two rows with the same key: the second insert fails whatever is tried
		Vector types = new Vector();
		types.addElement(Integer.valueOf(Types.INTEGER));
		types.addElement(Integer.valueOf(Types.VARCHAR));
		Vector table = new Vector();
		for (int i = 0; i < 2; i++)
		{
			Vector row = new Vector();
			row.addElement(Integer.valueOf(1));
			row.addElement("Critical");
			table.addElement(row);
		}
		File data = new File(TestDatabase.ROOT, "trapSeverityTypes.data");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(data));
		out.writeObject(types);
		out.writeObject("insert into trapSeverityTypes (severity_id, severity_type) values (?, ?)");
		out.writeObject(table);
		out.close();
		// assertTimeoutPreemptively runs the load on another thread and fails after 20 seconds, so
		// a load that keeps retrying the duplicate key fails the test instead of hanging it. The
		// inner assertThrows hands the exception back for the message check.
		Exception e = assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> assertThrows(Exception.class, () -> new TableArch().load(c, "trapSeverityTypes", data.getPath())));
		assertTrue(e.getMessage().indexOf("ERROR loading table 'trapSeverityTypes'") >= 0, e.getMessage());
		// Removes the row with key 1 that did go in, so it does not stay in the table for later
		// tests.
		c.createStatement().executeUpdate("delete from trapSeverityTypes");
		c.close();
	}

	/**
	 * Builds each row as a Vector of getObject values, so Vector equality compares column by
	 * column and a NULL reads back as null.
	 */
	private static Vector rows(Statement s) throws Exception
	{
		Vector rows = new Vector();
		ResultSet rs = s.executeQuery("select * from IPAddress order by IPAddress");
		while (rs.next())
		{
			Vector row = new Vector();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				row.addElement(rs.getObject(i));
			rows.addElement(row);
		}
		return rows;
	}
}
