/*
 * Copies the four .dat files from the current directory into the test database, then runs the main
 * entry point with -up10to11 and then -init as child processes there, and checks that each exits
 * with 0. Afterwards it reads the results in this process: the noticeType table and a label, MIB
 * descriptions from both runs, the page registry, the menu, status strings, a help key and the
 * first-run step query. The checks rely on both runs having finished, in that order.
 */
package compaq.main;

import static org.junit.jupiter.api.Assertions.*;

import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.api.ApiUtility;
import compaq.api.contextHelp.ContextHelp;
import compaq.api.menu.MenuApi;
import compaq.api.menu.WbemMenuItem;
import compaq.api.wap.wappages;
import compaq.database.DatabaseManager;
import compaq.ui.wap.WapResource;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * -up10to11 and -init: each registers the notice types and MIB descriptions of its .dat files,
 * read from the working directory, and ends the process with 0; -init also registers the page
 * names, the menu, the status strings, the help keys and the first-run steps.
 */
class InitJobsTest
{
	/**
	 * Starts a child JVM with this classpath and library path, working in the test database
	 * directory and sharing this process's console, and returns its exit code once it ends.
	 */
	static int run(String option) throws Exception
	{
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "compaq.main.InsightXE", option)
			.directory(TestDatabase.ROOT).inheritIO().start();
		return p.waitFor();
	}

	@Test
	void upgradeThenInitRegisterTheirNoticeTypesAndMibDescriptions() throws Exception
	{
		TestDatabase.create();
		String[] dat = { "trapinit.dat", "mibdesc.dat", "trapinit_up11.dat", "mibdesc_up11.dat" };
		for (int i = 0; i < dat.length; i++)
			Files.copy(new File(dat[i]).toPath(), new File(TestDatabase.ROOT, dat[i]).toPath());

		assertEquals(0, run("-up10to11"));
		assertEquals(0, run("-init"));

		Connection c = DatabaseManager.theDatabase.getConnection("InitJobsTest");
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery("select count(*) from noticeType");
		rs.next();
		assertEquals(6, rs.getInt(1), "5 trap types from the upgrade, 1 more from init");
		// Looks up the generated key of the DiscoveredDevice notice type, so that its label can be
		// fetched through ApiUtility.
		rs = s.executeQuery("select noticeType from noticeType where TypeId = 'Insight.DiscoveredDevice'");
		assertTrue(rs.next());
		String id = rs.getString(1);
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		assertEquals("Device Discovered", ApiUtility.getAString("NoticeType", id, "label", "en", null));
		assertNotNull(ApiUtility.getAString("mib", "ifOperStatus", "mibDesc", "en", null), "from the upgrade");
		assertNotNull(ApiUtility.getAString("mib", "sysName", "mibDesc", "en", null), "from init");

		assertEquals("pageWbem2", wappages.getWapPageProperty("SetupServer", "wapletClass", null));
		// Constructing a WapResource for a registered page succeeds, while an unregistered page
		// throws ClassNotFoundException.
		new WapResource("SetupServer");
		assertThrows(ClassNotFoundException.class, () -> new WapResource("NoSuchPage"));
		DefaultMutableTreeNode menu = (DefaultMutableTreeNode) MenuApi.GetMenu("en").getMenu().getRoot();
		assertEquals("ManageDevices", ((WbemMenuItem) ((DefaultMutableTreeNode) menu.getChildAt(0)).getUserObject()).getMenuId());
		assertEquals(2, menu.getChildCount(), "Settings is for administrators");
		assertEquals("Normal", ApiUtility.getAString("StatusStrings", "1", "label", "en", null));
		assertEquals("cxe00100.htm", ContextHelp.getHelp("XE_ADMIN_ACCOUNTS"));
		// queryWap returns true for the getGlobalSettings step registered by -init; the utility is
		// closed afterwards.
		FirstRunUtility steps = new FirstRunUtility();
		assertTrue(steps.queryWap("getGlobalSettings"));
		steps.close();
	}
}
