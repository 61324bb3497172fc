/*
 * Wraps a driver ResultSet so that closing it also tells the owning Maple statement to drop it
 * from its list of open result sets. A failed driver close marks the Maple connection dirty and is
 * logged before the exception goes on. Every other ResultSet call goes straight to the wrapped
 * object with no checks of its own, even after close has run. Cursor position, column reads,
 * pending updates and warnings therefore all live in the driver's result set. The only state kept
 * here is the closed flag and the three references the constructor stores.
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
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps the result set of a MapleStatement or MaplePreparedStatement. The statement keeps it in
 * its list of open result sets until it is closed, and closes it with itself if the caller did
 * not.
 */
public final class MapleResultSet implements ResultSet
{
	/**
	 * The driver's result set that every delegating method calls without a null check, so it must
	 * be non-null for any method, close included, to work.
	 */
	ResultSet resultSet;
	/**
	 * Must be a MapleStatement or a MaplePreparedStatement, because close casts it to one or the
	 * other to remove this wrapper from its list; getStatement hands it back as it is.
	 */
	Statement statement;
	/**
	 * Used only when the driver's close fails: it is marked dirty and named in the debug message.
	 */
	MapleConnection connection;
	/**
	 * Set and read only by close. isClosed() does not look at it and asks the driver instead, so
	 * after a failed driver close this flag is true while isClosed() reports whatever the driver
	 * says.
	 */
	boolean isClosed = false;

	/**
	 * statement is the MapleStatement or MaplePreparedStatement that made the result set.
	 */
	public MapleResultSet(ResultSet rs, Statement s, MapleConnection c)
	{
		// The references are stored as given and not checked; nothing is opened, closed or
		// registered here.
		resultSet = rs;
		statement = s;
		connection = c;
	}

	/**
	 * A second close does nothing.
	 */
	public void close() throws SQLException
	{
		// Checked first, so a repeated close neither removes the wrapper from the statement's list
		// twice nor closes the driver's result set again.
		if( isClosed )
			return;
		// Set before the list removal and the driver close. Even when either of them throws, the
		// wrapper counts as closed, and a later close returns at once without retrying.
		isClosed = true;
		// The removal comes before the driver close, so it happens even when the driver close
		// fails. A statement of any other type takes the else branch and the cast throws
		// ClassCastException, after the flag is already set.
		if( statement instanceof MapleStatement )
			((MapleStatement)statement).removeFromRsList(this);
		else
			((MaplePreparedStatement)statement).removeFromRsList(this);
		// Only SQLException is caught here. Any other exception from the driver close passes up
		// with no dirty mark and no log line.
		try
		{
			resultSet.close();
		}
		catch (SQLException e)
		{
			// A failed close marks the whole connection dirty, not only this result set, before
			// anything is logged or rethrown.
			connection.setConnectionDirty();
			// The level check guards the call so the message, which joins this wrapper, the
			// exception and the connection, is only built when level 5 debugging is on.
			if( MapleConnection.connectionDebug.check(5) )
				DebugOutput.log(MapleConnection.connectionDebug, 5, "ResultSet:" + this + " close exception= " + e + " ID: " + connection);
			// The same exception is rethrown unchanged, after the flag, the list removal and the
			// dirty mark have all taken effect.
			throw e;
		}
	}

	/**
	 * Returns the Maple wrapper given to the constructor, not the driver's own statement, so a
	 * caller sees the statement that keeps this result set in its list.
	 */
	public Statement getStatement() throws SQLException
	{
		return statement;
	}

