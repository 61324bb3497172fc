/*
 * Keeps an in-memory table of view categories, keyed by full category name, which the static block
 * fills from the viewCategories table when the class loads. Lookups, duplicate checks and
 * printable labels read that table. insert, deleteCategory and removeCategoryTree change only the
 * database, so callers keep the two in step with addCategory and removeCategory. Names can be
 * composite "parent|userId|value" keys, and the label shown to users comes from the part after the
 * last bar.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.database.TreeElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * As a TreeElement a category is a node of the view tree: getId gives its name and getExtraData
 * gives -1, which ViewCategoryInitializer.createNode reads as "not a view".
 */
public class ViewCategory implements TreeElement {

	/**
	 * Keyed by full category name; a second put under the same name replaces the earlier object.
	 */
	static private Hashtable allCategories = 
    		new Hashtable (10);
	/**
	 * Values of the type column; setIsPublic writes only PRIVATE or PUBLIC, and
	 * removeUsersPrivateCategories matches the isPublic column against PRIVATE.
	 */
	public final static int PRIVATE = 0;
	public final static int PUBLIC = 1;
	public final static int ADMIN_ONLY = 2;
	public final static int PUBLIC_PRIVATE = 3;
	
    // Load all categories from the database
    static 
	{
	    // Runs once at class load; columns are read by position as name, type and creator user id,
	    // and a SQLException is printed, leaving the table with only the rows read before the
	    // failure.
	    java.sql.Connection con = null;
	    java.sql.Statement stmt = null;
	    java.sql.ResultSet rs = null;
	    
	    String name;
	    WbemUser user;
	    int type;
	    
	    try
	    {
		    con = DatabaseManager.theDatabase.
				    getConnection(
							"OperationalGroup.view.ViewCategory:89");
		    
		    stmt = con.createStatement();
		    rs = stmt.executeQuery("select * from viewCategories");
		    int uid;
		    while(rs.next())
		    {
			    // Trimmed so padding stored by the database is not part of the key.
			    name = rs.getString(1).trim();
			    type = rs.getInt(2);
			    uid = rs.getInt(3);
			    
			    user = WbemUser.getUser(uid);
				
			    ViewCategory vc = new ViewCategory(name, type, user);
			    allCategories.put(name, vc);
		    }
	    }
	    catch(SQLException sqle)
	    {
		    System.out.println(sqle);
	    }
	    finally
	    {
		    // The statement and result set close in one try and the connection is released in
		    // another, so a failed close still returns the connection to DatabaseManager.
		    try
		    {
			    if(rs != null)
				    rs.close();
			    if(stmt != null)
				    stmt.close();
		    }
		    catch (SQLException ex)
		    {
			    System.out.println(ex);
		    }
		    
		    try
		    {
			    DatabaseManager.theDatabase.releaseConnection(
							    con);
		    }
		    catch (SQLException ex)
		    {
			    System.out.println(ex);
		    }

	    }
	}

    String name;
    WbemUser user;
    int type;

    public ViewCategory(String name, int type, WbemUser user)
    {
        this.name = name;
        this.type = type;
        this.user = user;
    }

	/**
	 * createNode treats extra data of 0 or more as a creator's user id, so -1 makes it rebuild
	 * this node as a category.
	 */
	public Object getExtraData()
	{
		return new Integer(-1);
	}
	
    public Object getId()
    {
        return name;
    }

    /**
     * For example parent "Root", user id 7 and value "Disks" give "Root|7|Disks"; only the field
     * changes, not any table key it is stored under, and the user argument is not stored.
     */
    public void setViewName(String value,WbemUser user,String parentCategory)
    {
	    name = parentCategory + "|" + user.getUserId() + "|" + value;
    }

    public String getViewName()
    {
        return name;
    }

    public void setUser(WbemUser value)
    {
        user = value;
    }

    public WbemUser getUser()
    {
        return user;
    }


    public int getType()
    {
	    return type;
    }
    
    /**
     * false always gives PRIVATE, so an ADMIN_ONLY or PUBLIC_PRIVATE type is overwritten;
     * getIsPublic is true only for PUBLIC.
     */
    public void setIsPublic(boolean value)
    {
	    if (value)
		    type = PUBLIC;
	    else
		    type = PRIVATE;
    }

    public boolean getIsPublic()
    {
	    if (type == PUBLIC)
		return true;
	    else
		return false;

    }

    public String getPrintableName(String language)
    {
		return getPrintableName(name, language);
    } 

    /**
     * Keeps the text after the last bar, so "Root|7|Disks" gives "Disks" and a name without a bar
     * is used whole, then asks ApiUtility for its "label" under "View"; a null result in a
     * language other than "en" is retried in English.
     */
    static public String getPrintableName(String name, String language)
    {
	int l = name.lastIndexOf("|");
	String tname;
	if (l == -1)
	    tname = name;
	else
	    tname = name.substring(l+1);

	String str = ApiUtility.getAString("View", 
				       tname,
				       "label",
				       language,
				       tname);
	if (str == null && !language.equals("en"))
	{
	    str = ApiUtility.getAString("View", 
					tname,
					"label",
					"en",
					tname);
	}
	return str;
    }

    static public ViewCategory getCategory(String name)
    {
	return (ViewCategory)allCategories.get(name);
    }

    /**
     * Compares the given name, ignoring case, with the English label of every stored category, so
     * "disks" matches a category keyed "Root|7|Disks" whose English label is "Disks".
     */
    static public boolean testDupCategory(String name)
    {
    	getPrintableName(name, "en");
	    Enumeration e = allCategories.keys();
	    while (e.hasMoreElements())
	    {
    		String o = getPrintableName((String)e.nextElement(), "en");
    		if (o.equalsIgnoreCase(name))
    		    return true;
	    }
	    return false;
    }
    
