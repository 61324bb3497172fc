package mssql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The statements DatabaseManager and RegisterMessageHandler run at the server's start, on a
 * database made by the installer's script runner.
 */
class DriverTest
{
	@Test
	void serverStartStatementsRun() throws Exception
	{
		Properties p = TestDatabase.create();
		Class.forName(p.getProperty("compaq.Database.driver"));
		Connection c = DriverManager.getConnection(p.getProperty("compaq.Database.Databasename"),
				p.getProperty("compaq.Database.username"), p.getProperty("compaq.Database.password"));
		Statement s = c.createStatement();
		ResultSet rs = s.executeQuery("Select @@ServerName");
		assertTrue(rs.next());
		assertEquals(java.net.InetAddress.getLocalHost().getHostName(), rs.getString(1));
		rs = s.executeQuery("Select @@Version");
		assertTrue(rs.next());
		assertTrue(rs.getString(1).startsWith("H2 "));

		PreparedStatement insert = c.prepareStatement("insert registeredMessages values (?,?)");
		insert.setString(1, "compaq.getMapleTime");
		insert.setInt(2, 300);
		assertEquals(1, insert.executeUpdate());
		rs = s.executeQuery("select * from registeredMessages");
		assertTrue(rs.next());
		assertEquals("compaq.getMapleTime", rs.getString(1).trim());
		assertEquals(300, rs.getInt(2));
		c.close();
	}
}