	// The remaining ResultSet methods hand on to the wrapped result set
	public boolean absolute(int row) throws SQLException { return resultSet.absolute(row); }
	/**
	 * Cursor moves such as afterLast, beforeFirst, first, last, absolute and relative need a
	 * scrollable result set. On a forward-only one the driver throws SQLException, which passes
	 * through unchanged.
	 */
	public void afterLast() throws SQLException { resultSet.afterLast(); }
	public void beforeFirst() throws SQLException { resultSet.beforeFirst(); }
	public void cancelRowUpdates() throws SQLException { resultSet.cancelRowUpdates(); }
	/**
	 * clearWarnings and getWarnings act on the driver's warning chain; the wrapper keeps no
	 * warnings of its own.
	 */
	public void clearWarnings() throws SQLException { resultSet.clearWarnings(); }
	public void deleteRow() throws SQLException { resultSet.deleteRow(); }
	/**
	 * findColumn maps a label to the 1-based index that the int overloads take, so the first
	 * column selected is index 1.
	 */
	public int findColumn(String columnLabel) throws SQLException { return resultSet.findColumn(columnLabel); }
	public boolean first() throws SQLException { return resultSet.first(); }
	public Array getArray(String columnLabel) throws SQLException { return resultSet.getArray(columnLabel); }
	public Array getArray(int columnIndex) throws SQLException { return resultSet.getArray(columnIndex); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { return resultSet.getAsciiStream(columnLabel); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { return resultSet.getAsciiStream(columnIndex); }
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return resultSet.getBigDecimal(columnLabel, scale); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return resultSet.getBigDecimal(columnLabel); }
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return resultSet.getBigDecimal(columnIndex, scale); }
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return resultSet.getBigDecimal(columnIndex); }
	/**
	 * A stream returned by the stream getters should be read to its end before another column is
	 * read or the cursor moves, since the driver may close it on the next call.
	 */
	public InputStream getBinaryStream(String columnLabel) throws SQLException { return resultSet.getBinaryStream(columnLabel); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { return resultSet.getBinaryStream(columnIndex); }
	public Blob getBlob(String columnLabel) throws SQLException { return resultSet.getBlob(columnLabel); }
	public Blob getBlob(int columnIndex) throws SQLException { return resultSet.getBlob(columnIndex); }
	public boolean getBoolean(String columnLabel) throws SQLException { return resultSet.getBoolean(columnLabel); }
	public boolean getBoolean(int columnIndex) throws SQLException { return resultSet.getBoolean(columnIndex); }
	public byte getByte(String columnLabel) throws SQLException { return resultSet.getByte(columnLabel); }
	public byte getByte(int columnIndex) throws SQLException { return resultSet.getByte(columnIndex); }
	/**
	 * Object getters such as getBytes, getString and getBigDecimal return null for SQL NULL.
	 */
	public byte[] getBytes(String columnLabel) throws SQLException { return resultSet.getBytes(columnLabel); }
	public byte[] getBytes(int columnIndex) throws SQLException { return resultSet.getBytes(columnIndex); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return resultSet.getCharacterStream(columnLabel); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { return resultSet.getCharacterStream(columnIndex); }
	public Clob getClob(String columnLabel) throws SQLException { return resultSet.getClob(columnLabel); }
	public Clob getClob(int columnIndex) throws SQLException { return resultSet.getClob(columnIndex); }
	/**
	 * getConcurrency and getType report the driver's settings, and these decide whether the update
	 * methods and backward moves below are allowed.
	 */
	public int getConcurrency() throws SQLException { return resultSet.getConcurrency(); }
	public String getCursorName() throws SQLException { return resultSet.getCursorName(); }
	/**
	 * The Calendar overloads have the driver build the value in the calendar's time zone instead
	 * of the JVM default; the same holds for getTime and getTimestamp.
	 */
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return resultSet.getDate(columnLabel, cal); }
	public Date getDate(String columnLabel) throws SQLException { return resultSet.getDate(columnLabel); }
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { return resultSet.getDate(columnIndex, cal); }
	public Date getDate(int columnIndex) throws SQLException { return resultSet.getDate(columnIndex); }
	public double getDouble(String columnLabel) throws SQLException { return resultSet.getDouble(columnLabel); }
	public double getDouble(int columnIndex) throws SQLException { return resultSet.getDouble(columnIndex); }
	public int getFetchDirection() throws SQLException { return resultSet.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return resultSet.getFetchSize(); }
	public float getFloat(String columnLabel) throws SQLException { return resultSet.getFloat(columnLabel); }
	public float getFloat(int columnIndex) throws SQLException { return resultSet.getFloat(columnIndex); }
	public int getHoldability() throws SQLException { return resultSet.getHoldability(); }
	/**
	 * For SQL NULL, primitive getters such as getInt, getLong and getDouble return 0 and
	 * getBoolean returns false. wasNull is the only way to tell a stored zero from a null.
	 */
	public int getInt(String columnLabel) throws SQLException { return resultSet.getInt(columnLabel); }
	public int getInt(int columnIndex) throws SQLException { return resultSet.getInt(columnIndex); }
	public long getLong(String columnLabel) throws SQLException { return resultSet.getLong(columnLabel); }
	public long getLong(int columnIndex) throws SQLException { return resultSet.getLong(columnIndex); }
	/**
	 * getMetaData describes the driver's columns; its column count is the highest index the int
	 * overloads accept.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return resultSet.getMetaData(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return resultSet.getNCharacterStream(columnLabel); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { return resultSet.getNCharacterStream(columnIndex); }
	public NClob getNClob(String columnLabel) throws SQLException { return resultSet.getNClob(columnLabel); }
	public NClob getNClob(int columnIndex) throws SQLException { return resultSet.getNClob(columnIndex); }
	public String getNString(String columnLabel) throws SQLException { return resultSet.getNString(columnLabel); }
	public String getNString(int columnIndex) throws SQLException { return resultSet.getNString(columnIndex); }
	/**
	 * The Class overloads ask the driver to convert the column, so getObject(1, Long.class) gives
	 * a Long, or null for SQL NULL.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return resultSet.getObject(columnLabel, type); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return resultSet.getObject(columnLabel, map); }
	public Object getObject(String columnLabel) throws SQLException { return resultSet.getObject(columnLabel); }
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return resultSet.getObject(columnIndex, type); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return resultSet.getObject(columnIndex, map); }
	public Object getObject(int columnIndex) throws SQLException { return resultSet.getObject(columnIndex); }
	public Ref getRef(String columnLabel) throws SQLException { return resultSet.getRef(columnLabel); }
	public Ref getRef(int columnIndex) throws SQLException { return resultSet.getRef(columnIndex); }
	/**
	 * getRow is 1-based and returns 0 when there is no current row, for example before the first
	 * next or after the last row.
	 */
	public int getRow() throws SQLException { return resultSet.getRow(); }
	public RowId getRowId(String columnLabel) throws SQLException { return resultSet.getRowId(columnLabel); }
	public RowId getRowId(int columnIndex) throws SQLException { return resultSet.getRowId(columnIndex); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { return resultSet.getSQLXML(columnLabel); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { return resultSet.getSQLXML(columnIndex); }
	public short getShort(String columnLabel) throws SQLException { return resultSet.getShort(columnLabel); }
	public short getShort(int columnIndex) throws SQLException { return resultSet.getShort(columnIndex); }
	/**
	 * Unlike the primitive getters, getString gives null for SQL NULL, so no wasNull call is
	 * needed to spot it.
	 */
	public String getString(String columnLabel) throws SQLException { return resultSet.getString(columnLabel); }
	public String getString(int columnIndex) throws SQLException { return resultSet.getString(columnIndex); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return resultSet.getTime(columnLabel, cal); }
	public Time getTime(String columnLabel) throws SQLException { return resultSet.getTime(columnLabel); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { return resultSet.getTime(columnIndex, cal); }
	public Time getTime(int columnIndex) throws SQLException { return resultSet.getTime(columnIndex); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return resultSet.getTimestamp(columnLabel, cal); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return resultSet.getTimestamp(columnLabel); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return resultSet.getTimestamp(columnIndex, cal); }
	public Timestamp getTimestamp(int columnIndex) throws SQLException { return resultSet.getTimestamp(columnIndex); }
	public int getType() throws SQLException { return resultSet.getType(); }
	public URL getURL(String columnLabel) throws SQLException { return resultSet.getURL(columnLabel); }
	public URL getURL(int columnIndex) throws SQLException { return resultSet.getURL(columnIndex); }
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { return resultSet.getUnicodeStream(columnLabel); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { return resultSet.getUnicodeStream(columnIndex); }
	public SQLWarning getWarnings() throws SQLException { return resultSet.getWarnings(); }
	/**
	 * insertRow sends the values set with the update methods while on the insert row, so
	 * moveToInsertRow must come first.
	 */
	public void insertRow() throws SQLException { resultSet.insertRow(); }
	public boolean isAfterLast() throws SQLException { return resultSet.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return resultSet.isBeforeFirst(); }
	/**
	 * Asks the driver, not the isClosed field. A wrapper whose close ran but whose driver close
	 * failed answers with whatever the driver reports.
	 */
	public boolean isClosed() throws SQLException { return resultSet.isClosed(); }
	public boolean isFirst() throws SQLException { return resultSet.isFirst(); }
	public boolean isLast() throws SQLException { return resultSet.isLast(); }
	/**
	 * isWrapperFor and unwrap answer for the driver's result set, not for this wrapper.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException { return resultSet.isWrapperFor(type); }
	public boolean last() throws SQLException { return resultSet.last(); }
	/**
	 * moveToCurrentRow returns from the insert row to the row the cursor was on before
	 * moveToInsertRow.
	 */
	public void moveToCurrentRow() throws SQLException { resultSet.moveToCurrentRow(); }
	public void moveToInsertRow() throws SQLException { resultSet.moveToInsertRow(); }
	/**
	 * next returns false once the cursor passes the last row, and on the first call for an empty
	 * result. The getters need a current row, so they are called only after next returned true.
	 */
	public boolean next() throws SQLException { return resultSet.next(); }
	public boolean previous() throws SQLException { return resultSet.previous(); }
	public void refreshRow() throws SQLException { resultSet.refreshRow(); }
	/**
	 * relative(n) moves n rows from the current one, so relative(0) stays put and relative(-1)
	 * acts like previous. absolute(-1), by contrast, goes to the last row.
	 */
	public boolean relative(int row) throws SQLException { return resultSet.relative(row); }
	public boolean rowDeleted() throws SQLException { return resultSet.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return resultSet.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return resultSet.rowUpdated(); }
	/**
	 * setFetchDirection and setFetchSize are hints the driver may ignore; a fetch size of zero
	 * leaves the choice to the driver.
	 */
	public void setFetchDirection(int fetchDirection) throws SQLException { resultSet.setFetchDirection(fetchDirection); }
	public void setFetchSize(int fetchSize) throws SQLException { resultSet.setFetchSize(fetchSize); }
	public <T> T unwrap(Class<T> type) throws SQLException { return resultSet.unwrap(type); }
	/**
	 * Each update method changes only the driver's copy of the current row or the insert row.
	 * Nothing reaches the database until updateRow or insertRow, and cancelRowUpdates or a cursor
	 * move before that discards the change.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException { resultSet.updateArray(columnLabel, x); }
	public void updateArray(int columnIndex, Array x) throws SQLException { resultSet.updateArray(columnIndex, x); }
	/**
	 * The int and long length overloads differ only in the type of the byte count. The overload
	 * without a length has the driver read the stream to its end.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { resultSet.updateAsciiStream(columnLabel, x, length); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { resultSet.updateAsciiStream(columnLabel, x, length); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { resultSet.updateAsciiStream(columnLabel, x); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { resultSet.updateAsciiStream(columnIndex, x, length); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { resultSet.updateAsciiStream(columnIndex, x, length); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { resultSet.updateAsciiStream(columnIndex, x); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { resultSet.updateBigDecimal(columnLabel, x); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { resultSet.updateBigDecimal(columnIndex, x); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { resultSet.updateBinaryStream(columnLabel, x, length); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { resultSet.updateBinaryStream(columnLabel, x, length); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { resultSet.updateBinaryStream(columnLabel, x); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { resultSet.updateBinaryStream(columnIndex, x, length); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { resultSet.updateBinaryStream(columnIndex, x, length); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { resultSet.updateBinaryStream(columnIndex, x); }
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { resultSet.updateBlob(columnLabel, x, length); }
	public void updateBlob(String columnLabel, InputStream x) throws SQLException { resultSet.updateBlob(columnLabel, x); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { resultSet.updateBlob(columnLabel, x); }
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { resultSet.updateBlob(columnIndex, x, length); }
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { resultSet.updateBlob(columnIndex, x); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { resultSet.updateBlob(columnIndex, x); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { resultSet.updateBoolean(columnLabel, x); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { resultSet.updateBoolean(columnIndex, x); }
	public void updateByte(String columnLabel, byte x) throws SQLException { resultSet.updateByte(columnLabel, x); }
	public void updateByte(int columnIndex, byte x) throws SQLException { resultSet.updateByte(columnIndex, x); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { resultSet.updateBytes(columnLabel, x); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { resultSet.updateBytes(columnIndex, x); }
	/**
	 * The Reader overloads follow the same length rules as the stream ones, with the length
	 * counted in characters instead of bytes.
	 */
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { resultSet.updateCharacterStream(columnLabel, x, length); }
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { resultSet.updateCharacterStream(columnLabel, x, length); }
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { resultSet.updateCharacterStream(columnLabel, x); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { resultSet.updateCharacterStream(columnIndex, x, length); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { resultSet.updateCharacterStream(columnIndex, x, length); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { resultSet.updateCharacterStream(columnIndex, x); }
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException { resultSet.updateClob(columnLabel, x, length); }
	public void updateClob(String columnLabel, Reader x) throws SQLException { resultSet.updateClob(columnLabel, x); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { resultSet.updateClob(columnLabel, x); }
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException { resultSet.updateClob(columnIndex, x, length); }
	public void updateClob(int columnIndex, Reader x) throws SQLException { resultSet.updateClob(columnIndex, x); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { resultSet.updateClob(columnIndex, x); }
	public void updateDate(String columnLabel, Date x) throws SQLException { resultSet.updateDate(columnLabel, x); }
	public void updateDate(int columnIndex, Date x) throws SQLException { resultSet.updateDate(columnIndex, x); }
	public void updateDouble(String columnLabel, double x) throws SQLException { resultSet.updateDouble(columnLabel, x); }
	public void updateDouble(int columnIndex, double x) throws SQLException { resultSet.updateDouble(columnIndex, x); }
	public void updateFloat(String columnLabel, float x) throws SQLException { resultSet.updateFloat(columnLabel, x); }
	public void updateFloat(int columnIndex, float x) throws SQLException { resultSet.updateFloat(columnIndex, x); }
	public void updateInt(String columnLabel, int x) throws SQLException { resultSet.updateInt(columnLabel, x); }
	public void updateInt(int columnIndex, int x) throws SQLException { resultSet.updateInt(columnIndex, x); }
	public void updateLong(String columnLabel, long x) throws SQLException { resultSet.updateLong(columnLabel, x); }
	public void updateLong(int columnIndex, long x) throws SQLException { resultSet.updateLong(columnIndex, x); }
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { resultSet.updateNCharacterStream(columnLabel, x, length); }
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { resultSet.updateNCharacterStream(columnLabel, x); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { resultSet.updateNCharacterStream(columnIndex, x, length); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { resultSet.updateNCharacterStream(columnIndex, x); }
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { resultSet.updateNClob(columnLabel, x, length); }
	public void updateNClob(String columnLabel, Reader x) throws SQLException { resultSet.updateNClob(columnLabel, x); }
	public void updateNClob(String columnLabel, NClob x) throws SQLException { resultSet.updateNClob(columnLabel, x); }
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { resultSet.updateNClob(columnIndex, x, length); }
	public void updateNClob(int columnIndex, Reader x) throws SQLException { resultSet.updateNClob(columnIndex, x); }
	public void updateNClob(int columnIndex, NClob x) throws SQLException { resultSet.updateNClob(columnIndex, x); }
	public void updateNString(String columnLabel, String x) throws SQLException { resultSet.updateNString(columnLabel, x); }
	public void updateNString(int columnIndex, String x) throws SQLException { resultSet.updateNString(columnIndex, x); }
	/**
	 * updateNull puts SQL NULL into the pending row for that column; it is written, like any other
	 * update, by updateRow or insertRow.
	 */
	public void updateNull(String columnLabel) throws SQLException { resultSet.updateNull(columnLabel); }
	public void updateNull(int columnIndex) throws SQLException { resultSet.updateNull(columnIndex); }
	/**
	 * scaleOrLength is the number of decimal digits for BigDecimal values, or the length of the
	 * data for streams and readers.
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { resultSet.updateObject(columnLabel, x, scaleOrLength); }
	public void updateObject(String columnLabel, Object x) throws SQLException { resultSet.updateObject(columnLabel, x); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { resultSet.updateObject(columnIndex, x, scaleOrLength); }
	public void updateObject(int columnIndex, Object x) throws SQLException { resultSet.updateObject(columnIndex, x); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { resultSet.updateRef(columnLabel, x); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { resultSet.updateRef(columnIndex, x); }
	/**
	 * updateRow writes the pending changes of the current row. Called while on the insert row, it
	 * makes the driver throw SQLException.
	 */
	public void updateRow() throws SQLException { resultSet.updateRow(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { resultSet.updateRowId(columnLabel, x); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { resultSet.updateRowId(columnIndex, x); }
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { resultSet.updateSQLXML(columnLabel, x); }
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { resultSet.updateSQLXML(columnIndex, x); }
	public void updateShort(String columnLabel, short x) throws SQLException { resultSet.updateShort(columnLabel, x); }
	public void updateShort(int columnIndex, short x) throws SQLException { resultSet.updateShort(columnIndex, x); }
	public void updateString(String columnLabel, String x) throws SQLException { resultSet.updateString(columnLabel, x); }
	public void updateString(int columnIndex, String x) throws SQLException { resultSet.updateString(columnIndex, x); }
	public void updateTime(String columnLabel, Time x) throws SQLException { resultSet.updateTime(columnLabel, x); }
	public void updateTime(int columnIndex, Time x) throws SQLException { resultSet.updateTime(columnIndex, x); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { resultSet.updateTimestamp(columnLabel, x); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { resultSet.updateTimestamp(columnIndex, x); }
	/**
	 * wasNull refers to the last getter called on the driver's result set, whether through this
	 * wrapper or directly. Any getter call made in between changes its answer.
	 */
	public boolean wasNull() throws SQLException { return resultSet.wasNull(); }
}
