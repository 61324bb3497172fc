/*
 * Drives MasterGroupBuilder by hand on a fresh test database. Two devices and four notices are
 * inserted with plain SQL, two tasks are made with groups over the device and event views, and
 * build runs the builder's steps in the order one pass needs. After each build the test compares
 * group contents and the added and removed sets, so the second build checks the difference after
 * one notice goes and another comes. The last part checks that database failures surface: an
 * over-long group name throws SQLException, and an update whose wait on the database sequencer is
 * interrupted never runs.
 */
package compaq.OperationalGroup;

import static org.junit.jupiter.api.Assertions.*;

import compaq.OperationalGroup.view.ViewSetup;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.datamodel.ScheduleModel;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/**
 * The groups of tasks built as the task constructions build them each time they check the
 * schedules: every group's query, fixed up by its view type, fills groupContents in one batch,
 * and the difference to the build before gives the notices added to and removed from each group.
 */
class MasterGroupBuilderTest
{
	/**
	 * Inserts one notice row directly with State 1. Id, type, severity and device key go into the
	 * SQL as numbers, and both timestamps come from the database's getDate().
	 */
	static void notice(Statement s, int id, int type, int device, int severity) throws Exception
	{
		s.executeUpdate("insert into notices (NoticeId,State,NoticeType,NoticeSeverity,Device,Generated,LastModified) values ("
				+ id + ",1," + type + "," + severity + "," + device + ",getDate(),getDate())");
	}

	/**
	 * The filter gets the optional where clause first and the view type's fixup after, then the
	 * group is stored. The schedule wraps a default ScheduleModel. startBuildingGroup is called
	 * for each task before any build, and the build then fills that task's group.
	 */
	static GroupOperation task(String viewType, String where, Operation op, WbemUser user) throws Exception
	{
		FilterBuilder f = new FilterBuilder();
		if (where != null)
			f.addWhereClause(where, "AND");
		ViewSetup.getSetup(viewType).fixupFilter(f);
		GroupObject g = GroupObject.addGroup(viewType, true, f, user);
		Schedule manual = new Schedule();
		manual.setScheduleModel(new ScheduleModel());
		GroupOperation go = GroupOperation.addGroupOperation(viewType, g, op, GroupOperation.GROUP_ADDED,
				GroupOperation.CONTINUOUS, manual, user);
		MasterGroupBuilder.startBuildingGroup(go);
		return go;
	}

	static void build()
	{
		// A pass is the check, then generateGroups, processUpdate and performCleanup, in that
		// order; the contents and the added and removed sets are read only after all four.
		assertTrue(MasterGroupBuilder.shouldRun());
		MasterGroupBuilder.generateGroups();
		MasterGroupBuilder.processUpdate();
		MasterGroupBuilder.performCleanup();
	}

	/**
	 * Reduces notices to their sorted ids, so the comparisons don't depend on the order of the
	 * Vector.
	 */
	static List<Integer> ids(Vector notices)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < notices.size(); i++)
			ids.add(((NoticeObject) notices.elementAt(i)).getId());
		Collections.sort(ids);
		return ids;
	}

	@Test
	void eachGroupHoldsTheNoticesOfItsQueryAndABuildGivesTheAddedAndRemovedOnes() throws Exception
	{
		TestDatabase.create();
		// The administrator's user file is copied under the test root before WbemUser.getUser is
		// called below.
		new File(TestDatabase.ROOT, "config/userinfo").mkdirs();
		Files.copy(new File("config/userinfo/administrator").toPath(), new File(TestDatabase.ROOT, "config/userinfo/administrator").toPath());
		Connection c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilderTest");
		Statement s = c.createStatement();
		// two devices, the first with two addresses and no IPX address, the second with neither
		for (int d = 1; d <= 2; d++)
			s.executeUpdate("insert into devices (DeviceKey,Name,GUID,Discovered,Type,IPAddressable,IPXAddressable,SNMP,HTTP) values ("
					+ d + ",'device" + d + "','',getDate(),1,1,0,0,0)");
		// Device 1 gets two address rows and device 2 none. The devices group still holds exactly
		// one notice of each, so a device's addresses neither multiply nor drop its notices.
		s.executeUpdate("insert into IPAddress (DeviceKey,ipindex,IPAddress) values (1,0,'127.0.0.1')");
		s.executeUpdate("insert into IPAddress (DeviceKey,ipindex,IPAddress) values (1,1,'127.0.0.2')");
		// each device's notice of type 1, and events
		notice(s, 1, 1, 1, 1);
		notice(s, 2, 1, 2, 1);
		notice(s, 3, 5, 1, 4);
		// Notice 4 has device key 0, for which no device row exists. The severity-4 group below
		// holds only notice 3.
		notice(s, 4, 5, 0, 4);

		WbemUser admin = WbemUser.getUser("administrator");
		// One operation is shared by both tasks.
		Operation op = Operation.addOperation(1, null, "test", "DeviceViews", admin);
		GroupObject devices = task("DeviceViews", null, op, admin).getGroup();
		GroupObject major = task("EventViews", "notices.NoticeSeverity=4", op, admin).getGroup();
		build();
		assertEquals(List.of(1, 2), ids(devices.getContents()), "one notice of each device, with or without addresses");
		assertEquals(List.of(3), ids(major.getContents()), "an event of a device");
		// On the first build the added set equals the contents.
		assertEquals(List.of(3), ids(major.getAdded()));

		// Second pass: notice 3 leaves the database and notice 5, on device 2, arrives. The major
		// group's added and removed sets each hold one notice, and the devices group is untouched.
		s.executeUpdate("delete from notices where NoticeId=3");
		notice(s, 5, 5, 2, 4);
		build();
		assertEquals(List.of(5), ids(major.getContents()));
		assertEquals(List.of(5), ids(major.getAdded()));
		assertEquals(List.of(3), ids(major.getRemoved()));
		assertEquals(0, devices.getAdded().size() + devices.getRemoved().size(), "the devices' notices stay");

		// failures of the database reach the caller
		FilterBuilder f = new FilterBuilder();
		ViewSetup.getSetup("DeviceViews").fixupFilter(f);
		// A 129-character name, longer than its column holds, makes addGroup throw instead of
		// returning a group.
		assertThrows(SQLException.class, () -> GroupObject.addGroup("x".repeat(129), true, f, admin),
				"a group whose name its column can't hold is not handed out");
		Vector failed = new Vector();
		// The sequencer is taken here first, returning 0, so the update on the other thread has to
		// wait for it. Interrupting that wait makes executeUpdate throw, and the exception lands
		// in failed.
		assertEquals(0, DatabaseManager.dbSequencer.waitForSingleObject());
		Thread update = new Thread(() -> {
			try
			{
				// The statement matches no row anyway; only whether it throws matters.
				s.executeUpdate("update notices set State=1 where NoticeId=0");
			}
			catch (SQLException e)
			{
				failed.addElement(e);
			}
		});
		update.start();
		// The sleep lets the thread reach its wait before the interrupt.
		Thread.sleep(300);
		update.interrupt();
		update.join(5000);
		// Released only after the thread has ended, so the update never got the database.
		DatabaseManager.dbSequencer.releaseSemaphore(1);
		assertEquals(1, failed.size(), "an update whose wait for the database is broken off did not run");
		s.close();
		DatabaseManager.theDatabase.releaseConnection(c);
	}
}
