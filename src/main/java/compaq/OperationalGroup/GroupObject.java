package compaq.OperationalGroup;

import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.GroupCacheLoader;
import compaq.OperationalGroup.events.GroupEvent;
import compaq.Security.AclIdentifier;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Group objects are the basic entities that organise Notices and Operations into logical collections.
 **/
public class GroupObject
{
    public static DebugSubsystem operationalGroup = DebugOutput.getDebugSubsystem("OperationalGroup");
	/**	 list of user definable fields the recordset has **/
	public static String noticesFields="NoticeId ";
	int id;
	/** userfriendly name for the group **/
	String name;
	/** the definition of the group **/
	Filter filter;
	/** in memory content list of notice objects **/
	Vector contents = new Vector(10,10);
	/** in memory content list of notice objects added in a contents change. Only filled in when an update takes place **/
	Vector newList = new Vector(10,10);
	/** in memory content list of notice objects removed in a contents change. Only filled in when an update takes place **/
	Vector removedList = new Vector(10,10);
	/** static group or dynamic group **/
	boolean staticGroup;
	/** have the attributes of this group been modified? **/
	boolean modified=false;
	/** cached all the groups currently in memory **/
    private static ItemCacher cachedGroups = new ItemCacher("OperationalGroup.Groups",new GroupCacheLoader(),new CacheAll());
	/** maximum group id so far **/
	private static int maxGroupId=1;
	/** has maxGroupId been read from the database **/
	private static boolean maxGroupIdRead=false;

	// fetch the next free group id from the database; it stays 1 if that fails
	static
	{
		readMaxGroupId();
	}

