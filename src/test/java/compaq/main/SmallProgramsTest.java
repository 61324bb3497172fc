/*
 * Runs several standalone mains in one test: the performance monitor frame on its own, the
 * default-package FileString main through reflection with its output captured, DebugOutput's main,
 * and DatabaseTree's main. After DatabaseTree's main, it reads a two-level tree built from rows
 * inserted into menuTree. It borrows output and showing from ServerStartTest.
 */
package compaq.main;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Utility.DebugOutput;
import compaq.Utility.perfmon.Frame1;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseTree;
import compaq.database.StringTreeInitializer;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The small programs beside the server: the performance monitor alone and the test mains.
 */
class SmallProgramsTest
{
	@Test
	void smallProgramsRun() throws Exception
	{
		Frame1.main(new String[0]);
		Frame monitor = ServerStartTest.showing(Frame1.class);
		assertNotNull(monitor, "the performance monitor opens alone");
		monitor.dispose();

		// FileString is in the default package.
		String out = ServerStartTest.output(() -> {
			try
			{
				// Reflection is needed because a class in a named package cannot import a
				// default-package class; the cast to Object passes the empty array as the single
				// argument instead of as the varargs list.
				Class.forName("FileString").getMethod("main", String[].class).invoke(null, (Object)new String[0]);
			}
			catch (Exception e)
			{
				// Checked reflection exceptions are wrapped so that the lambda fits Runnable.
				throw new RuntimeException(e);
			}
		});
		assertTrue(out.contains("Drive= C") && out.contains("Path= maple"), out);

		DebugOutput.main(new String[0]);
		assertNotNull(DebugOutput.getSubSystems().get("Test"));

		TestDatabase.create();
		Connection c = DatabaseManager.theDatabase.getConnection("ServerStartTest");
		Statement s = c.createStatement();
		// The rows give a parent name and a child name under ids 1 and 2; reading from Root should
		// then give Tools, with Discovery below it.
		s.executeUpdate("insert into menuTree values (1, 'Root', 'Tools')");
		s.executeUpdate("insert into menuTree values (2, 'Tools', 'Discovery')");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		DatabaseTree.main(new String[0]);
		DatabaseTree menu = new DatabaseTree("menuTree", "Root");
		TreeNode root = (TreeNode)menu.readTree(new StringTreeInitializer()).getRoot();
		assertEquals("Tools", root.getChildAt(0).toString());
		assertEquals("Discovery", root.getChildAt(0).getChildAt(0).toString());
	}
}
