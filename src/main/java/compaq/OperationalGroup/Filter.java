/*
 * Stores FilterBuilder objects as serialized blobs in the filter table, one row per integer id.
 * newFilter takes ids from a static counter shared by all callers, seeded from the table's highest
 * id plus one. The protected constructor inserts the row, then reads it back through
 * ensureCorrect. Whenever the stored bytes do not deserialize to an equal builder, writeAgain
 * rewrites them. The ResultSet constructor rebuilds an instance from an existing row, setFilter
 * replaces the builder and rewrites its row, and removeFilter deletes a row. Methods taking a
 * Connection use the caller's connection when it is non-null; otherwise they borrow one from
 * DatabaseManager and release it afterwards.
 */
package compaq.OperationalGroup;

import compaq.Utility.ErrorLogger;
import compaq.Utility.InputStreamToByteArrayInputStream;
import compaq.database.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * This class handles database table filters
 * It utilizes the FilterBuilder class which builds filters.
 */
public class Filter {
	// The next filterId to be handed out
	protected static int maxFilterId=0;
	// has maxFilterId been read from the database
	private static boolean maxFilterIdRead=false;

	/**
	 * The builder stored in this row. Only setFilter rewrites the row; mutating the returned
	 * builder in place does not write anything.
	 */
	FilterBuilder filter;
	/**
	 * Key of this row in the filter table, fixed at construction.
	 */
	int filterId;

