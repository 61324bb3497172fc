/*
 * Wraps a driver Statement for MapleConnection. Each execute method records the SQL and runs the
 * driver call only while holding a permit from the shared DatabaseManager.dbSequencer semaphore.
 * Any SQLException from these calls marks the owning connection dirty and is rethrown. Result sets
 * are wrapped in MapleResultSet and kept in outstandingRs, so close can close any the caller left
 * open before it removes itself from the connection and closes the driver statement.
 */
package compaq.database;

import compaq.Utility.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public final class MapleStatement implements Statement
{

	/**
	 * Driver statement that all delegating methods use.
	 */
	Statement statement;
	/**
	 * Owning connection; it is marked dirty on failures and told on close through removeStatement.
	 */
	MapleConnection connection;
	/**
	 * Set on the first close, so a later close only logs and returns.
	 */
	boolean isClosed = false;
	/**
	 * Last SQL passed to any execute method; MapleConnection.freed logs it for statements left
	 * open.
	 */
	String lastSql;
	/**
	 * Wrapper for the current result; cleared before each execute, by getMoreResults, and when
	 * removeFromRsList drops it.
	 */
	MapleResultSet resultSet = null;
	/**
	 * Wrapped result sets not yet closed; created on first use, and set to null by close.
	 */
	Vector outstandingRs = null;

    private static Integer myExeLocker = new Integer(0);

	public MapleStatement(Statement stmt, MapleConnection c)
	{
		statement = stmt;
		connection = c;
	}

	public void addToRsList(MapleResultSet rs)
	{
		if(outstandingRs == null )
		{
			// Created lazily with room for one, since a statement usually has a single result
			// open.
			outstandingRs = new Vector(1);	
		}
		outstandingRs.addElement(rs);
	}
	public void removeFromRsList(MapleResultSet rs)
	{
		if( outstandingRs != null )
		{
			try {
				outstandingRs.removeElement(rs);
			} catch(Exception ex) {
			}
		}
		// Forgetting the current result means the next getResultSet asks the driver again and
		// wraps a new result.
		if( resultSet == rs )
			resultSet = null;	
	}	
	// JDBC interface implementation
	public ResultSet executeQuery(String sql) throws SQLException
	{
		lastSql = sql;
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "Statement:" + this + " executing query:\n Query= " + sql);
		// Cleared first, so a failed query does not leave the previous result as current.
		resultSet = null;
		boolean acquired = false;
		try
		{
            ResultSet rs = null;
            // A permit counts as acquired only when waitForSingleObject returns 0. Any other
            // return becomes an SQLException thrown inside this try, so the catch below still
            // marks the connection dirty.
            acquired = DatabaseManager.dbSequencer.waitForSingleObject() == 0;
            if (acquired)
                rs = statement.executeQuery(sql);
            else
                throw new SQLException("Interrupted while waiting for the database");

			if (rs != null)
			{
				// Each wrapped result is tracked, so close can close it if the caller forgets.
				resultSet = new MapleResultSet(
								rs,
								this,
								connection);
				addToRsList(resultSet);
			}
		}
		catch (SQLException e)
		{
			// A failed execution marks the connection dirty before the exception reaches the
			// caller.
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5, "Statement:" + this + " executeQuery exception= " + e + "\n   " + sql + " ID: " + connection);
			if( MapleConnection.connectionDebug.check(5) )
				e.printStackTrace();
			throw e;
		}
        finally
        {
            // Releases only a permit that was actually taken, so a failed wait never releases one.
            if (acquired)
                DatabaseManager.dbSequencer.releaseSemaphore(1);
        }

		return resultSet;
	}
	public int executeUpdate(String sql) throws SQLException
	{
		lastSql = sql;
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "Statement:" + this + " executing update:\n Query= " + sql);
		// Stays 0 if the driver call does not complete.
		int retVal = 0; // default
		boolean acquired = false;
		try
		{
            acquired = DatabaseManager.dbSequencer.waitForSingleObject() == 0;
            if (acquired)
                retVal = statement.executeUpdate(sql);
            else
                throw new SQLException("Interrupted while waiting for the database");
		}
		catch (SQLException e)
		{
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5, "Statement:" + this + " executeUpdate exception= " + e + "\n  " + sql + " ID: " + connection);
			if( MapleConnection.connectionDebug.check(5) )
				e.printStackTrace();
			throw e;
		}
        finally
        {
            if (acquired)
                DatabaseManager.dbSequencer.releaseSemaphore(1);
        }
		return retVal;
	}
	public void close() throws SQLException
	{
		if( isClosed )
		{
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5,"ZZZZZZZZZZZZZZZ STMT ALREADY CLOSED for ID: " + connection);
			return;
		}
			
		// The statement counts as closed and leaves the connection's list even if the cleanup
		// below throws.
		isClosed = true;
		connection.removeStatement(this);
		try
		{
			if( outstandingRs != null )
			{
				// Detaches the list before closing its entries, so any removeFromRsList call made
				// during a close finds no list and the enumeration is left alone.
				Vector tmpv = outstandingRs;
				outstandingRs = null;
				Enumeration e = tmpv.elements();
				while( e.hasMoreElements() )
				{
					MapleResultSet tmpRs = (MapleResultSet)e.nextElement();
					try
					{
						if( MapleConnection.connectionDebug.check(5) )
							DebugOutput.log(MapleConnection.connectionDebug, 5,"YYYYYYYYYYYYYYYYYYYY Result set not closed? for ID: " + connection);
						// Errors closing a single result set are ignored so the rest, and the
						// statement, still get closed.
						tmpRs.close();
					} catch (SQLException sqe) {}
				}
			}
			// A failure here marks the connection dirty and is rethrown to the caller.
			statement.close();
		}
		catch (SQLException e)
		{
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5, "Statement:" + this + " close exception= " + e);
			if( MapleConnection.connectionDebug.check(5) )
				e.printStackTrace();
			throw e;
		}
	}
	public int getMaxFieldSize() throws SQLException
	{
		return statement.getMaxFieldSize();
	}
	public void setMaxFieldSize(int max) throws SQLException
	{
		statement.setMaxFieldSize(max);
	}
	public int getMaxRows() throws SQLException
	{
		return statement.getMaxRows();
	}
	public void setMaxRows(int max) throws SQLException
	{
		statement.setMaxRows(max);
	}
	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		statement.setEscapeProcessing(enable);
	}
	public int getQueryTimeout() throws SQLException
	{
		return statement.getQueryTimeout();
	}
	public void setQueryTimeout(int seconds) throws SQLException
	{
		statement.setQueryTimeout(seconds);
	}
	public void cancel() throws SQLException
	{
		statement.cancel();
	}
	public SQLWarning getWarnings()throws SQLException
	{
		return statement.getWarnings();
	}
	public void clearWarnings() throws SQLException
	{
		statement.clearWarnings();
	}
	public void setCursorName(String name) throws SQLException
	{
		statement.setCursorName(name);
	}
	public boolean execute(String sql) throws SQLException
	{
		lastSql = sql;
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "Statement:" + this + " execute:\n Query= " + sql);
		boolean retVal = false;
		// execute only reports whether a result exists; the caller gets it through getResultSet,
		// which wraps it on demand.
		resultSet = null;
		boolean acquired = false;
		try
		{
            // Same permit rule as executeQuery: a return other than 0 becomes an SQLException that
            // marks the connection dirty.
            acquired = DatabaseManager.dbSequencer.waitForSingleObject() == 0;
            if (acquired)
                retVal = statement.execute(sql);
            else
                throw new SQLException("Interrupted while waiting for the database");
		}
		catch (SQLException e)
		{
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
			{
				DebugOutput.log(MapleConnection.connectionDebug, 5, "Statement:" + this + " execute exception= " + e + "\n   " + sql);
				e.printStackTrace();
			}
			throw e;
		}
        finally
        {
            if (acquired)
                DatabaseManager.dbSequencer.releaseSemaphore(1);
        }
		return retVal;
	}

	/**
	 * Read by MapleConnection.freed when it logs statements left open.
	 */
	public String getLastSql() { return lastSql; }

	public ResultSet getResultSet() throws SQLException
	{
		if( MapleConnection.connectionDebug.check(2) )
		{
			DebugOutput.log(MapleConnection.connectionDebug, 2, "Statement:getResultSet called!! from ");
			Thread.dumpStack();
		}
		// Repeated calls return the same wrapper until an execute, getMoreResults or
		// removeFromRsList clears it.
		if( resultSet != null )
			return resultSet;
		try
		{
			ResultSet rs = null;
			// Unlike the execute methods, this call runs without taking a semaphore permit.
			rs = statement.getResultSet();
			if( rs != null )
			{
				resultSet = new MapleResultSet(
									rs,
									this,
								connection);
				addToRsList(resultSet);
			}
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}
		return resultSet;
	}
	public int getUpdateCount() throws SQLException
	{
		return statement.getUpdateCount();
	}
	public boolean getMoreResults() throws SQLException
	{
		// Drops the cached wrapper so the next getResultSet wraps the driver's next result; the
		// earlier wrapper stays in outstandingRs until it is closed.
		resultSet = null;
		return statement.getMoreResults();
	}

	// Stubs for the remaining Statement methods
        public boolean execute(String sql, String[] columnNames) throws java.sql.SQLException { return false; }
        public boolean execute(String sql, int autoGeneratedKeys) throws java.sql.SQLException { return false; }
	public Connection getConnection() throws java.sql.SQLException { return null; }
	public void clearBatch() throws java.sql.SQLException {return;}
	public int executeUpdate(String sql, String[] columnNames) throws java.sql.SQLException {return 0;}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws java.sql.SQLException {return 0;}

	public int executeUpdate(String sql, int[] columnIndexes) throws java.sql.SQLException {return 0;}

	public int[] executeBatch() throws java.sql.SQLException {return new int[0];}

	public ResultSet getGeneratedKeys() throws java.sql.SQLException {return null;}

	public void addBatch( String sql) throws java.sql.SQLException {return;}

	public int getResultSetConcurrency() throws java.sql.SQLException {return 0;}

	public boolean getMoreResults(int current) throws java.sql.SQLException { return false; }

	public boolean execute(String sql, int[] columnIndexes) throws java.sql.SQLException { return false; }

	public int getResultSetHoldability() throws java.sql.SQLException {return 0;}

	public int getFetchSize() throws java.sql.SQLException {return 0;}
	public int getFetchDirection() throws java.sql.SQLException {return 0;}
	public void setFetchDirection(int direction)  throws java.sql.SQLException  {return;}
	public void setFetchSize(int rows)  throws java.sql.SQLException  {return;}
	public int getResultSetType() throws java.sql.SQLException {return 0;}
	public void setPoolable(boolean poolable) throws java.sql.SQLException  {return;}
	public boolean isClosed() throws java.sql.SQLException {return false;}
	public boolean isPoolable() throws java.sql.SQLException {return false;}
	public void closeOnCompletion() throws java.sql.SQLException {return;}
	public boolean isCloseOnCompletion() throws java.sql.SQLException {return false;}
	public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {return null;}
	public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {return false;}


}
