package compaq.main;

import static org.junit.jupiter.api.Assertions.*;

import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * -up10to11 and -init: each registers the notice types and MIB descriptions of its .dat files,
 * read from the working directory, and ends the process with 0.
 */
class InitJobsTest
{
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
		rs = s.executeQuery("select noticeType from noticeType where TypeId = 'Insight.DiscoveredDevice'");
		assertTrue(rs.next());
		String id = rs.getString(1);
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
		assertEquals("Device Discovered", ApiUtility.getAString("NoticeType", id, "label", "en", null));
		assertNotNull(ApiUtility.getAString("mib", "ifOperStatus", "mibDesc", "en", null), "from the upgrade");
		assertNotNull(ApiUtility.getAString("mib", "sysName", "mibDesc", "en", null), "from init");
	}
}
