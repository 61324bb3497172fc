package compaq.Security;

import compaq.database.DatabaseManager;

import java.security.Principal;
import jdk8.security.acl.Group;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// $TODO Sync
// $TODO Recursive checking adds new groups, good or bad?
// $TODO Write unit tests
public class WbemUserGroup implements Group {
    /**
     * A java.security.acl.Group stored in the userGroups and userGroupsTree tables. allGroups (by
     * id) and allGroupsByName cache every group loaded at class init or created by addGroup.
     */
    int groupId;
    String groupName;
    Vector userList = new Vector(5,5);
    
    private static Hashtable allGroups;
    private static Hashtable allGroupsByName;
    /**
     * The next id addGroup will use: one past the largest GroupId, or 1 when the table is empty or
     * the max id query fails.
     */
    private static int maxGroupId;
    
    static {
        java.sql.Connection conn = null;
        try {
            // The maps are created before any database call, so they exist even when loading
            // throws and the catch runs.
            allGroups = new Hashtable();
            allGroupsByName = new Hashtable();
            conn = DatabaseManager.theDatabase.getConnection("Security.WbemUserGroup:57");
            java.sql.Statement stmt = conn.createStatement();
            // max() is null on an empty table, so isNull gives 1. For ids 1..7 this returns 8.
            java.sql.ResultSet rs = stmt.executeQuery("select isNull(max(GroupId)+1,1) from userGroups");
            // As long as there one at least one record this will return one row
            rs.next();
            maxGroupId = rs.getInt(1);
            rs.close();
            
            
            // This is done to make sure that there are Users in memory next we check the Group/User link
            WbemUser.loadUsers();
            
            // Create all groups
            rs = stmt.executeQuery("select * from userGroups");
            // All groups are created before the tree is read, so any group id in userGroupsTree
            // resolves whatever the row order.
            while(rs.next()) {
                int groupid = rs.getInt(1);
                String name = rs.getString(2);
                WbemUserGroup loaded = new WbemUserGroup(groupid, name);
                allGroups.put(new Integer(groupid), loaded);
                allGroupsByName.put(name, loaded);
            }
            rs.close();
            
            // Now put all the Users into the correct groups
            rs = stmt.executeQuery("select * from userGroupsTree");
            while(rs.next()) {
                int parent = rs.getInt(1);
                int child = rs.getInt(2);
                int childIsGroup = rs.getInt(3);
                // Tree rows whose parent id matches no loaded group are skipped.
                WbemUserGroup group = WbemUserGroup.getGroup(parent);
                if(group == null) {
                    continue;
                }
                // ChildIsGroup 1 means the child column is a group id. Any other value is read as
                // a user id.
                if(childIsGroup == 1) {
                    WbemUserGroup childGroup = getGroup(child);
                    if(childGroup != null)
                        group.addMember(childGroup);
                }
                else {
                    WbemUser user = WbemUser.getUser(child);
                    if(user != null)
                        group.addMember(user);
                }
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException sqle) {
            // If the max id query failed, initialize this to one so we don't overlap table entries
            if(maxGroupId == 0)
                maxGroupId = 1;
        }
        finally {
            // conn is still null here if getConnection threw. Release errors are ignored.
            try {DatabaseManager.theDatabase.releaseConnection(conn);}catch(SQLException s) {}
        }
    }
    
    public WbemUserGroup(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }
    
    /**
     * Duplicates are judged by equals against direct members only. Membership through nested
     * groups is not checked here.
     */
    public boolean addMember(Principal user) {
        if(userList.contains(user))
            return false;
       userList.addElement(user);
       return true;
    }
    
    public boolean removeMember(Principal user) {
       return userList.removeElement(user);
    }
    
    /**
     * A direct hit avoids building the visited list. Each call starts the recursion with a fresh
     * list.
     */
    public boolean isMember(Principal user) {
        // Do a quick and dirty look in our userList first to see if they are in this group directly
        // If they aren't do a recursive check
        if(userList.contains(user))
            return true;
            
        Vector testVect = new Vector(50,50);
        return isMemberRecurse(user, testVect);
    }
    
    public Enumeration members() {
       return userList.elements();
    }
    
    public String getName() {
        return groupName;
    }
    
    public int getGroupId() {
        return groupId;
    }
    
    /**
     * Depth-first search through nested groups. vector collects groups already entered, so a cycle
     * such as A in B in A stops instead of recursing forever. Group types other than WbemUserGroup
     * are asked through their own isMember, which does not share this list.
     */
    private boolean isMemberRecurse(Principal principal1, Vector vector) {
        for(Enumeration enumeration = members(); enumeration.hasMoreElements();) {
            boolean flag = false;
            Principal principal2 = (Principal)enumeration.nextElement();
            if(principal2.equals(principal1))
                return true;
            if(principal2 instanceof WbemUserGroup) {
                WbemUserGroup wbemGroup = (WbemUserGroup)principal2;
                // this may be appended once per nested member, so the list can hold repeats. It is
                // only ever queried with contains.
                vector.addElement(this);
                if(!vector.contains(wbemGroup))
                    flag = wbemGroup.isMemberRecurse(principal1, vector);
            }
            else if(principal2 instanceof Group) {
                Group group = (Group)principal2;
                if(!vector.contains(group))
                    flag = group.isMember(principal1);
            }
            if(flag)
                return flag;
        }
        return false;
    }
    
    /**
     * The hash comes from the name. equals is inherited from Object, so two distinct groups with
     * the same name are still unequal.
     */
    public int hashCode() {
        return groupName.hashCode();
    }
    
    // $TODO Handle exceptions gracefully
    public static final void writeGroup(WbemUserGroup group) {
		// Open a persistent connection and create the statement object
		java.sql.Connection conn = null;
		boolean autoCommit = true;
		// Stores the name and replaces every userGroupsTree row under this parent with the current
		// members. Members that are neither WbemUserGroup nor WbemUser are not stored. Nothing is
		// thrown or returned on SQLException.
		try {
		    conn = DatabaseManager.theDatabase.getConnection("Security.WbemUserGroup:239");
		    autoCommit = conn.getAutoCommit();
		    conn.setAutoCommit(false);
			java.sql.Statement stmt = conn.createStatement();

            // Update the main group properties table
            PreparedStatement nameUpdate = conn.prepareStatement("update userGroups set Name=? where GroupId=?");
            nameUpdate.setString(1, group.getName());
            nameUpdate.setInt(2, group.getGroupId());
            // This is an update only, so the userGroups row must already exist; addGroup inserts
            // it.
            nameUpdate.executeUpdate();
            nameUpdate.close();
                                
            // Delete the information about the groups membership then resubmit it as the setup
            // will be the same
            stmt.executeUpdate("delete from userGroupsTree where Parent=" +
                                group.getGroupId());
            stmt.close();
            
            PreparedStatement ps = conn.prepareStatement("insert into userGroupsTree values(?,?,?)");
            
            Enumeration members = group.members();
            ps.setInt(1, group.getGroupId());
            while(members.hasMoreElements()) {
                Object member = members.nextElement();
                int child;
                int childIsGroup;
                if(member instanceof WbemUserGroup) {
                    WbemUserGroup subGroup = (WbemUserGroup)member;
                    child = subGroup.getGroupId();
                    childIsGroup = 1;
                }
                else if(member instanceof WbemUser) {
                    WbemUser user = (WbemUser)member;
                    child = user.getUserId();
                    childIsGroup = 0;
                }
                else {
                    continue;
                }
                ps.setInt(2, child);
                ps.setInt(3, childIsGroup);
                ps.executeUpdate();
                ps.clearParameters();
            }
            ps.close();
            conn.commit();
        }
        catch(SQLException sqle) {
        	if(conn != null) try{conn.rollback();}catch(SQLException s){}
        }
        finally {
        	if(conn != null) try{conn.setAutoCommit(autoCommit);}catch(SQLException s){}
        	try{DatabaseManager.theDatabase.releaseConnection(conn);}catch(SQLException s){}
        }
    }
    
    /**
     * Removes the group row, the rows of its own members and the rows listing it as a child of
     * other groups. The group is dropped from the in-memory maps; other groups' member lists are
     * left as they are.
     */
    public static final void removeGroup(WbemUserGroup group) {
		java.sql.Connection conn = null;
        // Open a persistent connection and create the statement object
        try {
            conn = DatabaseManager.theDatabase.getConnection("Security.WbemUserGroup:300");
    		java.sql.Statement stmt = conn.createStatement();

            // Delete group from main group list
            stmt.executeUpdate("delete from userGroups where GroupId=" +
                                group.getGroupId());
            
            // Delete user information about group
            stmt.executeUpdate("delete from userGroupsTree where Parent=" +
                                group.getGroupId());
                 
            // Delete information about itself being a member of other groups 
            stmt.executeUpdate("delete from userGroupsTree where Child=" +
                                group.getGroupId() +
                                " AND ChildIsGroup=1");
            stmt.close();                                
            allGroups.remove(new Integer(group.getGroupId()));
            allGroupsByName.remove(group.getName());
        }
        catch(SQLException sqle) {
        	
        }
        finally {
        	try{DatabaseManager.theDatabase.releaseConnection(conn);}catch(SQLException s){}
        }
    }
    
    /**
     * Synchronized so two callers cannot take the same maxGroupId. An existing name returns the
     * cached group without touching the database. A failed insert returns null.
     */
    public static final synchronized WbemUserGroup addGroup(String groupName) {
        // If it is already in the static cache then just return it
        WbemUserGroup grp = (WbemUserGroup)allGroupsByName.get(groupName);
        if(grp != null)
            return grp;
        
        // Open a persistent connection and create the statement object
        
        java.sql.Connection conn = null;
        try {
            conn = DatabaseManager.theDatabase.getConnection("Security.WbemUserGroup:338");
            
            // Insert ne record into the database
            PreparedStatement stmt = conn.prepareStatement("insert into userGroups values (?,?)");
            stmt.setInt(1, maxGroupId);
            stmt.setString(2, groupName);
            stmt.executeUpdate();
            stmt.close();
            
            grp = new WbemUserGroup(maxGroupId, groupName);
            allGroups.put(new Integer(maxGroupId), grp);
            allGroupsByName.put(groupName, grp);
            // Advanced only after the insert and cache updates succeed, so a failed insert leaves
            // the id for the next call.
            maxGroupId++;
        }catch(SQLException sqle) {
        	grp = null;
        }
        finally {
        	try {DatabaseManager.theDatabase.releaseConnection(conn);}catch(SQLException s){}
        	
        }
        return grp;
    }   
    
    /**
     * Both getGroup overloads read only the in-memory maps and return null for an unknown name or
     * id.
     */
    public static WbemUserGroup getGroup(String groupName) {
        // If it is already in the static cache then just return it
        return (WbemUserGroup) allGroupsByName.get(groupName);
    }
    
    public static WbemUserGroup getGroup(int groupId) {
        return (WbemUserGroup) allGroups.get(new Integer(groupId));
    }
}
