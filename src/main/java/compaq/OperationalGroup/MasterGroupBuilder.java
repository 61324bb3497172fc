/*
 * Keeps the SQL tables groupContents and groupDiff in step with the groups that registered
 * operations need, and applies the resulting changes to the in-memory GroupObject members. Callers
 * register GroupOperation objects, and shouldRun collects their distinct groups and flags a change
 * when that set differs. generateProc joins the groups' master queries into one SQL batch.
 * generateGroups runs that batch and fills groupDiff, processUpdate reads groupDiff into the
 * groups, and performCleanup resets the tables. All state is static and shared, and generateGroups
 * sets a busy flag that only performCleanup clears.
 */
package compaq.OperationalGroup;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.SetOperations;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.HashComparator;

import compaq.Utility.DebugOutput;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class MasterGroupBuilder
{
    /**
     * Distinct groups of the registered operations, sorted; shouldRun replaces it only when the
     * set changes, and generateProc and processUpdate read it.
     */
    protected static Array groupsToBuild = new Array();
    /**
     * Maps each registered GroupOperation to an Integer count.
     */
    protected static Hashtable groupOperations = new Hashtable(3);

    static final String INDEXES =
	"CREATE CLUSTERED INDEX SK_groupcontents ON groupContents(Old) WITH FILLFACTOR=80\n"+
	"CREATE UNIQUE INDEX PK_groupcontents ON groupContents(NoticeId,GroupId,Old) WITH FILLFACTOR=99\n";

    /**
     * Rows with Old=1 that have no Old=0 row for the same notice and group; processUpdate adds
     * these notices to their group.
     */
    static final String DIFFERENCES1 =
    "insert into groupDiff "+
    " select * from groupContents gt where old=1 and noticeid not in "+
      "   (select noticeid from groupContents g2 where g2.old=0 and g2.noticeid=gt.noticeid and g2.groupid=gt.groupid)  "
    ;
    /**
     * The reverse case: Old=0 rows with no Old=1 partner, which processUpdate removes. For
     * example, notice 7 that is present in group 3 only as Old=0 lands here and is removed from
     * group 3.
     */
    static final String DIFFERENCES2 =
    "insert into groupDiff "+
    " select * from groupContents gt where old=0 and noticeid not in "+
      "   (select noticeid from groupContents g2 where g2.old=1 and g2.noticeid=gt.noticeid and g2.groupid=gt.groupid)  "
    ;
    static final String GETDIFF =
    	"select * from groupDiff"
    ;
    /**
     * SQL batch built by generateProc; it is null until that first runs, and generateGroups and
     * processUpdate return early while it is null.
     */
    static String create = null;
    /**
     * Set by shouldRun when the group set changes and cleared by generateProc, so the batch is
     * rebuilt only after a change.
     */
    static boolean changes = false;
    /**
     * True from the start of generateGroups until the finally block of performCleanup; shouldRun
     * returns false in between.
     */
    static boolean masterGroupBuilderInprocess = false;
    /**
     * Drops both groupContents indexes, ignoring failures such as an absent index. It then empties
     * groupContents and groupDiff, so the first generateGroups starts with no rows and can create
     * the indexes. Any other SQL error here is printed.
     */
    static
    {
	Connection c = null;
	Statement f = null;
	try
	{
	    c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");
	    f = c.createStatement();
            
	    try
	    {
		f.executeUpdate("drop index groupcontents.PK_groupcontents");
	    }
	    catch(SQLException sqle)
	    {
		System.out.println("Got ex on del index");
	    }
	    try
	    {
		f.executeUpdate("drop index groupcontents.SK_groupcontents");
	    }
	    catch(SQLException sqle)
	    {
		System.out.println("Got ex on del index");
	    }
	    f.executeUpdate("truncate table groupContents\n "+
	    						"truncate table groupDiff");

	}
	catch (SQLException sqle)
	{
		System.out.println("Got ex on truncate " + sqle);
	}
	finally
	{
	    try
	    {
	        try
	        {
		    if (f != null) f.close();
	        }
	        catch(SQLException sqle) {}
	        DatabaseManager.theDatabase.releaseConnection(c);
	    }
	    catch (SQLException s) {}
	}
    }


    protected MasterGroupBuilder() {}

    public static Array getGroups() { return groupsToBuild; }

    /**
     * Adds go with a count of 1 if it is absent; an entry that is already present keeps its count.
     */
    public static void startBuildingGroup(GroupOperation go)
    {
	Integer count = (Integer) groupOperations.get(go);
	if (count == null)
	{
	    count = new Integer(1);
	    groupOperations.put(go,count);
	}
    }
    /**
     * Unknown operations are ignored; a count of 1 removes the entry, and a higher count is
     * lowered by one.
     */
    public static void stopBuildingGroup(GroupOperation go)
    {
	Integer count = (Integer) groupOperations.get(go);
	if (count == null) return;
	if (count.intValue() == 1)
	    groupOperations.remove(go);
	else
	{
	    count = new Integer(count.intValue() - 1);
	    groupOperations.put(go,count);
	}
    }

    public static final boolean shouldRun()
    {
    	if (masterGroupBuilderInprocess) return false;
	// Each group is added once, even when several operations share it.
	Array newList = new Array();
	Enumeration e = groupOperations.keys();
	while (e.hasMoreElements())
	{
	    GroupOperation o = (GroupOperation)e.nextElement();
	    GroupObject go = o.getGroup();
	    if (!newList.contains(go))
		    newList.add(go);
	}
	Sorting.sort(newList);

	// a different set of groups means the procedure must be regenerated
	if (!((groupsToBuild.size() == newList.size()) &&
	      (SetOperations.includes(groupsToBuild,newList,new HashComparator()))))
	{
	    // Equal size plus inclusion means the same set, since both lists hold distinct groups;
	    // {A,B} against {A,C} fails inclusion, so changes is set.
	    changes = true;
	    groupsToBuild = newList;
	}
	// Returns true for any non-empty group set, even one that did not change.
	if (groupsToBuild.size() == 0) 
		return false;
	return true;
    }

	public static final void generateGroups()
	{
                // Stays true after this method returns, including the early return below; only
                // performCleanup resets it.
                masterGroupBuilderInprocess = true;
		if (changes) generateProc();
		DebugOutput.log(GroupObject.operationalGroup,5,
			"MasterGroupBuilder:  GenerateGroups start \n"+create);

		Connection c = null;
		Statement f = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");
			// Returning here still releases the connection in the finally block.
			if (create == null) return;
			f = c.createStatement();
			try
			{
			    // Each step catches and prints its own SQLException, so one failed statement does
			    // not stop the later ones.
			    f.executeUpdate(create);
			}
			catch(SQLException s1)
			{
			    System.out.println(s1);
			}
			f.close();
			f = null;
	    // setup the indexes 
			f = c.createStatement();
			try
			{
			    // performCleanup and the static block drop both indexes, so each run recreates
			    // them after the batch has filled groupContents.
			    f.executeUpdate("CREATE CLUSTERED INDEX SK_groupcontents ON groupContents(Old) WITH FILLFACTOR=80");
			}
			catch(SQLException s1)
			{
			    System.out.println(s1);
			}
			f.close();
			f = null;
	
			f = c.createStatement();
			try
			{
			    f.executeUpdate("CREATE UNIQUE INDEX PK_groupcontents ON groupContents(NoticeId,GroupId,Old) WITH FILLFACTOR=99");
			}
			catch(SQLException s1)
			{
			    System.out.println(s1);
			}
			f.close();
			f = null;
	// do the differences
			f = c.createStatement();
			try
			{
			    // Both difference inserts must follow the batch, since they compare its rows with
			    // the rows that performCleanup left marked Old=0.
			    f.executeUpdate(DIFFERENCES1);
			}
			catch(SQLException s1)
			{
			    System.out.println(s1);
			}
			f.close();
			f = null;
			f = c.createStatement();
			try
			{
			    f.executeUpdate(DIFFERENCES2);
			}
			catch(SQLException s1)
			{
			    System.out.println(s1);
			}
			f.close();
			f = null;
		}
		catch (Exception except)
		{
			System.out.println("generateGroups:"+except);
		}
		finally
		{
			try
			{
				try
				{
					if (f != null) f.close();
				}
				catch(SQLException sqle) {}
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
		DebugOutput.log(GroupObject.operationalGroup,5,
				"MasterGroupBuilder:  GenerateGroups finished ");
	}

	public static final void processUpdate()
	{
		DebugOutput.log(GroupObject.operationalGroup,5,
			"MasterGroupBuilder:  ProcessUpdate start ");
		// Returns before resetting any group when no batch has been built.
		if (create == null) return;
	// clear all data in all groups.
		Enumeration e = GroupObject.getGroups();
		while (e.hasMoreElements())
		{
			GroupObject o = (GroupObject)e.nextElement();
			o.reset();
		}
		Connection c = null;
		Statement f = null;
		ResultSet rs = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");

			f = c.createStatement();
			rs = f.executeQuery(GETDIFF);
		// read the diffs:		
			int noticeId;
			int groupId;
			int old;
			// Caches the last matched group so that consecutive rows for the same group skip the
			// search; it starts at the first group to build.
			GroupObject go = (GroupObject)groupsToBuild.at(0);
			while(rs.next())
			{
			    // Columns are read by position as noticeId, groupId and old, matching the select *
			    // copy made from groupContents.
			    noticeId = rs.getInt(1);
			    groupId = rs.getInt(2);
			    old = rs.getInt(3);

			    // A group id that is not found leaves go null, so that row is skipped and the next
			    // row searches again.
			    if (go == null || go.getId() != groupId)
	    		{
		    		go = null;
					// find the group...
					Enumeration e1 = GroupObject.getGroups();
					while (e1.hasMoreElements())
					{
			    			GroupObject t = (GroupObject)e1.nextElement();
			    			if (t.getId() == groupId)
			    			{
				    				go = t;
				    				break;
			    			}
					}
	    		}
	    		if (go != null)
	    		{
	    			// Old=0 diff rows exist only in the previous contents, so the notice leaves
	    			// the group; Old=1 diff rows are new members.
	    			if (old == 0) {
		    				go.removeItem(noticeId);
	    			}
	    			else {
		    			go.addItem(noticeId);
	    			}
	    		}
			}
		}
		catch (Exception except)
		{
			System.out.println("ProcessUpdate:"+except);
			except.printStackTrace();
		}
		finally
		{
			try
			{
				try
				{
					if (rs != null) rs.close();
					if (f != null) f.close();
				}
				catch(SQLException sqle) {}
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
		DebugOutput.log(GroupObject.operationalGroup,5,
			"MasterGroupBuilder:  ProcessUpdate finished ");

	}

	public static final void performCleanup()
	{
		DebugOutput.log(GroupObject.operationalGroup,5,
			"MasterGroupBuilder:  performCleanup start ");
		Connection c = null;
		Statement f = null;
		try
		{
			c = DatabaseManager.theDatabase.getConnection("MasterGroupBuilder");
			f = c.createStatement();
			try
			{
			    // Dropping both indexes here lets the next generateGroups create them again; a
			    // missing index is only logged.
			    f.executeUpdate("drop index groupcontents.PK_groupcontents");
			}
			catch(SQLException sqle)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP:"+sqle);
			}
			f.close();
			f = null;
			f = c.createStatement();
			try
			{
			    f.executeUpdate("drop index groupcontents.SK_groupcontents");
			}
			catch(SQLException sqle)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP:"+sqle);
			}
			f.close();
			f = null;
			f = c.createStatement();
			try
			{
			    // Deleting the Old=0 rows and then marking the rest Old=0 makes this run's rows
			    // the baseline for the next comparison, so these two statements must stay in this
			    // order.
			    f.executeUpdate("delete from groupContents where Old=0");
			}
			catch(SQLException sqle)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP1:"+sqle);
			}
			f.close();
			f = null;
			f = c.createStatement();
			try
			{
			    f.executeUpdate("update groupContents set Old=0");
			}
			catch(SQLException sqle)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP2:"+sqle);
			}
			f.close();
			f = null;
			f = c.createStatement();
			try
			{
			    // Empties groupDiff so that the next processUpdate reads only the next run's
			    // differences.
			    f.executeUpdate("truncate table groupdiff");
			}
			catch(SQLException sqle)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP32:"+sqle);
			}
			f.close();
			f = null;
		}
		catch (Exception e)
			{
				DebugOutput.log(GroupObject.operationalGroup,5,"CLEANUP:"+e);
                        	}
		finally
		{
			// Cleared in finally so that shouldRun can report again even after a failure.
			masterGroupBuilderInprocess = false;
			try
			{
				try
				{
					if (f != null) f.close();
				}
				catch(SQLException sqle) {}
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
		DebugOutput.log(GroupObject.operationalGroup,5,
			"MasterGroupBuilder:  performCleanup finished ");
	}

	public static final void generateProc()
	{
		DebugOutput.log(GroupObject.operationalGroup,5,"MasterGroupBuilder:  Building the following groups");
		// Joins each group's master query, in sorted group order, into one batch, following each
		// with a space and a newline; an empty group set gives an empty string, not null.
		StringBuffer b = new StringBuffer(4096);
		Enumeration e = groupsToBuild.elements();
		while (e.hasMoreElements())
		{
			GroupObject o = (GroupObject)e.nextElement();
			DebugOutput.log(GroupObject.operationalGroup,5,"   "+o.getName()+" Query "+o.getMasterQuery());
			String s = o.getMasterQuery();
			b.append(s);
			b.append(" \n");
		}
		// now get the SQL ready
		try
		{
			create = b.toString();
			DebugOutput.log(GroupObject.operationalGroup,5,"MasterGroupBuilder:  Procedure \n"+create);
		}
		catch(Exception exc)
		{
			System.out.println("generateProc:"+exc+" ");
			exc.printStackTrace();
		}
		// Cleared even when building the string failed, so the next generateGroups reuses create
		// as it stands.
		changes = false;
	}

}
