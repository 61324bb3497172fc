package compaq.database;

import compaq.Automation.ManagementAutomatableAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class DatabaseViewer extends ManagementAutomatableAdapter {

	String query;
	/*
	SQL Query used to get data
 */
	transient ResultSet rs;
	transient Statement stmt;
	transient Connection myConnection;

	public String ComponentName() {
		// Returns the name of the object
		return new String("DatabaseViewer");
	}

	public void destroy() {
		// Prepare this object to be destroyed
		// Get rid of anything in use with JDBC
		try {
			// Release the JDBC connection
			if (myConnection != null) myConnection.close();
		} catch (SQLException sqle) {
		}
		myConnection = null;
		stmt = null;
		rs = null;
	}

	public void setQuery(String q) {
		query = q;
	}

	public String getQuery() {
		return query;
	}

	public java.sql.Timestamp getTimestamp(int index) {
		// Get a Timestamp from the current row.
		// Returns null if no data for specified column
		try {
			if (rs != null) {
				return rs.getTimestamp(index);
			}
		} catch (SQLException sqle) {
		}
		return null;

	}

	public java.util.Date getDate(int index) {
		// Get a date from the current row.
		// Returns null if no data for specified column
		try {
			if (rs != null) {
				return rs.getDate(index);
			}
		} catch (SQLException sqle) {
		}
		return null;
	}

	public int getInteger(int index) {
		// Get an integer number from the current row.
		// Returns 0 if no data returned
		try {
			if (rs != null) {
				return rs.getInt(index);
			}
		} catch (SQLException sqle) {
		}
		return 0;
	}

	public String getString(int index) {
		// Get a string from the current row.
		// Returns null if no data for specified column
		try {
			if (rs != null) {
				return rs.getString(index);
			}
		} catch (SQLException sqle) {
			System.out.println(sqle);
		}
		return null;
	}

	public double getDouble(int index) {
		// Get a double from the current row.
		// Returns 0.0 if no data for specified column
		try {
			if (rs != null) {
				return rs.getDouble(index);
			}
		} catch (SQLException sqle) {
		}
		return 0.0;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		// This gets called when someone wants to know if their was something from the query
		if (stmt == null)
		try { // create the connection
			myConnection = DatabaseManager.theDatabase.getConnection("database.DatabaseViewer:228");
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery(query);
		} catch (SQLException sqle) {
			// Clean up all of the local data including database if we got in trouble
			// if there is a problem there is something wrong with configuration
			try {
				// Release the JDBC connection
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException s) {
			}
			rs = null;
			stmt = null;
			myConnection = null;
			// there is a problem
			return false;
		}
		try {
			// Move to the next row and return true if there is something
			if (rs.next()) return true;
			// shutdown the query if no more rows
			try {
				// Release the JDBC connection
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
			}
			finally {
				rs = null;;
				stmt = null;;
				myConnection = null;;
			}
			// nothing to report
			return false;
		} catch (SQLException sqle) {
			try {
				// Release the JDBC connection if there is a problem
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (myConnection != null) DatabaseManager.theDatabase.releaseConnection(myConnection);
			} catch (SQLException s) {
				return false;
			}
			finally {
				rs = null;;
				stmt = null;;
				myConnection = null;;
			}

		}
		// nothing to report
		return false;

	}

}
