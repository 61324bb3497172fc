/*
 * Keeps the set of users in memory, loaded once in the static initializer from the users table
 * plus one password file per user under config/userinfo, and writes each change back to both. Each
 * user sits in three structures at once (a list, a name map and an id map), which addUser and
 * removeUser keep in step. The static lookup and update methods are synchronized on the class, so
 * reads and writes of these structures from them are serialized. Removing a user deletes the row,
 * drops the user from memory, tells the delete listeners, deletes the password file and then drops
 * that user's private view categories.
 */
package compaq.Security;

import compaq.OperationalGroup.view.ViewCategory;
import compaq.Utility.DeleteHandler;
import compaq.Utility.DeleteListener;
import compaq.Utility.tableIndexer;
import compaq.database.DatabaseManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to describe the user.
 *
 */
public class WbemUser implements Principal
{

/************* static methods *********************
 * static members and methods that handle loading
 * saved information, and resolving user names
 * and id's.
 */
	protected static Vector allUsers;
	/**
	 * Keyed by the user name, which is also the password file name.
	 */
	protected static Hashtable allUsersByName;
	/**
	 * Keyed by Integer user id, so lookups must box the int the same way.
	 */
	protected static Hashtable allUsersById;
	protected static DeleteHandler deleteHandler;
	/**
	 * The Vector is appended to, while each map replaces any earlier entry under the same key.
	 */
	private static final void addUser(WbemUser user)
	{
		allUsers.addElement(user);
		allUsersByName.put(user.getUserName(), user);
		allUsersById.put (new Integer(user.getUserId()), user);
	}
	static
	{
		allUsers = new Vector();
		allUsersById = new Hashtable();
		allUsersByName = new Hashtable();
		deleteHandler = new DeleteHandler();
		// load the saved users; users without a password file are skipped
		Connection connection=null;
		Statement statement=null;
		try
		{
			connection=DatabaseManager.theDatabase.getConnection("Security.WbemUser:105");
			statement=connection.createStatement();
			ResultSet rows=statement.executeQuery("select * from users");
			while(rows.next())
			{
				byte[] pwd=null;
				// Columns are read by position: id, name, class ordinal, enabled flag.
				int userid=rows.getInt(1);
				// Trimmed before it is used as the map key and to find the password file.
				String username=rows.getString(2).trim();
				int uc = rows.getInt(3);
				boolean enabled=rows.getBoolean(4);
				UserClass userclass=UserClass.getUserClass(uc);
				pwd=readPassword(username);
				if(pwd!=null)
					addUser(new WbemUser(userid, username, userclass, pwd, enabled));
			}
			rows.close();
			statement.close();
		}
		catch (SQLException sqle)
		{
			System.out.println(sqle);
		}
		finally
		{
			try { if (statement!=null) statement.close(); }
			catch (SQLException sqle) {}
			try { if (connection!=null) DatabaseManager.theDatabase.releaseConnection(connection); }
			catch (SQLException sqle) {}
		}
	}
/********* non-static members **************************
 * non-static members and methods that customize a particular user
 */
	String userName;
	/**
	 * This default is overwritten by the constructor's argument.
	 */
	UserClass userclass = UserClass.USER;
	int userid;
	byte [] password;
	WbemUserGroup group;
	boolean isEnabled;

    public WbemUser(int userId, String name, UserClass uc, byte[] password, boolean isEnabled)
	{
		userid = userId;
		userName = name;
        this.password = password;
		userclass = uc;
		this.isEnabled = isEnabled;
	}

    public String getName() { return userName; }
	/**
	 * Hashing by name agrees with identity equality, since one object has one name at a time.
	 */
	public int hashCode() { return userName.hashCode(); }

    public String getUserName()
	{
		return userName;
	}

    /**
     * Only the field changes; allUsersByName keeps the entry under the key it was stored with.
     */
    public void setUserName(String username)
	{
		userName = username;
	}

    public boolean equals(Object another)
	{
		// this is cloned objects are equal
		// only if they point to the same object!!!
		if(this == another)
			return true;
		return false;
	}

    public int getUserId()
	{
		return userid;
	}

    public void setUserId(int userId)
	{
		userid = userId;
	}

    public byte[] getPassword()
	{
		return password;
	}