	/**
	 *	used to create a new group and insert it into the database.
	 *	@param groupId	the id of the group
	 *	@param groupName	the name of group
	 *	@param staticGroup	group is static or dynamic
	 *   @param gDef group definition object
	 *   @param user user creating this group
	 **/
	protected GroupObject(int groupId,String groupName,boolean staticGroup,FilterBuilder gDef,WbemUser user) throws SQLException
	{
		this.staticGroup=staticGroup;
		this.id = groupId;
		this.name=groupName;
		Connection c=null;
		PreparedStatement up=null;
		try
		{
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:171");
			// The filter is created first, on the same connection, so its id can be written into
			// the group row below.
			filter=Filter.newFilter(gDef,c);
			int staticFlag=0;
			if (staticGroup) staticFlag=1;
			// Only the name is bound as a parameter; every other value concatenated here is
			// numeric.
			up=c.prepareStatement("insert into groups (GroupId,Name,Static,Created,LastModified,aclId,creatorUserId,filterId) values ("+id+",?,"+staticFlag+",getDate(),getDate(),"+AclIdentifier.getId("group")+","+user.getUserId()+","+filter.getFilterId()+")");
			up.setString(1,groupName);
			up.executeUpdate();
		}
		catch (SQLException sqle)
		{
			// no group is made when its row could not be written
			ErrorLogger.logError("GROUPOBJECT","PERFORMING_INSERT",sqle.toString());
			throw sqle;
		}
		finally
		{
			try
			{
				if (up!=null) up.close();
			}
			catch (SQLException s) {}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
	}

	/**
	 *	used when loading the groups from the database
	 *	@param id the group id
	 *	@param rs a resultset ready to populate this group object
	 **/
	public GroupObject(Integer id,ResultSet rs)
	{
		try
		{
			this.id=id.intValue();
			// Column 2 is the name and column 3 the static flag; the name is trimmed, so a null
			// name throws NullPointerException rather than SQLException.
			name=rs.getString(2).trim();
			int stat=rs.getInt(3);
			rs.getInt("GroupEstablished");
			// The filter is read from the same row, so rs must still be positioned on this group.
			filter=new Filter(rs);
			// Any non-zero flag counts as static.
			if (stat==0) staticGroup=false; else staticGroup=true;
		}
		catch (SQLException sqle)
		{
			ErrorLogger.logError("GROUPOBJECT","LOADINGGROUP",sqle.toString());
		}
	}

	/**
	 * Turns the filter's select into an insert of (NoticeId, group id, 1) rows, e.g. "select
	 * NoticeId from notices where x" for group 5 becomes "insert into groupContents select
	 * NoticeId,5,1 from notices where x".
	 */
	protected String getMasterQuery()
	{
		String groupQuery=filter.getFilter().getQuery();
		StringBuffer work=new StringBuffer("insert into groupContents select NoticeId,"+id+",1 ");
		// The search starts at 6, after "select", and is case-sensitive; without a lowercase
		// "from", indexOf gives -1 and substring throws.
		int  startofFrom=groupQuery.indexOf("from",6);
		work.append(groupQuery.substring(startofFrom));
		return work.toString();
	}

	/**
	 *	return the query that will return the list of Notice ids in this group
	 *	@return the query to return NoticeIds
	 **/
	public String getGroupContentsQuery()
	{
		return filter.getFilter().getQuery();
	}

	/**
	 *	permenantly remove this group
	 *	don't try and use it after this
	 **/
	public void destroy()
	{
		// The filter is removed while the field still refers to it; afterwards name-based methods
		// and toString see null, but the id is kept.
		Filter.removeFilter(filter,null);
		contents=null;
		newList=null;
		removedList=null;
		name=null;
		filter=null;
	}

	/**
	 *	fetch the id of the group
	 *	@return the id of the group
	 **/
	public final int getId()
	{
		return id;
	}

	/**
	 *	fetch the name of the group
	 *	@return the name of the group
	 **/
	public String getName()
	{
		return name;
	}

	/**
	 *	set the name of the group
	 *	@param newName nwe user friendly name for the group.
	 **/
	public synchronized void setName(String newName)
	{
		// An unchanged name fires no event and touches no group operation; a null current name, as
		// after destroy, throws here.
		if (name.equals(newName)) return;
		modified=true;
		name=newName;
		// go through all group operations for this group and update them
		Vector allGop=GroupOperation.getAllGroupOperations();
		if (allGop!=null)
		{
			Enumeration opEnum=allGop.elements();
			while (opEnum.hasMoreElements()) {
				GroupOperation curGo = (GroupOperation) opEnum.nextElement();
				// Matches by identity, so only operations holding this exact instance are renamed.
				if (curGo.getGroup()==this) {
					curGo.setName(newName);
					curGo.update();
				}
			}
		}
		InterconnectEngine.maEngine.fireEvent(new GroupEvent(this,this,52));
	}

	/**
	 *	check if this group is static or dynamic
	 *	@return true if this is a static group
	 **/
	public boolean getStatic()
	{
		return staticGroup;
	}

	/**
	 *	set if this is static or dynamic
	 *	@param s true if this is a static group
	 **/
	public synchronized void setStatic(boolean s)
	{
		// modified is set even when the flag is unchanged, so a later update() still writes the
		// row.
		modified=true;
		if (s!=staticGroup)
		{
			staticGroup=s;
			update();
			InterconnectEngine.maEngine.fireEvent(new GroupEvent(this,this,52));
		}
	}

	/**
	 *	set the query for the group
	 *	@param query the FilterBuilder object that is to define this group
	 **/
	public synchronized void setFilterQuery(FilterBuilder query)
	{
		if (!query.getQuery().equals(filter.getFilter().getQuery()))
		{
			filter.setFilter(query);
			modified=true;
			InterconnectEngine.maEngine.fireEvent(new GroupEvent(this,this,52));
		}
	}


	/**
	 *	fetch the definition of this group
	 *	@return the fillter object that is used to build the group
	 **/
	public FilterBuilder getFilterQuery()
	{
		return filter.getFilter();
	}

	/**
	 *	identify this group to printouts
	 **/
	public String toString()
	{
		return new String("Group "+name);
	}

	/**
	 *	save the name and static flag of this group to the database
	 **/
	public synchronized void update()
	{
		// modified is cleared only after a successful write, so a failed update is repeated on the
		// next call.
		if (!modified) return;
		Connection c=null;
		PreparedStatement up =null;
		try
		{
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:398");
			int s=0;
			if (staticGroup) s=1;
			up=c.prepareStatement("update groups set Name=?,Static="+s+",LastModified=getDate() where GroupId="+id);
			up.setString(1,name);
			up.executeUpdate();
			modified=false;
		}
		catch (SQLException sqle)
		{
			ErrorLogger.logError("GROUPOBJECT","PERFORMING_UPDATE",sqle.toString());
		}
		finally
		{
			try
			{
				if (up!=null) up.close();
			}
			catch (SQLException s) {}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
	}

	public void closeConnections()
	{
	}

	/**
	 *	clear the added and removed lists and take a fresh copy of the contents list
	 **/
	public void reset()
	{
		newList=new Vector(10,10);
		removedList=new Vector(10,10);
		// clone makes a shallow copy, so a Vector handed out earlier by getContents stops
		// receiving later adds and removes.
		contents=(Vector)contents.clone();
	}

	/**
	 *	add a notice to the contents list and to the list of added notices
	 *	@param NoticeId id of the notice that is to be added to the contents list
	 **/
	public void addItem(int NoticeId)
	{
		// Unknown notice ids are ignored; a notice already present is added again, since there is
		// no duplicate check.
		NoticeObject no=NoticeObject.getNotice(NoticeId);
		if (no!=null)
		{
			// Each amUsing here is matched by the doneUsing in removeItem.
			no.amUsing();
			contents.addElement(no);
			newList.addElement(no);
		}
	}

	/**
	 *	remove a notice from the contents list
	 *	@param NoticeId id of the notice that is no longer to be member of this group.
	 **/
	public void removeItem(int NoticeId)
	{
		// Removes only the first matching notice; an id not present is a no-op.
		for (int i=0;i<contents.size();i++)
		{
			NoticeObject o=(NoticeObject)contents.elementAt(i);
			if (o.getId()==NoticeId)
			{
				o.doneUsing();
				contents.removeElementAt(i);
				removedList.addElement(o);
				return;
			}
		}
	}

	/**
     *  fetch the surrent list of notices added to this group when the group contents last updated
     *  @return list of notice object
     **/
    public Vector getAdded()
    {
	    // Returns the live list, which reset replaces rather than clears.
	    return newList;
    }

	/**
     *  fetch the surrent list of notices removed from this group when the group contents last updated
     *  @return list of notice object
     **/
	public Vector getRemoved()
	{
	    return removedList;
    }

	/**
	 * fetch the complete current contents list.
	 * @return list of notice object
	 **/
	public Vector getContents()
	{
	    return contents;
    }

	/**
	 *	fetch a group from the cache pool.
	 *	@param groupId get this group id
	 **/
	public static GroupObject getGroup(int groupId)
	{
		return (GroupObject) cachedGroups.getItem(new Integer(groupId));
	}

	/**
	 *	fetch an enumeration for all the groups in the group cache
	 *	@return an enumeration that steps over the groups
	 **/
	public static Enumeration getGroups()
	{
		return cachedGroups.getAllItems().elements();
	}

	/**
	 *	add a group to the cache
	 *	@param group group to add
	 **/
	public static void addGroup(GroupObject group)
	{
		cachedGroups.addItem(new Integer(group.getId()),group);
	}

	/**
	 *	remove a group from the cache
	 *	@param go group to be removed
	 **/
	public static void removeGroup(GroupObject go)
	{
		cachedGroups.uncacheItem(new Integer(go.getId()));
	}

	/**
	 *	create a new group
	 *	@param groupName name to call the group
	 *	@param staticGroup is the group static or dynamic
	 *   @param gDef group definition to be used to fill the group
	 *   @param user user creating this group to put them down as the owner of the group.
	 **/
	public static synchronized GroupObject addGroup(String groupName,boolean staticGroup,FilterBuilder gDef,WbemUser user) throws SQLException
	{
		// Both steps run under the class lock so concurrent creators never share an id; a failed
		// insert throws before the counter moves on, and the group is not put in the cache here.
		if (!maxGroupIdRead) readMaxGroupId();
		GroupObject go=new GroupObject(maxGroupId,groupName,staticGroup,gDef,user);
		maxGroupId++;
		return go;
	}

	private static void readMaxGroupId()
	{
		Connection c=null;
		Statement stmt=null;
		ResultSet rs=null;
		try
		{
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:110");
			stmt=c.createStatement();
			// isNull yields 1 when the table is empty, so ids start at 1; otherwise one past the
			// highest stored id, e.g. max GroupId 7 gives 8.
			rs=stmt.executeQuery("select isNull(max(GroupId)+1,1) from groups");
			if (rs.next())
			{
				maxGroupId=Math.max(maxGroupId,rs.getInt(1));
				maxGroupIdRead=true;
			}
		}
		catch (SQLException sqle)
		{
			// If the database cannot be read, the id is read again before the next group is created.
			ErrorLogger.logError("GROUPOBJECT","READING_MAXID",sqle.toString());
		}
		finally
		{
			try
			{
				if (rs!=null) rs.close();
				if (stmt!=null) stmt.close();
			} catch (SQLException s) {}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException s) {}
		}
	}

	/**
	 *	load a group from a resultset
	 **/
	public static synchronized GroupObject loadGroup(Integer id,ResultSet rs)
	{
		return new GroupObject(id,rs);
	}

	/**
	 *	remove this group and any artifacts that where depending on it
	 *	@param go the group to be deleted
	 **/
	public static void deleteGroup(GroupObject go)
	{
			// The event is fired before destroy so listeners still see the group's name and
			// filter.
			InterconnectEngine.maEngine.fireEvent(new GroupEvent(go,go,51));
			go.destroy();
			// destroy keeps the id, so the cache key and the delete below still work.
			removeGroup(go);
			Connection c=null;
			Statement s=null;
			try
			{
				c=DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:568");
				s=c.createStatement();
				// Database errors are logged; the in-memory removal has already happened.
				s.executeUpdate("delete from groups where groupid="+go.getId());
			}
			catch (SQLException sqle)
			{
				ErrorLogger.logError("GROUPOBJECT","PERFORMING_DELETE",sqle.toString());
			}
			finally
			{
				try {if (s!=null) s.close();} catch (SQLException sql) {}
				try {DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sql) {}
			}
	}

}
