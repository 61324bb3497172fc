/*
 * Wraps a driver JDBC connection so its use can be tracked between hand-out and return. Every
 * statement created through it is recorded in openStatements; the MapleStatement and
 * MaplePreparedStatement wrappers remove themselves on close. allocated starts a use and freed
 * ends it: freed closes any statements still open and resets auto-commit, read-only and isolation.
 * A dirty flag records connections that saw failures, leftover statements or too many uses, and
 * callers read it through getConnectionDirty. close only hands the connection back to
 * DatabaseManager; realClose closes the driver connection.
 */
package compaq.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.main.InsightXE;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

public final class MapleConnection implements Connection
{
	public static DebugSubsystem connectionDebug = null;

	static 
	{
		connectionDebug = DebugOutput.getDebugSubsystem("DatabaseConnection");
	}

	/**
	 * Driver connection that every API method delegates to; realClose sets it to null, so no
	 * delegating method may be called after that.
	 */
	Connection connection;
	/**
	 * Statements created through this connection and not yet closed; freed closes whatever is
	 * still here.
	 */
	java.util.Vector openStatements = new java.util.Vector();
	/**
	 * Set by realClose and by finalize, so finalize releases the connection at most once.
	 */
	boolean connectionClosed = false;
	/**
	 * True from freed until the next allocated; realClose checks it so freed does not run twice.
	 */
	boolean connectionFreed = false;
	/**
	 * Stack trace of the allocating caller, captured only when debug level 1 is enabled.
	 */
	String temp;
	String ownerInfo;
	boolean connectionDirty = false; // connections which have used as set of statements which failed
	/**
	 * Start of the current use; freed measures hold time from it.
	 */
	Date connectStartTime;
	/**
	 * Number of allocated calls over this object's life. It is never reset here, so once past
	 * MAX_USE_COUNT every later allocation stays dirty.
	 */
	private int useCount = 0;
	private final static int MAX_USE_COUNT = 500;
	/**
	 * Isolation level read at construction, which freed restores. TRANSACTION_NONE means unknown
	 * and disables the restore.
	 */
	private int initialIsolation = Connection.TRANSACTION_NONE;

	public MapleConnection(Connection c)
	{
		connection = c;
		// If the driver cannot report its isolation, fall back to TRANSACTION_NONE so that freed
		// never tries to restore a level.
		try { initialIsolation = c.getTransactionIsolation(); } catch (SQLException sqle) { initialIsolation = Connection.TRANSACTION_NONE; }
		// Construction counts as the first allocation, so useCount starts at 1.
		allocated();
	}
	public void setConnectionDirty() { connectionDirty = true; }
	public boolean getConnectionDirty() { return connectionDirty; }

	public void setOwnerInfo(String owner) { ownerInfo = owner; }
	public String getOwnerInfo() { return ownerInfo; }