    public void setPassword(byte[] pwd)
	{
		password = pwd;
	}

    public UserClass getUserClass()
	{
		return userclass;
	}

    public void setUserClass(UserClass uc)
	{
		userclass = uc;
	}

    public WbemUserGroup getGroup()
	{
		return group;
	}

    /**
     * Only removal from the previous group happens here; g itself is just stored.
     */
    public void setGroup(WbemUserGroup g)
	{
		if(group != null)
			group.removeMember(this);
		group = g;
	}

    public void setIsEnabled(boolean value)
	{
		isEnabled = value;
	}

    public boolean getIsEnabled()
	{
		return isEnabled;
	}

	/**
	 * Builds a snapshot that leaves out SUPERUSER accounts, so later changes to allUsers do not
	 * show in the returned enumeration.
	 */
	public static Enumeration getAllUsers()
	{
		Vector v = new Vector();
		for (int i=0;i<allUsers.size();i++)
		{
			WbemUser u = (WbemUser)allUsers.elementAt(i);
			if (u.getUserClass() != UserClass.SUPERUSER)
				v.addElement(allUsers.elementAt(i));
		}
		return v.elements();
	}
/************************************************************************
 * static functions for managing users
 ************************************************************************/
	public static final synchronized WbemUser getUser(String name)
	{
		return (WbemUser) allUsersByName.get(name);
	}
	public static final synchronized WbemUser getUser(int id)
	{
		return (WbemUser)allUsersById.get(new Integer(id));
	}
	/**
	 * The row is matched by UserId, so the stored name can change; IsEnabled is written as 1 or 0
	 * and the password file is rewritten under the current name. SQL errors are printed, not
	 * thrown.
	 */
	public static final synchronized void updateUser(WbemUser user)
	{
		Connection connection=null;
		try
		{
			connection=DatabaseManager.theDatabase.getConnection("Security.WbemUser:401");
			int en = 0;
			if (user.getIsEnabled())
				en=1;
			PreparedStatement statement=connection.prepareStatement("update users set UserName=?,UserClass=?,IsEnabled=? where UserId=?");
			statement.setString(1, user.getUserName());
			// The same ordinal that UserClass.getUserClass turns back into a class on load.
			statement.setInt(2, user.getUserClass().ord);
			statement.setInt(3, en);
			statement.setInt(4, user.getUserId());
			statement.executeUpdate();
			writePassword(user.getUserName(),user.getPassword());
			statement.close();
		}
		catch (SQLException sqle)
		{
			System.out.println(sqle);
		}
		finally
		{
			try { if (connection!=null) DatabaseManager.theDatabase.releaseConnection(connection); }
			catch (SQLException sqle) {}
		}
	}

	/**
	 * File layout is a big-endian int length, the name bytes, another int length, then the
	 * password bytes. For name "ann" and a 3-byte password: 0,0,0,3 then 'a','n','n' then 0,0,0,3
	 * then the 3 bytes.
	 */
	private static final byte[] readPassword(String username)
	{
		byte[] pwd=null;
		FileInputStream inputStream=null;
		try
		{
			String path = System.getProperty("user.dir");
			File file=new File(path+"/config/userinfo/"+username);
			inputStream=new FileInputStream(file);
			DataInputStream dis=new DataInputStream(inputStream);
			int len=dis.readInt();
			byte[] user=new byte[len];
			dis.readFully(user);
			String str=new String(user);
			// The stored name must match the requested one; otherwise null is returned as if no
			// file existed.
			if(username.equals(str))
			{
				len=dis.readInt();
				pwd=new byte[len];
				dis.readFully(pwd);
			}
		}
		catch(Exception e) {}
		// Any earlier exception leaves pwd null, which the loader treats as a user to skip.
		try
		{
			if(inputStream!=null)
				inputStream.close();
		}
		catch(Exception e) {}
		return pwd;
	}

	// false when the password file could not be written
	private static final boolean writePassword(String username, byte[] pwd)
	{
		FileOutputStream stream=null;
		boolean written=false;
		try
		{
			String path = System.getProperty("user.dir");
			File file=new File(path+"/config/userinfo/"+username);
			stream=new FileOutputStream(file);
			DataOutputStream dos=new DataOutputStream(stream);
			byte[] user=new byte[username.length()];
			user=username.getBytes();
			// The prefix is the byte count of the default-charset encoding, which is what
			// readPassword reads back.
			dos.writeInt(user.length);
			dos.write(user);
			dos.writeInt(pwd.length);
			dos.write(pwd);
			stream.close();
			// Set only once every write and the close have succeeded.
			written=true;
		}
		catch(Exception e) {}
		try
		{
			if(stream!=null)
				stream.close();
		}
		catch(Exception e) {}
		return written;
	}

