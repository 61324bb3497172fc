/*
 * Checks that NoticeApi.removeNoticeType deletes a notice type together with everything attached
 * to it, while a second type set up the same way keeps its label. Both types get labels. The
 * removed type also gets a long description, a category, and a notice inserted directly with SQL.
 * Table counts taken before and after the removal show what went.
 */
package compaq.api.OperationalGroup;

import static org.junit.jupiter.api.Assertions.*;

import compaq.api.OperationalGroup.impl.NoticeApiImpl;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * Removing a notice type takes its row, its notices, its category entry and its strings (short
 * and long, through ApiUtility.removeString) with it.
 */
class NoticeApiTest
{
	/**
	 * Returns the first column of the first row, so it serves both for counts and for reading a
	 * single value such as the type number at the line marked below.
	 */
	static int count(Statement s, String sql) throws Exception
	{
		ResultSet rs = s.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	@Test
	void removedNoticeTypeLeavesNothingBehind() throws Exception
	{
		TestDatabase.create();
		String handler = "compaq.OperationalGroup.GenericNoticeHandler";
		assertTrue(NoticeApi.addNoticeType("Test.Kept", false, handler));
		assertTrue(NoticeApi.addNoticeType("Test.Removed", false, handler));
		NoticeApi.setTypeLabel("Test.Removed", "en", "Removed");
		NoticeApi.setTypeDescription("Test.Removed", "en", "A description longer than the eighty characters "
				+ "that stringTable holds, so it is kept in stringTableLarge.");
		NoticeApi.setTypeLabel("Test.Kept", "en", "Kept");
		assertTrue(NoticeApi.addNoticeCategory(null, "Tests"));
		assertTrue(NoticeApi.addTypeToCategory("Test.Removed", "Tests"));

		Connection c = DatabaseManager.theDatabase.getConnection("NoticeApiTest");
		Statement s = c.createStatement();
		// Reads the numeric noticeType key of Test.Removed; the inserted notice and the string
		// subClass checks refer to it.
		int type = count(s, "select noticeType from noticeType where TypeId = 'Test.Removed'");
		s.executeUpdate("insert into notices (NoticeId,State,NoticeType,NoticeSeverity,Device,Generated,LastModified) "
				+ "values (1,0," + type + ",3,1,getDate(),getDate())");

		assertTrue(NoticeApi.removeTypeFromCategory("Test.Removed", "Tests"));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) NoticeApiImpl.getCategoryTree().getRoot();
		// After its only type is taken out, the Tests category, the root's first child, has no
		// children.
		assertEquals(0, root.getChildAt(0).getChildCount());

		// The label count is taken here so that the removal can be shown to delete exactly one
		// stringTable row.
		int labels = count(s, "select count(*) from stringTable");
		assertEquals(1, count(s, "select count(*) from stringTableLarge"));
		assertTrue(NoticeApi.removeNoticeType("Test.Removed"));
		assertEquals(0, count(s, "select count(*) from noticeType where noticeType = " + type));
		assertEquals(0, count(s, "select count(*) from notices where NoticeType = " + type));
		String strings = " from stringResource r, stringResourceClasses c where r.resourceClassId = c.resourceClassId"
				+ " and c.resourceClassName = 'NoticeType' and r.subClass = ";
		assertEquals(0, count(s, "select count(*)" + strings + "'" + type + "'"));
		assertEquals(labels - 1, count(s, "select count(*) from stringTable"), "the label");
		assertEquals(0, count(s, "select count(*) from stringTableLarge"), "the description");
		// The check relies on Test.Kept having the key just below Test.Removed, because it was
		// added immediately before it.
		assertEquals(1, count(s, "select count(*)" + strings + "'" + (type - 1) + "'"), "the other type's label stays");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
	}
}