	public void allocated()
	{
		// should this connection be reused?
		connectionFreed = false;
		connectStartTime = new Date();
		++useCount;
		// Example: allocations 1 to 500 keep the flag as it is, and the 501st call sets it.
		if( useCount > MAX_USE_COUNT )
			setConnectionDirty();

		// Statements left from the previous use are only logged here; they are not closed.
		if( (openStatements.size() != 0) && connectionDebug.check(5) )
			DebugOutput.log(connectionDebug, 5,"AAAAAAAAAAAAAAAAA Statements exist for new connection " + getOwnerInfo() + " ID:" + this);

		if( connectionDebug.check(1) )
		{
			// Records a stack trace in temp so the owner of this use can be traced while
			// debugging.
			StringWriter err = new StringWriter();
			PrintWriter out = new PrintWriter(err);
			Throwable t = new Throwable();
			t.printStackTrace(out);
			temp = err.toString();
		}
	}
	public void freed()
	{
		// close all of the open statements on freeing a connection
		Date stopTime = new Date();
		connectionFreed = true;
		// Swaps in a fresh vector before closing, so each removeStatement call made by a closing
		// statement changes the new empty vector, not the one being enumerated.
		Vector work = openStatements;
		openStatements = new Vector();
		Enumeration e = work.elements();
		// Hold time in milliseconds. For example, a connection held 2500 ms is logged and one held
		// 1500 ms is not.
		long dt = stopTime.getTime() - connectStartTime.getTime();
		if( dt > 2000 )
			DebugOutput.log(connectionDebug, 5,"TTTTTTTTTTTTTTT connection used for a long time " + dt + " " + getOwnerInfo() + " ID:" + this);
		while(e.hasMoreElements())
		{
			try
			{
				Statement o = (Statement)e.nextElement();
				// Any statement still open at return marks the connection dirty.
				setConnectionDirty(); // closing the statement should remove any cursor which may have been opened
				if( connectionDebug.check(5) )
				{
					DebugOutput.log(connectionDebug,5,"XXXXXXXXXXXXXXXXXXXXXXXXXXX Statement not closed for connection " + getOwnerInfo() + " ID:" + this);
					if( o instanceof  MapleStatement)
					{
						MapleStatement ms = (MapleStatement)o;
						DebugOutput.log(connectionDebug,5,"XXXXXXXXXXXXXXXXXXXXXXXXXXX Statement:" + ms + " " + ms.getLastSql());
					}
				}
				o.close();
			}
			catch (SQLException sqle)
			{
				// A failure closing a leftover statement is treated as a lost database and calls
				// InsightXE.shutdown with the error.
				InsightXE.shutdown("Lost connection to database. " + sqle);
			}
		}
		try
		{
			clearWarnings();
			// Goes through this class's setAutoCommit, so TransactionLogClear is told when
			// auto-commit was off. Turning auto-commit on also commits any pending transaction, as
			// JDBC requires.
			setAutoCommit(true); // commit any abandoned transactions!!
			setReadOnly(false);
			// Restores isolation only when the starting level is known and the current level
			// differs.
			if( initialIsolation != Connection.TRANSACTION_NONE && getTransactionIsolation() != initialIsolation )
				setTransactionIsolation(initialIsolation);
		}
		catch (SQLException sqle)
		{
			// If any reset step fails, the remaining steps are skipped and the connection is
			// marked dirty.
			setConnectionDirty(); // state could not be reset, do not reuse this connection
			DebugOutput.log(connectionDebug, 5, "Connection state could not be reset " + sqle + " " + getOwnerInfo() + " ID:" + this);
		}
	}
	
	/**
	 * Runs if the object is garbage collected before realClose: it hands the connection back to
	 * DatabaseManager and logs the owner at level 0. Release errors are ignored.
	 */
	public void finalize()
	{
		/* Theory of operation
			- In the case where the connection didn't get explicitly freed back
		*/
		if( !connectionClosed )
		{
			connectionClosed = true;
			try { DatabaseManager.theDatabase.releaseConnection(this); } catch (SQLException sqle) {}
			DebugOutput.log(connectionDebug, 0,
					"Connection was not freed " +
					this + " by " + ownerInfo);
		}	
	}

	// Begin API implementation 
	public final Statement createStatement() throws SQLException
	{
		// At debug level 50, logs the statement creation and prints the caller's stack.
		if( connectionDebug.check(50) )
		{
			DebugOutput.log(connectionDebug, 50, "MapleConnection:" + this + " creating statement ");
			Throwable t = new Throwable();
			t.printStackTrace();
		}
		// Wraps the driver statement so closing it reports back through removeStatement, and
		// records it so freed can close it if the caller does not.
		Statement s = new MapleStatement (
				 connection.createStatement(),
				 this );
		openStatements.addElement(s);
		return s;
	}
	/**
	 * Called by MapleStatement when it closes; removing an element that is not present has no
	 * effect.
	 */
	public final void removeStatement(MapleStatement s)
	{
		openStatements.removeElement(s);
	}
	/**
	 * Called by MaplePreparedStatement when it closes.
	 */
	public final void removeStatement(MaplePreparedStatement s)
	{
		openStatements.removeElement(s);
	}