	static {   //Initializer
		// Runs once when the class loads, so the first newFilter call normally finds the counter
		// already seeded.
		readMaxFilterId();
		// If the lookup fails, numbering falls back to 1 until the id is read again in newFilter.
		if (!maxFilterIdRead) maxFilterId = 1;
	}
	/**
	 * Rebuilds an instance from a row holding filterId and the serialized FilterBuilder, and
	 * writes nothing. Any failure, such as a missing column or bytes that do not deserialize, is
	 * rethrown as IllegalArgumentException carrying the original message.
	 */
	public Filter(java.sql.ResultSet rs) throws IllegalArgumentException {
		try {
			this.filterId = rs.getInt("filterId");
			InputStream input = rs.getBinaryStream("FilterBuilder");
			ByteArrayInputStream bais=InputStreamToByteArrayInputStream.getByteArrayInputStream(input,48000);
			ObjectInputStream ois = new ObjectInputStream(bais);
			this.filter = (FilterBuilder) ois.readObject();
		} catch (Exception rse) {
			throw new IllegalArgumentException(rse.toString());
		}
	}
	protected Filter(int filterId,FilterBuilder filterCriteria,Connection c) {
		boolean createdOwnConnection = false;
		this.filterId=filterId;
		this.filter=filterCriteria;
		try {
			if (c == null) {
				c = DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:156");
				createdOwnConnection = true;
			}
			// Values are given by position, so the table's columns must be filterId then
			// FilterBuilder. The id is placed in the SQL text and only the blob is a parameter.
			PreparedStatement update=c.prepareStatement("insert into filter values ("+
					filterId+",?)");
			ByteArrayInputStream[] bais = new ByteArrayInputStream[1];
			try {
				// streamThis returns the byte count that setBinaryStream needs as its length
				// argument.
				int len=streamThis(filter,bais);
				update.setBinaryStream(1,bais[0],len);
				update.executeUpdate();
				update.clearParameters();
			} finally {
				update.close();
			}
			// On a mismatch ensureCorrect has already blanked the blob, and writeAgain keeps
			// rewriting until the read-back matches.
			if (!ensureCorrect(c)) writeAgain(c);
		} catch (SQLException sqle) {
			// Failures are logged, not thrown, so the caller still receives an object even when no
			// row was stored.
			ErrorLogger.logError("FILTER","CREATEFILTER",sqle.toString());
		} catch (Exception e) {
			ErrorLogger.logError("FILTER","CREATEFILTER2",e.toString());
		} finally {
			try {
				// Only a connection borrowed here is released; a connection passed in by the
				// caller is left open for the caller.
				if (createdOwnConnection) DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException sqle) {
				ErrorLogger.logError("FILTER","CREATEFILTER",sqle.toString());
			}
		}
	}
	/**
	 * Returns true only when the row for filterId exists and its blob deserializes to a builder
	 * equal to filter. Every other outcome returns false. On a mismatch or read failure, the blob
	 * is first set to an empty value.
	 */
	protected boolean ensureCorrect(Connection c) {
		Statement s=null;
		ResultSet rs=null;
		String command="select * from filter where filterId="+filterId;
		try {
			s=c.createStatement();
			try {
				rs=s.executeQuery(command);
				// The result of next is not checked; if no row comes back, getInt throws and the
				// catch below handles it like a mismatch.
				rs.next();
				int iID=rs.getInt("filterId");
				if (iID!=filterId) return false;
				InputStream input = rs.getBinaryStream("FilterBuilder");
				ByteArrayInputStream bais=InputStreamToByteArrayInputStream.getByteArrayInputStream(input,48000);
				ObjectInputStream ois = new ObjectInputStream(bais);
				FilterBuilder tempFb=(FilterBuilder)ois.readObject();
				if (tempFb.equals(filter)) return true;
				System.out.println("Filter does not match trying again");
				// Clear the stored filter so the caller can write it again
				rs.close();
				// Set to null so the finally block does not close it a second time.
				rs=null;
				s.close();
				// A fresh statement is needed because s was just closed.
				s=c.createStatement();
				s.executeUpdate("update filter set FilterBuilder='' where filterId="+filterId);
				return false;
			} catch (Exception e) {
				System.out.println("Problem with filter "+e+" trying again");
				if (rs!=null) rs.close();
				rs=null;
				s.close();
				s=c.createStatement();
				// After this the method falls through to the final return false.
				s.executeUpdate("update filter set FilterBuilder='' where filterId="+filterId);
			}
		} catch (SQLException sqle) {
		} finally {
			try {
				if (rs!=null) rs.close();
				if (s!=null) s.close();
			} catch (java.sql.SQLException sqle) {
				ErrorLogger.logError("FILTER","FILTERINIT",sqle.toString());
			}
		}
		return false;
	}
	public final FilterBuilder getFilter() {
		return filter;
	}
	public final void setFilter(FilterBuilder query) {
		this.filter=query;
		updateFilter();
	}
	public int getFilterId() {
		return filterId;
	}
	/**
	 * Serializes object in memory and passes the resulting stream back through the one-element
	 * array. The byte length is returned so callers can give both to setBinaryStream.
	 */
	private final int streamThis(Object object, java.io.ByteArrayInputStream bais[]) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		oos.flush();
		oos.close();
		byte[] ba = baos.toByteArray();
		bais[0] = new ByteArrayInputStream(ba);
		return ba.length;
	}
	/**
	 * Always borrows its own connection, even when another connection is in use elsewhere.
	 */
	private void updateFilter() {
		Connection c=null;
		try {
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:303");
			// An exception leaves the loop; only SQLException is logged.
			writeAgain(c);
		} catch (SQLException sqle) {
			ErrorLogger.logError("FILTER","UPDATEFILTER",sqle.toString());
		} catch (Exception e) {
		} finally {
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException sqle) {
				ErrorLogger.logError("FILTER","UPDATEFILTER",sqle.toString());
			}
		}
	}
	/**
	 * Rewrites the row on c until the read-back matches.
	 */
	private void writeAgain(Connection c) throws SQLException, IOException {
		do {
			// Prepared again on each pass because the finally below closes it. Each pass
			// re-serializes the current filter.
			PreparedStatement update=c.prepareStatement("update filter set FilterBuilder=? where filterId="+filterId);
			try {
				ByteArrayInputStream[] bais = new ByteArrayInputStream[1];
				int len=streamThis(filter,bais);
				update.setBinaryStream(1,bais[0],len);
				update.executeUpdate();
				update.clearParameters();
			} finally {
				update.close();
			}
		} while (!ensureCorrect(c));
	}
	/**
	 * Synchronized so that two callers cannot receive the same id from the shared counter.
	 */
	public final synchronized static Filter newFilter(FilterBuilder filterCriteria,Connection c) {
		if (!maxFilterIdRead) readMaxFilterId();
		// Uses the counter, then advances it. With maxFilterId at 8, the new filter gets id 8 and
		// the counter becomes 9.
		Filter work=new Filter(maxFilterId,filterCriteria,c);
		maxFilterId++;
		return work;
	}
	private static void readMaxFilterId() {
		Connection c=null;
		Statement statement=null;
		ResultSet rs=null;
		try {
			c=DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:77");
			statement = c.createStatement();
			// isNull turns an empty table's null maximum into 1. When the highest stored id is 7,
			// the query yields 8.
			rs = statement.executeQuery("select isNull(max(filterId)+1,1) from filter");
			rs.next();
			// Math.max stops the counter from moving backwards. If ids handed out while earlier
			// reads failed have raised it to 3 and the table gives 8, it becomes 8. If it is
			// already 10, it stays 10.
			maxFilterId=Math.max(maxFilterId,rs.getInt(1));
			// Set only after a successful read, so a failed read is retried on the next newFilter
			// call.
			maxFilterIdRead=true;
		} catch (SQLException sqle) {
			ErrorLogger.logError("FILTER","FILTERINIT",sqle.toString());
		} finally {
			try {
				if (rs!=null) rs.close();
				if (statement!=null) statement.close();
			} catch (SQLException sqle) {}
			try {
				DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException sqle) {
				ErrorLogger.logError("FILTER", "FILTERINIT", sqle.toString());
			}
		}
	}
	/**
	 * Deletes the row with f's id and leaves f itself unchanged. Errors are logged rather than
	 * thrown.
	 */
	public final static void removeFilter(Filter f,Connection c) {
		boolean createdOwnConnection=false;
		Statement s=null;
		try {
			if (c==null) {
				c=DatabaseManager.theDatabase.getConnection("OperationalGroup.Filter:370");
				createdOwnConnection=true;
			}
			s=c.createStatement();
			s.executeUpdate("delete from filter where filterId="+f.getFilterId());
		} catch (SQLException sqle) {
			ErrorLogger.logError("FILTER","REMOVEFILTER",sqle.toString());
		} finally {
			try {
				if (s!=null) s.close();
			} catch (java.sql.SQLException sqle) {}
			try {
				if (createdOwnConnection) DatabaseManager.theDatabase.releaseConnection(c);
			} catch (java.sql.SQLException sqle) {
				ErrorLogger.logError("FILTER","REMOVEFILTER",sqle.toString());
			}
		}
	}
}
