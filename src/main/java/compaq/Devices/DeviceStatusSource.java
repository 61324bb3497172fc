/*
 * Keeps an in-memory registry of named status sources, loaded once from the deviceStatusSources
 * table when the class initializes. registerDeviceStatusSource adds a name to both the registry
 * and the table, and getDeviceStatusSource looks names up. Lookup depends on equals comparing
 * names, so each name maps to one shared object. SQL errors during loading or inserting are
 * swallowed, so the registry holds whatever rows were read before a failure.
 */
package compaq.Devices;

import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DeviceStatusSource {

	String Name;
	/**
	 * Shared registry for the whole class; the static initializer fills it before any static
	 * method can run.
	 */
	static Vector vectorStatusSources;
		
	// Static initializer to open the database and load the table into memory
	static {
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rs = null;
		vectorStatusSources = new Vector();
		// Get the list of status sources from the database and add them
		try {
			myConnection = 
				DatabaseManager.theDatabase.getConnection("Devices.DeviceStatusSource:58");
			stmt  = myConnection.createStatement();		    

		    rs = stmt.executeQuery(
				"select * from deviceStatusSources");
		
			while (rs.next()) {
				// The first column is trimmed before the lookup, so rows that differ only in
				// surrounding spaces become a single entry.
				String Name = rs.getString(1).trim();
				DeviceStatusSource statSrc = getDeviceStatusSource(Name);
				if (statSrc == null) {
					DeviceStatusSource s = new DeviceStatusSource(Name);
					vectorStatusSources.addElement(s);
				}
			}
		} catch (SQLException e) {
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				// The connection goes back to DatabaseManager through releaseConnection rather
				// than being closed.
				if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException sqle) {/* do nothing */}
		}
		
	}
    
    public static DeviceStatusSource registerDeviceStatusSource(String n) {
        DeviceStatusSource s = getDeviceStatusSource(n);
        // NOTE: if the source already exists, we just return
        // the already allocated object
        if (s == null) {
            // The object is added to memory before the insert, so if the insert fails it stays
            // registered for this run but is not stored.
            s = new DeviceStatusSource(n);
			vectorStatusSources.addElement(s);
			
			Connection myConnection = null;
			PreparedStatement stmt = null;

			try {
				myConnection = DatabaseManager.theDatabase.getConnection("Devices.DeviceStatusSource:115");
				stmt  = myConnection.prepareStatement(
					"insert into deviceStatusSources values(?)");
				stmt.setString(1, n);
				stmt.executeUpdate();
			} catch (SQLException e) {
			} finally {
				try {
				    if (stmt != null) stmt.close();
					if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
				} catch (SQLException sqle) {/* do nothing */}				
			}						
        }
        
        return s;
    }
    
    
    /**
     * Builds a throwaway object from the name and lets Vector.indexOf scan with equals; returns
     * the first match or null.
     */
    public static DeviceStatusSource getDeviceStatusSource(String n) {
        int pos =
            vectorStatusSources.indexOf(new DeviceStatusSource(n));
        if (pos >= 0) {
            return ((DeviceStatusSource) vectorStatusSources.elementAt(pos));
        }
        else return (null);            
    }

    public DeviceStatusSource(String name) {
        Name = name;
    }
    
    public String getName() {
        return (Name);
    }
    
    /**
     * Renaming an object already in the registry changes which name later lookups find it under.
     */
    public void setName(String s) {
        Name = s;
    }
            
    /**
     * Two sources are equal when their names match, which is what the indexOf search in
     * getDeviceStatusSource relies on.
     */
    public boolean equals(Object o) {
        DeviceStatusSource d = (DeviceStatusSource) o;
        if (d.getName().equals(getName())) return (true);
        return (false);
    }
    
    public String toString() {
        return (getName());
    }
}
