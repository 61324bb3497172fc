/*
 * Checks that AclIdentifier.getId adds a new row to the acls table on every call and returns that
 * row's aclId, so two calls made back to back give ids one apart.
 */
package compaq.Security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The acl ids the pages, views and groups store.
 */
class AclIdentifierTest
{
	@Test
	void getIdReturnsTheRowItInserted() throws Exception
	{
		TestDatabase.create();
		int first = AclIdentifier.getId("AclIdentifierTest");
		int second = AclIdentifier.getId("AclIdentifierTest");
		assertEquals(first + 1, second);
		Connection c = DatabaseManager.theDatabase.getConnection("AclIdentifierTest");
		try
		{
			// The count confirms that exactly one acls row carries the second id; the finally
			// block releases the connection even when this assertion fails.
			PreparedStatement s = c.prepareStatement("select count(*) from acls where aclId = ?");
			s.setInt(1, second);
			ResultSet rs = s.executeQuery();
			rs.next();
			assertEquals(1, rs.getInt(1), "the id names the row just inserted");
			s.close();
		}
		finally
		{
			DatabaseManager.theDatabase.releaseConnection(c);
		}
	}
}