	public final PreparedStatement prepareStatement(String sql) throws SQLException
	{
		if( connectionDebug.check(50) )
		{
			DebugOutput.log(connectionDebug, 50, "MapleConnection:" + this + " preparing statement " + sql);
			Throwable t = new Throwable();
			t.printStackTrace();
		}
		PreparedStatement s = new MaplePreparedStatement(
				connection.prepareStatement(sql),
				sql,
				this);
		// Clears parameters on the new statement before handing it out.
		s.clearParameters();
		openStatements.addElement(s);
		return s;
	}
	public final CallableStatement prepareCall(String sql) throws SQLException
	{
		// Callable statements are recorded but not wrapped, so nothing here removes them; they
		// stay in openStatements until freed closes them, which also marks the connection dirty.
		CallableStatement s = connection.prepareCall(sql);
		openStatements.addElement(s);
		return s;
	}
	public final String nativeSQL(String sql) throws SQLException
	{
		return connection.nativeSQL(sql);
	}
	public final void setAutoCommit(boolean autoCommit) throws SQLException
	{
		// TransactionLogClear is notified only on a real change. Going from off to on calls
		// removeNewTransactionUser, going from on to off calls setNewTransactionUser, and setting
		// the same value calls neither.
		if (autoCommit && !getAutoCommit())
			TransactionLogClear.removeNewTransactionUser() ;
		else if (!autoCommit && getAutoCommit())
			TransactionLogClear.setNewTransactionUser() ;
		connection.setAutoCommit(autoCommit);
	}
	public final boolean getAutoCommit() throws SQLException
	{
		return connection.getAutoCommit();
	}
	public final void commit() throws SQLException
	{
		connection.commit();
	}
	public final void rollback() throws SQLException
	{
		connection.rollback();
	}
	/**
	 * Does not close the driver connection: it prints a warning and returns this wrapper to
	 * DatabaseManager. realClose is the physical close.
	 */
	public final void close() throws SQLException
	{
		System.out.println("Hey!!! You didn't free your database connection properly");
		DatabaseManager.theDatabase.releaseConnection(this);
	}

	public final void realClose() throws SQLException
	{
		if( connectionDebug.check(5) )
			DebugOutput.log(connectionDebug, 5, "MapleConnection: Real Close!!  " + this + " freed: " + connectionFreed);
		// Runs freed first when needed, so leftover statements are closed and session state reset
		// before the driver connection goes away.
		if( !connectionFreed )
			freed();
		connectionClosed = true;
		connection.close();
		connection = null;
	}
	public final boolean isClosed() throws SQLException
	{
		return connection.isClosed();
	}
	public final DatabaseMetaData getMetaData() throws SQLException
	{
		return connection.getMetaData();
	}
	public final void setReadOnly(boolean readOnly) throws SQLException
	{
		connection.setReadOnly(readOnly);
	}
	public final boolean isReadOnly() throws SQLException
	{
		return connection.isReadOnly();
	}
	public final void setCatalog(String catalog) throws SQLException
	{
		connection.setCatalog(catalog);
	}
	public final String getCatalog() throws SQLException
	{
		return connection.getCatalog();
	}

	// TRANSACTION_NONE                    0
	// TRANSACTION_READ_COMMITTED          2
	// TRANSACTION_READ_UNCOMMITTED        1
	// TRANSACTION_REPEATABLE_READ         4
	// TRANSACTION_SERIALIZABLE            8
	public final void setTransactionIsolation(int level) throws SQLException
	{
		connection.setTransactionIsolation(level);
	}
	public final int getTransactionIsolation() throws SQLException
	{
		return connection.getTransactionIsolation();
	}
	public final SQLWarning getWarnings() throws SQLException
	{
		return connection.getWarnings();
	}
	public final void clearWarnings() throws SQLException
	{
		connection.clearWarnings();
	}
	// End API implementation 

