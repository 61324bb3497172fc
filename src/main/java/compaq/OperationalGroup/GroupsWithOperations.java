package compaq.OperationalGroup;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.algorithms.SetOperations;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.HashComparator;
import com.objectspace.jgl.util.InsertIterator;

import compaq.Utility.ErrorLogger;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/**
 * publish list of the groups that have operations
 **/
public class GroupsWithOperations
{
	/** list of all group operation objects that are currently active **/
	Array	list=new Array(10);
	/** differences between two sets **/
	Array	difference;
	
	/**
	 * load the active group operations from the database. filling the differences from the last time it was called.
	 **/
	public void buildList()
	{
		// Snapshot of the previous run, skipping nulls, to compare with the reloaded list.
		Array oldlist=new Array();
		Enumeration e=list.elements();
		while (e.hasMoreElements())
		{
			Object o=e.nextElement();
			if (o!=null) oldlist.add(o);
		}
		list.clear();
		Connection c=null;
		Statement stmt = null;
		ResultSet items = null;
		try
		{
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupsWithOperations:97");
			try
			{
				// Query errors are logged here and keep the previous list; failing to get a
				// connection is logged below.
				stmt=c.createStatement();
				items = stmt.executeQuery("select go.OperationalGroupId,go.OperationCount " +
							" from groupOperations go where OperationalGroupId>0");
				while (items.next())
				{
					int ogId = items.getInt(1);
					int count = items.getInt(2);
					GroupOperation go=GroupOperation.getGroupOperation(ogId,count);
				// Operations that cannot run are left out, so they count as removed in the
				// difference. A finished one-shot operation runs again only when it is to
				// execute now.
				if ((go!=null)&&(go.getCanRun())&&(go.getOperationState()==GroupOperation.NEEDS_TO_RUN||go.getSchedule().getExecuteNow()))
				{
					list.add(go);
				}
				}
				items.close();
				items=null;
				stmt.close();
				stmt=null;
			}
			catch (SQLException sqle)
			{
				ErrorLogger.logError("GROUPSWITHOPERATIONS", "BUILDING_GROUP_LIST", sqle.toString());
				list.clear();
				e=oldlist.elements();
				while (e.hasMoreElements()) list.add(e.nextElement());
			}
		}catch (SQLException sqle)
		{
			ErrorLogger.logError("GROUPSWITHOPERATIONS", "BUILDING_GROUP_LIST", sqle.toString());
		}finally
		{
			try
			{
				if (items!=null) items.close();
				if (stmt!=null) stmt.close();
			}catch (SQLException s)
			{
			}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(c);
			}catch (SQLException s)
			{
			}
		}
		// Both lists are sorted because setDifference walks ordered ranges; the result holds
		// operations active last time but not now, e.g. old {A,B,C} and new {B,C,D} give {A}.
		difference=new Array();
		Sorting.sort(oldlist);
		Sorting.sort(list);
		SetOperations.setDifference(oldlist,list,new InsertIterator(difference),new HashComparator());
	}
	
	/**
	 * fetch the full list of active group operations
	 * @return Enumeration of compaq.OperationalGroup.GroupOperation objects
	 **/
	public Enumeration getList()
	{
		return list.elements();
	}

	/**
	 * get the list of differences
	 * @return Array of compaq.OperationalGroup.GroupOperation objects
	 **/
	public Array getDifferences()
	{
	    // null until buildList has run once.
	    return difference;
	}
}