	private static final void removePassword(String username)
	{
		try
		{
			String path = System.getProperty("user.dir");
			File file=new File(path+"/config/userinfo/"+username);
			file.delete();
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}

	/**
	 * Returns null when no user has this name; the name is looked up and set to the same value,
	 * and the enabled flag is kept.
	 */
	public static final synchronized WbemUser updateUser(String username, UserClass userclass, byte[] pwd)
	{
		WbemUser oldUser = getUser(username);
		if(oldUser != null)
		{
			oldUser.setUserName(username);
			oldUser.setPassword(pwd);
			oldUser.setUserClass(userclass);
			updateUser(oldUser);
			return oldUser;
		}
		return null;
	}

	/**
	 * Returns null when the name is taken, the password file cannot be written or the insert
	 * fails.
	 */
	public static final synchronized WbemUser addNewUser(String username, UserClass userclass, byte[] pwd)
	{
		// reject a creation if the user exists.
		WbemUser oldUser = getUser(username);
		if(oldUser != null)
			return null;

		int nextUserId = tableIndexer.getNextIndex("UserIds");
		System.out.println("Got next user index of "+nextUserId);
		WbemUser newUser = new WbemUser(nextUserId, username,
			userclass, pwd, true);

		Connection connection=null;
		try
		{
			connection=DatabaseManager.theDatabase.getConnection("Security.WbemUser:564");
			// a user without a password file is not loaded again: none is added without one
			if(!writePassword(newUser.getUserName(),newUser.getPassword()))
				return null;
			// The literal 1 stores the user as enabled, matching the true passed to the
			// constructor.
			PreparedStatement statement=connection.prepareStatement("insert into users values (?,?,?,1)");
			statement.setInt(1, nextUserId);
			statement.setString(2, username);
			statement.setInt(3, userclass.ord);
			statement.executeUpdate();
			statement.close();
			// The user appears in memory only after both the file and the row exist.
			addUser(newUser);
			return newUser;
		}
		catch (SQLException sqle)
		{
			System.out.println("add user "+sqle);
			return null;
		}
		finally
		{
			try { DatabaseManager.theDatabase.releaseConnection(connection); }
			catch (SQLException sqle) {}
		}
	}
	public static final synchronized void addRemovedListener(DeleteListener cb)
	{
		deleteHandler.addListener(cb);
	}
	public static final synchronized void removeRemovedListener(DeleteListener cb)
	{
		deleteHandler.removeListener(cb);
	}
	/**
	 * The database delete runs first; if it fails, memory, listeners and the password file are
	 * untouched and the method returns early.
	 */
	public static final synchronized void removeUser(WbemUser user, WbemUser deletor)
	{
		Connection connection=null;
		try
		{
			connection=DatabaseManager.theDatabase.getConnection("Security.WbemUser:617");
			Statement statement=connection.createStatement();
			statement.executeUpdate("delete from users where UserID="+user.getUserId());
			statement.close();
			allUsers.removeElement(user);
			allUsersByName.remove(user.getUserName());
			allUsersById.remove(new Integer(user.getUserId()));
			DeleteEvent deleteEvent=new DeleteEvent(user, deletor);
			// Listeners are told before the password file is deleted.
			deleteHandler.notifyListeners(deleteEvent);
			removePassword(user.getUserName());
		}
		catch(SQLException sqle)
		{
			System.out.println(sqle);
			return;
		}
		finally
		{
			try { DatabaseManager.theDatabase.releaseConnection(connection); }
			catch (SQLException sqle) {}
		}
		// Reached only on success, since the catch returns.
		ViewCategory.removeUsersPrivateCategories(user.getUserId());
	}
	/**
	 * Loading happens in the static initializer, which calling this method from outside triggers
	 * if it has not run yet; the body does nothing.
	 */
	public static final void loadUsers()
	{
	}
}
