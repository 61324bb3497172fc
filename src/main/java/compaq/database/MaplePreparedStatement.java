/*
 * Wraps a driver PreparedStatement so that each of the three parameterless executions waits on the
 * shared DatabaseManager.dbSequencer and releases it afterwards. Any SQLException from them marks
 * the owning MapleConnection dirty, and each is logged by debug level. Result sets produced here
 * are wrapped in MapleResultSet and kept in outstandingRs until removeFromRsList drops them or
 * close closes them. close also closes the driver statement and takes this statement off its
 * connection. getResultSet hands back the wrapper from the last executeQuery, or wraps the
 * driver's result after execute. The other PreparedStatement methods go straight to the driver
 * statement.
 */
package compaq.database;

import compaq.Utility.DebugOutput;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The prepared statement twin of MapleStatement. Every execution goes through the global
 * dbSequencer, a failed execution marks the connection dirty, and close() takes the statement off
 * its connection's list and closes the result sets still open.
 */
public final class MaplePreparedStatement implements PreparedStatement
{

	/**
	 * The driver statement every call lands on; close closes it.
	 */
	PreparedStatement statement;
	/**
	 * Kept only for the debug log lines.
	 */
	String sql;
	MapleConnection connection;
	/**
	 * Makes close run its work once; isClosed() reports the driver's state, not this flag.
	 */
	boolean isClosed = false;
	/**
	 * The wrapper from the last executeQuery or getResultSet. It is reset to null at the start of
	 * executeQuery and execute, and when removeFromRsList drops it.
	 */
	MapleResultSet resultSet = null;
	/**
	 * Wrappers not yet removed or closed. Null before the first result set and again after close.
	 */
	Vector outstandingRs = null;

	public MaplePreparedStatement(PreparedStatement stmt, String sql, MapleConnection c)
	{
		statement = stmt;
		this.sql = sql;
		connection = c;
	}

	/**
	 * The list is created on first use, with room for one wrapper.
	 */
	public void addToRsList(MapleResultSet rs)
	{
		if(outstandingRs == null )
		{
			outstandingRs = new Vector(1);
		}
		outstandingRs.addElement(rs);
	}
	/**
	 * Tolerates a list not yet created or already detached by close. It also forgets the cached
	 * wrapper, so the next getResultSet asks the driver again instead of returning it.
	 */
	public void removeFromRsList(MapleResultSet rs)
	{
		if( outstandingRs != null )
			outstandingRs.removeElement(rs);
		if( resultSet == rs )
			resultSet = null;
	}

