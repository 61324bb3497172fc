package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Utility.ErrorLogger;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	Helper class. this is a single concrete helper
 **/
public class Helper
{
	/** All known helpers **/
	private static Hashtable allHelpers=new Hashtable();
	/** maximum helper id so far **/
	private static int maxHelperId=0;

	private static transient Hashtable allLocations;
	
	/**
	 * Static initialisers run in textual order: allHelpers and maxHelperId are already set,
	 * allLocations must exist before loadHelpers uses it, and localHelper is created only after
	 * loading.
	 */
	static
	{
		allLocations = new Hashtable();
		loadHelpers(null);
	}

	/**
	 * the local system helper
	 **/
	private static Helper localHelper=new Helper();
	
	/**
	 *	helper id
	 **/
	Integer helperId;
	/**
	 *	location the helper can be contacted
	 **/
	transient HelperLocation location;
	
	/**
	 * initialise the local helper
	 **/
	private Helper()
	{
		// The local helper has id 0 and is neither in allHelpers nor in allLocations; it is
		// reached only by the name "[local]".
		location = new InternalHelperLocation();
		helperId = new Integer(0);
	}
	
	private Helper(Integer helperId,ResultSet rs)
	{
		this.helperId=helperId;
		try
		{
			// Column 3 is the location string and column 4 the HelperLocation class, which needs a
			// public no-argument constructor.
			String loc=rs.getString(3);
			String className=rs.getString(4);
			// Helpers at the same location share one HelperLocation instance.
			location = (HelperLocation)allLocations.get(loc);
			if (location==null)
			{
				try
				{
					Class hl=Class.forName(className);
					HelperLocation hl2=(HelperLocation)hl.newInstance();
					hl2.initLocation(loc);
					allLocations.put(loc,hl2);
					location=hl2;
				}
				catch (Exception e)
				{
					ErrorLogger.logError("HELPER","CANNOT_INIT_HELPER",e.toString());
					// A helper whose location cannot be built is never registered.
					return;
				}
			}
			allHelpers.put(helperId,this);
		}
		catch (SQLException sqle)
		{
		}
	}

	/**
	 *	return the helper id
	 *	@return the helper id
	 **/
	public int getId()
	{
		return helperId.intValue();
	}
	
	/**
	 *	get helperId as an Integer object
	 *	@return helper id as an Integer object
	 **/
	public Integer getInteger()
	{
		return helperId;
	}
	
	/**
	 *	set the connection object used to connect to this helper
	 *	@param location the connection object used to connect to the helper
	 **/
	public void setLocation(HelperLocation location)
	{
		this.location=location;
	}
	
	/**
	 *	return the current location for this helper
	 *	@return the destination name
	 **/
	public String getLocationName()
	{
		return location.location();
	}

	/**
	 *	identify this helper by its id
	 *	@return the helper id as a string
	 **/
	public String toString()
	{return new String("Helper:"+helperId);}
	
	/**
	 *	send the event to the helper
	 *	@param event the data to send to the helper
	 **/
	public void send(AutomationEvent event)
	{
		try
		{
			// Delivery failures are silently dropped.
			location.send(event,this);
		}
		catch (Exception e)
		{
		}
	}
	
	public static void sendToAll(Object object)
	{
		Enumeration locs = allLocations.elements();
		while (locs.hasMoreElements())
		{
			HelperLocation hl = (HelperLocation)locs.nextElement();
			// Each distinct location is sent to once, however many helpers use it.
			hl.sendAll(object,true);
		}
	}

	/**
	 *	get a HelperLocation for a given location
	 *	@param location the location we are looking for helpes for
	 *	@return A helper location item or null if not in use
	 **/
	public static HelperLocation getLocation(String location)
	{
		Object o=allLocations.get(location);
		if (o==null) return null;
		return (HelperLocation)o;
	}

	/**
	 *	find a helper for a given id
	 *	@param id the helper id to return
	 *	@return helper
	 **/
	public static Helper getHelper(int id)
	{return (Helper)allHelpers.get(new Integer(id));}
	
	/**
	 *	from the helper name assigned at initialisation return the helper it represents
	 *	@param name The name of the helper
	 *	@return the helper object it represents
	 **/
	public static Helper getHelper(String name)
	{
		// Only "[local]" is recognised; any other name gives null, and a null name throws.
		if (name.equals("[local]")) return localHelper;
		return null;
	}

	public static void loadHelpers(Connection c)
	{
		boolean createdConnection=false;
		Statement stmt=null;
		ResultSet rs=null;
		try
		{
			// A connection passed in is left open; only one taken here is released.
			if (c==null)
			{
				c=DatabaseManager.theDatabase.getConnection("OperationalGroup.Helper:259");
				createdConnection=true;
			}
			stmt=c.createStatement();
			// Only rows above the last id seen are read, so repeat calls pick up new helpers;
			// maxHelperId takes each row's id in turn.
			rs=stmt.executeQuery("select * from helpers where HelperId>"+maxHelperId);
			while (rs.next())
			{
				Integer key=new Integer(rs.getInt(1));
				maxHelperId=key.intValue();
				Object h=allHelpers.get(key);
				if (h==null)
				{
					new Helper(key,rs);
				}
			}
		}
		catch (SQLException sqle)
		{
			ErrorLogger.logError("HELPER","CANNOT_LOAD_HELPERS",sqle.toString());
		}
		finally
		{
			try
			{
				if (rs!=null) rs.close();
				if (stmt!=null) stmt.close();
			}
			catch (SQLException s) {}
			try
			{
				if (createdConnection) DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
	}
	
	public static void addHelper(String name,HelperLocation location)
	{
	}
	public static void removeHelper(Helper helper)
	{
		Connection c=null;
		Statement stmt=null;
		boolean autoCommit=true;
		try
		{
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.Helper:358");
			autoCommit=c.getAutoCommit();
			c.setAutoCommit(false);
			stmt=c.createStatement();
			stmt.executeUpdate("delete from helpers where HelperId="+helper.getId());
			stmt.executeUpdate("delete from helper2Functions where HelperId="+helper.getId());
			c.commit();
			// The in-memory entry is dropped only if both deletes succeeded; its shared location
			// stays in allLocations.
			allHelpers.remove(helper.getInteger());
		}
		catch (SQLException sqle)
		{
			ErrorLogger.logError("HELPER","CANNOT_REMOVE_HELPER",sqle.toString());
			try
			{
				if (c!=null) c.rollback();
			}
			catch (SQLException s) {}
		}
		finally
		{
			try
			{
				if (stmt!=null) stmt.close();
			}
			catch (SQLException s) {}
			try
			{
				if (c!=null) c.setAutoCommit(autoCommit);
			}
			catch (SQLException s) {}
			try
			{
				DatabaseManager.theDatabase.releaseConnection(c);
			}
			catch (SQLException s) {}
		}
	}
}