	public Savepoint setSavepoint() throws java.sql.SQLException {
		return null;
	}
	/**
	 * Same tracking as createStatement(); a and b go to the driver as the result-set type and
	 * concurrency.
	 */
	public Statement createStatement(int a, int b) throws SQLException {
		if( connectionDebug.check(50) )
			DebugOutput.log(connectionDebug, 50, "MapleConnection:" + this + " creating statement ");
		Statement s = new MapleStatement(
					connection.createStatement(a, b),
					this);
		openStatements.addElement(s);
		return s;
	}
	public Savepoint setSavepoint(java.lang.String a) throws SQLException {
		return null;
	}
	public PreparedStatement prepareStatement(String sql, int a, int b) throws
		SQLException {
		if( connectionDebug.check(50) )
			DebugOutput.log(
					connectionDebug,
					50,
					"MapleConnection:" + this + " preparing statement " + sql);
		// Same wrapping, parameter clearing and tracking as prepareStatement(sql), with the
		// result-set type and concurrency passed to the driver.
		PreparedStatement s = new MaplePreparedStatement( connection.prepareStatement(sql, a, b), sql, this);
		s.clearParameters();
		openStatements.addElement(s);
		return s;
	}
	public void releaseSavepoint(java.sql.Savepoint a) throws SQLException {
	}
	public CallableStatement prepareCall(String a, int b, int c) throws SQLException {
		// Like prepareCall(sql), this is recorded in openStatements without a wrapper.
		CallableStatement s = connection.prepareCall(a, b, c);
		openStatements.addElement(s);
		return s;
	}

	// Stubs for the remaining Connection methods
	public SQLXML createSQLXML() throws java.sql.SQLException { return null; }
	public PreparedStatement prepareStatement(String str, int i) throws java.sql.SQLException { return null; }
	public Map<java.lang.String,java.lang.Class< ? >> getTypeMap() throws java.sql.SQLException { return null; }
	public Statement createStatement(int a, int b,int c) throws java.sql.SQLException { return null; }
	public PreparedStatement prepareStatement(String sql, int a, int b, int c) throws java.sql.SQLException { return null; }
	public CallableStatement prepareCall(String sql, int a, int b, int c) throws java.sql.SQLException { return null; }
	public void rollback(Savepoint savepoint) throws java.sql.SQLException { }
	public void setClientInfo(Properties props) throws java.sql.SQLClientInfoException { } 
	public String getClientInfo(String name) throws java.sql.SQLException { return null; }
	public Properties getClientInfo() throws java.sql.SQLException { return null; }
	public boolean isWrapperFor(Class< ? > iface) throws java.sql.SQLException { return false; }
	public boolean isValid(int timeout) throws java.sql.SQLException { return true; }
	public void abort(Executor executor) throws java.sql.SQLException { }
	public void setClientInfo(String name, String value) throws java.sql.SQLClientInfoException { }
	public PreparedStatement prepareStatement(String str, int[] iarr) throws java.sql.SQLException { return null; }
	public void setTypeMap(Map< java.lang.String,java.lang.Class< ? >> map) throws java.sql.SQLException  { }
	public Clob createClob() throws java.sql.SQLException { return null; }
	public PreparedStatement prepareStatement(String str, String[] strarr) throws java.sql.SQLException { return null; }
	public Blob createBlob() throws java.sql.SQLException { return null; }
	public void setSchema(String schema) throws java.sql.SQLException { }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return null; }
	public int getHoldability() throws java.sql.SQLException{  return 0; }
	public String getSchema() throws java.sql.SQLException { return null; }
	public void setHoldability(int holdability) throws java.sql.SQLException { }
	public NClob createNClob() throws java.sql.SQLException { return null; }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return null; }
	public <T> T unwrap(Class<T> iface) throws java.sql.SQLException { return null; }
	public int getNetworkTimeout() throws java.sql.SQLException { return 0; }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws java.sql.SQLException { }
}