	public ResultSet executeQuery() throws SQLException
	{
		// Level 15 logs every execution with its SQL; level 5 below logs failures with a stack
		// trace.
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "PreparedStatement:" + this + " executing query:\n Query= " + sql);
		// Cleared first so that, if the query fails, getResultSet does not return the previous
		// query's wrapper.
		resultSet = null;
		try
		{
			ResultSet rs = null;
			// A return of 0 means the sequencer was taken; any other value is treated as an
			// interrupted wait.
			if (DatabaseManager.dbSequencer.waitForSingleObject() == 0)
			{
				try
				{
					rs = statement.executeQuery();
				}
				finally
				{
					// Released in finally so that a driver exception still gives back the permit
					// taken above.
					DatabaseManager.dbSequencer.releaseSemaphore(1);
				}
			}
			else
				throw new SQLException("Interrupted while waiting for the database");

			// A driver that returns null leaves resultSet null, and null is returned.
			if (rs != null)
			{
				resultSet = new MapleResultSet(
								rs,
								this,
								connection);
				// Registered so that close can close it if the caller has not.
				addToRsList(resultSet);
			}
		}
		catch (SQLException e)
		{
			// Also reached by the interrupted-wait exception thrown above, so the connection is
			// marked dirty even when the driver was never called. Only SQLException lands here;
			// runtime exceptions pass through without marking.
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
			{
				DebugOutput.log(MapleConnection.connectionDebug, 5, "PreparedStatement:" + this + " executeQuery exception= " + e + "\n   " + sql + " ID: " + connection);
				e.printStackTrace();
			}
			// Rethrown unchanged after the connection is marked.
			throw e;
		}
		return resultSet;
	}
	public int executeUpdate() throws SQLException
	{
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "PreparedStatement:" + this + " executing update:\n Query= " + sql);
		int retVal = 0; // default
		try
		{
			// Same acquire, release and dirty-marking pattern as executeQuery; no result set is
			// touched or cleared here.
			if (DatabaseManager.dbSequencer.waitForSingleObject() == 0)
			{
				try
				{
					retVal = statement.executeUpdate();
				}
				finally
				{
					DatabaseManager.dbSequencer.releaseSemaphore(1);
				}
			}
			else
				throw new SQLException("Interrupted while waiting for the database");
		}
		catch (SQLException e)
		{
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
			{
				DebugOutput.log(MapleConnection.connectionDebug, 5, "PreparedStatement:" + this + " executeUpdate exception= " + e + "\n  " + sql + " ID: " + connection);
				e.printStackTrace();
			}
			throw e;
		}
		return retVal;
	}
	public boolean execute() throws SQLException
	{
		if( MapleConnection.connectionDebug.check(15) )
			DebugOutput.log(MapleConnection.connectionDebug, 15, "PreparedStatement:" + this + " execute:\n Query= " + sql);
		// Cleared so that a following getResultSet asks the driver for this execution's result
		// instead of reusing an older wrapper.
		resultSet = null;
		boolean retVal = false;
		try
		{
			if (DatabaseManager.dbSequencer.waitForSingleObject() == 0)
			{
				try
				{
					// True means the first result is a result set. The caller fetches it through
					// getResultSet, which wraps and registers it.
					retVal = statement.execute();
				}
				finally
				{
					DatabaseManager.dbSequencer.releaseSemaphore(1);
				}
			}
			else
				throw new SQLException("Interrupted while waiting for the database");
		}
		catch (SQLException e)
		{
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
			{
				DebugOutput.log(MapleConnection.connectionDebug, 5, "PreparedStatement:" + this + " execute exception= " + e + "\n   " + sql);
				e.printStackTrace();
			}
			throw e;
		}
		return retVal;
	}
	public void close() throws SQLException
	{
		// Repeated calls return at once, including after a failed close, because the flag is set
		// before any work is done.
		if( isClosed )
			return;

		isClosed = true;
		// Removed from the connection first, so even when a close below fails, the connection no
		// longer lists this statement.
		connection.removeStatement(this);
		try
		{
			if( outstandingRs != null )
			{
				// The list is detached before it is walked. If closing a wrapper calls back into
				// removeFromRsList, that call finds null and leaves the Vector being enumerated
				// alone.
				Vector tmpv = outstandingRs;
				outstandingRs = null;
				Enumeration e = tmpv.elements();
				while( e.hasMoreElements() )
				{
					MapleResultSet tmpRs = (MapleResultSet)e.nextElement();
					try
					{
						// An error from one result set is swallowed so the remaining ones and the
						// driver statement still get closed.
						tmpRs.close();
					} catch (SQLException sqe) {}
				}
			}
			statement.close();
		}
		catch (SQLException e)
		{
			// Only the driver statement's close failure reaches here. The connection is marked
			// dirty and the error rethrown.
			connection.setConnectionDirty();
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5, "PreparedStatement:" + this + " close exception= " + e);
			throw e;
		}
	}
	public ResultSet getResultSet() throws SQLException
	{
		// Repeated calls return the same wrapper until an execution or removeFromRsList clears it.
		if( resultSet != null )
			return resultSet;
		// Example: after execute returned true, the first call here wraps the driver's result and
		// registers it, and a second call returns that same wrapper. Null is returned when the
		// driver has no result set.
		ResultSet rs = statement.getResultSet();
		if( rs != null )
		{
			resultSet = new MapleResultSet(
								rs,
								this,
								connection);
			addToRsList(resultSet);
		}
		return resultSet;
	}
	public Connection getConnection() throws SQLException
	{
		// Returns the MapleConnection wrapper rather than the driver's connection.
		return connection;
	}

	// The remaining PreparedStatement methods hand on to the wrapped statement
	public void addBatch() throws SQLException { statement.addBatch(); }
	public void addBatch(String sql) throws SQLException { statement.addBatch(sql); }
	public void cancel() throws SQLException { statement.cancel(); }
	public void clearBatch() throws SQLException { statement.clearBatch(); }
	public void clearParameters() throws SQLException { statement.clearParameters(); }
	public void clearWarnings() throws SQLException { statement.clearWarnings(); }
	public void closeOnCompletion() throws SQLException { statement.closeOnCompletion(); }
	/**
	 * These SQL-taking overloads go straight to the driver statement. They neither wait on
	 * dbSequencer nor mark the connection dirty on failure.
	 */
	public boolean execute(String sql, int[] columnIndexes) throws SQLException { return statement.execute(sql, columnIndexes); }
	public boolean execute(String sql, String[] columnNames) throws SQLException { return statement.execute(sql, columnNames); }
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { return statement.execute(sql, autoGeneratedKeys); }
	public boolean execute(String sql) throws SQLException { return statement.execute(sql); }
	public int[] executeBatch() throws SQLException { return statement.executeBatch(); }
	/**
	 * This overload returns the driver's own result set, not a MapleResultSet. It is not added to
	 * outstandingRs, so this class's close does not close it itself.
	 */
	public ResultSet executeQuery(String sql) throws SQLException { return statement.executeQuery(sql); }
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { return statement.executeUpdate(sql, columnIndexes); }
	public int executeUpdate(String sql, String[] columnNames) throws SQLException { return statement.executeUpdate(sql, columnNames); }
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { return statement.executeUpdate(sql, autoGeneratedKeys); }
	public int executeUpdate(String sql) throws SQLException { return statement.executeUpdate(sql); }
	public int getFetchDirection() throws SQLException { return statement.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return statement.getFetchSize(); }
	/**
	 * Generated keys likewise come back unwrapped and unregistered.
	 */
	public ResultSet getGeneratedKeys() throws SQLException { return statement.getGeneratedKeys(); }
	public int getMaxFieldSize() throws SQLException { return statement.getMaxFieldSize(); }
	public int getMaxRows() throws SQLException { return statement.getMaxRows(); }
	public ResultSetMetaData getMetaData() throws SQLException { return statement.getMetaData(); }
	/**
	 * Moves only the driver statement to its next result; the cached resultSet field is left as it
	 * is.
	 */
	public boolean getMoreResults() throws SQLException { return statement.getMoreResults(); }
	public boolean getMoreResults(int current) throws SQLException { return statement.getMoreResults(current); }
	public ParameterMetaData getParameterMetaData() throws SQLException { return statement.getParameterMetaData(); }
	public int getQueryTimeout() throws SQLException { return statement.getQueryTimeout(); }
	public int getResultSetConcurrency() throws SQLException { return statement.getResultSetConcurrency(); }
	public int getResultSetHoldability() throws SQLException { return statement.getResultSetHoldability(); }
	public int getResultSetType() throws SQLException { return statement.getResultSetType(); }
	public int getUpdateCount() throws SQLException { return statement.getUpdateCount(); }
	public SQLWarning getWarnings() throws SQLException { return statement.getWarnings(); }
	public boolean isCloseOnCompletion() throws SQLException { return statement.isCloseOnCompletion(); }
	/**
	 * Reports the driver statement's state, not the isClosed field that close sets.
	 */
	public boolean isClosed() throws SQLException { return statement.isClosed(); }
	public boolean isPoolable() throws SQLException { return statement.isPoolable(); }
	public boolean isWrapperFor(Class<?> type) throws SQLException { return statement.isWrapperFor(type); }
	public void setArray(int parameterIndex, Array x) throws SQLException { statement.setArray(parameterIndex, x); }
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { statement.setAsciiStream(parameterIndex, x, length); }
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { statement.setAsciiStream(parameterIndex, x, length); }
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { statement.setAsciiStream(parameterIndex, x); }
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { statement.setBigDecimal(parameterIndex, x); }
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { statement.setBinaryStream(parameterIndex, x, length); }
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { statement.setBinaryStream(parameterIndex, x, length); }
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { statement.setBinaryStream(parameterIndex, x); }
	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException { statement.setBlob(parameterIndex, x, length); }
	public void setBlob(int parameterIndex, InputStream x) throws SQLException { statement.setBlob(parameterIndex, x); }
	public void setBlob(int parameterIndex, Blob x) throws SQLException { statement.setBlob(parameterIndex, x); }
	public void setBoolean(int parameterIndex, boolean x) throws SQLException { statement.setBoolean(parameterIndex, x); }
	public void setByte(int parameterIndex, byte x) throws SQLException { statement.setByte(parameterIndex, x); }
	public void setBytes(int parameterIndex, byte[] x) throws SQLException { statement.setBytes(parameterIndex, x); }
	public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException { statement.setCharacterStream(parameterIndex, x, length); }
	public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException { statement.setCharacterStream(parameterIndex, x, length); }
	public void setCharacterStream(int parameterIndex, Reader x) throws SQLException { statement.setCharacterStream(parameterIndex, x); }
	public void setClob(int parameterIndex, Reader x, long length) throws SQLException { statement.setClob(parameterIndex, x, length); }
	public void setClob(int parameterIndex, Reader x) throws SQLException { statement.setClob(parameterIndex, x); }
	public void setClob(int parameterIndex, Clob x) throws SQLException { statement.setClob(parameterIndex, x); }
	public void setCursorName(String name) throws SQLException { statement.setCursorName(name); }
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { statement.setDate(parameterIndex, x, cal); }
	public void setDate(int parameterIndex, Date x) throws SQLException { statement.setDate(parameterIndex, x); }
	public void setDouble(int parameterIndex, double x) throws SQLException { statement.setDouble(parameterIndex, x); }
	public void setEscapeProcessing(boolean enable) throws SQLException { statement.setEscapeProcessing(enable); }
	public void setFetchDirection(int fetchDirection) throws SQLException { statement.setFetchDirection(fetchDirection); }
	public void setFetchSize(int fetchSize) throws SQLException { statement.setFetchSize(fetchSize); }
	public void setFloat(int parameterIndex, float x) throws SQLException { statement.setFloat(parameterIndex, x); }
	public void setInt(int parameterIndex, int x) throws SQLException { statement.setInt(parameterIndex, x); }
	public void setLong(int parameterIndex, long x) throws SQLException { statement.setLong(parameterIndex, x); }
	public void setMaxFieldSize(int maxFieldSize) throws SQLException { statement.setMaxFieldSize(maxFieldSize); }
	public void setMaxRows(int maxRows) throws SQLException { statement.setMaxRows(maxRows); }
	public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException { statement.setNCharacterStream(parameterIndex, x, length); }
	public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException { statement.setNCharacterStream(parameterIndex, x); }
	public void setNClob(int parameterIndex, Reader x, long length) throws SQLException { statement.setNClob(parameterIndex, x, length); }
	public void setNClob(int parameterIndex, Reader x) throws SQLException { statement.setNClob(parameterIndex, x); }
	public void setNClob(int parameterIndex, NClob x) throws SQLException { statement.setNClob(parameterIndex, x); }
	public void setNString(int parameterIndex, String x) throws SQLException { statement.setNString(parameterIndex, x); }
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { statement.setNull(parameterIndex, sqlType, typeName); }
	public void setNull(int parameterIndex, int sqlType) throws SQLException { statement.setNull(parameterIndex, sqlType); }
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { statement.setObject(parameterIndex, x, targetSqlType, scaleOrLength); }
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { statement.setObject(parameterIndex, x, targetSqlType); }
	public void setObject(int parameterIndex, Object x) throws SQLException { statement.setObject(parameterIndex, x); }
	public void setPoolable(boolean enable) throws SQLException { statement.setPoolable(enable); }
	public void setQueryTimeout(int queryTimeout) throws SQLException { statement.setQueryTimeout(queryTimeout); }
	public void setRef(int parameterIndex, Ref x) throws SQLException { statement.setRef(parameterIndex, x); }
	public void setRowId(int parameterIndex, RowId x) throws SQLException { statement.setRowId(parameterIndex, x); }
	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException { statement.setSQLXML(parameterIndex, x); }
	public void setShort(int parameterIndex, short x) throws SQLException { statement.setShort(parameterIndex, x); }
	public void setString(int parameterIndex, String x) throws SQLException { statement.setString(parameterIndex, x); }
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { statement.setTime(parameterIndex, x, cal); }
	public void setTime(int parameterIndex, Time x) throws SQLException { statement.setTime(parameterIndex, x); }
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { statement.setTimestamp(parameterIndex, x, cal); }
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { statement.setTimestamp(parameterIndex, x); }
	public void setURL(int parameterIndex, URL x) throws SQLException { statement.setURL(parameterIndex, x); }
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { statement.setUnicodeStream(parameterIndex, x, length); }
	/**
	 * unwrap, like isWrapperFor, asks the driver statement, so it sees the driver's types rather
	 * than this wrapper's.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException { return statement.unwrap(type); }
}