    /**
     * Deletes the viewCategoriesTree row with vc's name as parent id and vw's id as child id; SQL
     * errors are printed, not thrown.
     */
    static public void removeCategoryTree(ViewCategory vc, View vw)
    {
	Connection con = null;
	PreparedStatement stmt = null;
	String command;
	
	String vcId = (String)vc.getId();
	String vwId = (String)vw.getId();
	
	try
	{
	    con = DatabaseManager.theDatabase.
			getConnection(
				"OperationalGroup.view.ViewCategory:292");
	    
	    command = "delete from viewCategoriesTree where parentid = ?" +
		" and childid = ?";
	    stmt = con.prepareStatement(command);
	    stmt.setString(1, vcId);
	    stmt.setString(2, vwId);
	    
	    stmt.executeUpdate();
	}
	catch(SQLException sqle)
	{
	    System.out.println(sqle);
	}
	finally
	{
	    try
	    {
		if(stmt != null)
		    stmt.close();
	    }
	    catch (SQLException ex) {}
	    
	    try
	    {
		DatabaseManager.theDatabase.releaseConnection(
		    con);
	    }
	    catch (SQLException ex) {}
	}
    }

    static public void addCategory(ViewCategory vc)
    {
	    allCategories.put(vc.getId(), vc);
    }
    
    /**
     * Works on one connection in two steps: it reads the names of the user's PRIVATE categories
     * and drops each from the table, then deletes those rows. Every SQLException is swallowed, so
     * a failure in the delete leaves the table already pruned while the rows stay.
     */
    static public void removeUsersPrivateCategories(int userId)
    {
	Connection con = null;
	Statement stmt = null;
	ResultSet rs = null;
	String command;
	
	try
	{
	    con = DatabaseManager.theDatabase.
			getConnection(
				"OperationalGroup.view.ViewCategory:333");
	    
	    stmt = con.createStatement();
	    
	    // get privateCategories for this user
	    command = "select Category from viewCategories where " +
			"creatorUserid=" + userId + " and isPublic=" + 
			PRIVATE;
	    rs = stmt.executeQuery(command);
	    while(rs.next())
	    {
		String name = rs.getString(1).trim();

		// drop the category from the in-memory list
		ViewCategory vc = ViewCategory.getCategory(name);
		removeCategory(vc);
	    }
	    // Nulled after closing so the finally block does not close it a second time.
	    stmt.close();
	    stmt = null;
	    
	    // delete private categories
	    stmt = con.createStatement();
	    command = "delete from viewCategories where creatorUserid = " +
			userId + " and isPublic=" + PRIVATE;
	    stmt.executeUpdate(command);
	    stmt.close();
	    stmt = null;
	}
	catch(SQLException sqle)
	{
	}
	finally
	{
	    try
	    {
		if(rs != null)
		    rs.close();
		if(stmt != null)
		    stmt.close();
	    }
	    catch (SQLException ex) {}
	    
	    try
	    {
		DatabaseManager.theDatabase.releaseConnection(
		    con);
	    }
	    catch (SQLException ex) {}
	}
    }

    /**
     * The null check lets callers pass getCategory's result for a name with no table entry.
     */
    static public void removeCategory(ViewCategory vc)
    {
	    if (vc == null)
		    return;

	    allCategories.remove(vc.getId());
    }

    /**
     * Removes only the database row with this exact name; the in-memory entry stays until
     * removeCategory is called.
     */
    static public void deleteCategory(String category)
    {
	Connection con = null;
	PreparedStatement stmt = null;
	String command;

	try
	{
	    con = DatabaseManager.theDatabase.
			getConnection(
			    "OperationalGroup.view.ViewCategory:399");
	    
	    command = "delete from viewCategories where Category = ?";
	    stmt = con.prepareStatement(command);
	    stmt.setString(1, category);

	    stmt.executeUpdate();
	}
	catch(SQLException sqle)
	{
	    System.out.println(sqle);
	}
	finally
	{
	    try
	    {
		if(stmt != null)
		    stmt.close();
	    }
	    catch (SQLException ex) {}
	    
	    try
	    {
		DatabaseManager.theDatabase.releaseConnection(
		    con);
	    }
	    catch (SQLException ex) {}
	}
    }
	    
    /**
     * Enumerates the values of the shared table itself.
     */
    static public Enumeration allCategories()
    {
		return allCategories.elements();
    }
	
	/**
	 * Writes one row with the name bound as a parameter and the type and creator user id joined in
	 * as numbers, in the column order the static block reads back; the table is not updated here.
	 */
	static public void insert(ViewCategory vc)
	{
		Connection con = null;
		PreparedStatement stmt = null;
		String command;

		try
		{
			con = DatabaseManager.theDatabase.
				getConnection(
					"OperationalGroup.view.ViewCategory:440");
			
			command = "insert into viewCategories values (?" +
				"," + vc.getType() + 
				"," + vc.user.getUserId() + ")";
			stmt = con.prepareStatement(command);
			stmt.setString(1, vc.name);
			
			stmt.executeUpdate();
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
		}
		finally
		{
			try
			{
				if(stmt != null)
					stmt.close();
			}
			catch (SQLException ex) {}
			
			try
			{
				DatabaseManager.theDatabase.releaseConnection(
					con);
			}
			catch (SQLException ex) {}
		}
	}
	
	static public void update(ViewCategory vc)
	{
		
	}
}
