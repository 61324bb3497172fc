/*
 * Handles CMX notices by rendering one as an HTML page, as a plain-text report or as a raw key
 * table, and by deleting its stored text when the notice is removed. The per-notice text is the
 * Comments column of dbo.cmProblemText, keyed by NoticeId. For HTML, initializeCmxDisplayObject
 * fills a CmxDisplayObject with the formatted time, device name, source, text and a string-table
 * description, and generateHTML passes that object to the "CmxWap" page. generateText builds a
 * fixed-layout report and appends text fetched by the package-private CmxDisplayObject method.
 * Connections come from DatabaseManager.theDatabase and are released in finally blocks.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeHandler;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.wap.BaseWapObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

/*
 * Provide the specific handler for Cmx Notices.
 */
public final class CmxNoticeHandler implements NoticeHandler {

	/*
	** Retrieve the CMX Text from the Cluster Monitor Text Problem
	** table for a specified Notice ID.
	*/
	public String findCmxText(Connection con, int notice_id, Statement queryStmt)
	{
		// The caller owns the connection and statement; this method opens and closes only the
		// result set.
		ResultSet rs = null;
		String queryRequest = null;
		String cmxText = null;

		try {
			// The integer id is appended to the query text, so id 42 gives "... WHERE NoticeId =
			// 42".
			queryRequest = "SELECT * from dbo.cmProblemText WHERE NoticeId = ";
			queryRequest += notice_id;
			rs = queryStmt.executeQuery(queryRequest);
			// If several rows match, the last row read wins; with no rows the result stays null.
			while (rs.next()) {
				cmxText = rs.getString("Comments");
			}
		}

		catch (SQLException sqle) {
			sqle.printStackTrace();
			// A failed query also returns null, so callers cannot tell a failure from a notice
			// with no stored text.
			cmxText = null;
		}

		catch (Exception e) {
			System.out.println("CmxNoticeHandler.findCmxText: " + e.getMessage());
			e.printStackTrace();
			cmxText = null;
		}
		finally {
			try {
				if (rs != null) rs.close();
			} catch (Exception e) {};
		}

		return(cmxText);
	}

	/*
	** Retrieve the data necessary for the CMXwap from the Cluster Monitor
	** Text Problem table and update the CmxDisplayObject with the apporprate
	** information.  Return true if the operation is successful.
	*/
	public boolean initializeCmxDisplayObject(CmxDisplayObject displayObj, NoticeObject notice, String language)
	{
		Connection con = null;
		Statement stmt = null;
		Timestamp timeStamp;
		int notice_id = 0;
		boolean successStatus = false;
		String cmxText = null;
		String cmxDesc = null;
		String cmxDevice = null;
		String cmxSource = null;
		String cmxReceived = null;


		try {
			notice_id = notice.getId();
			Device dev = notice.getDevice();
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
				"CmxNoticeHandler.initializeCmxDisplayObject: noticeid " +
				notice_id + "read");

			// A null generated time becomes an empty string rather than being formatted.
			timeStamp = notice.getGenerated();
			if(timeStamp != null) {
				// Short date and medium time in the default locale.
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
				cmxReceived = df.format((Date)timeStamp);
			}
			else
				cmxReceived = "";

			// A notice with no device is shown with the name "Unknown".
			cmxDevice = (dev != null) ? dev.getDeviceName() : "Unknown";
			cmxSource = new String("Cluster Monitor");
			con = DatabaseManager.theDatabase.getConnection();
			stmt = con.createStatement();

			cmxText = findCmxText(con, notice_id, stmt);
			// The display fields are set only when text was found; otherwise the object keeps
			// whatever values it already had.
			if (cmxText != null) {
				displayObj.setCmxDevice(cmxDevice);
				displayObj.setCmxSource(cmxSource);
				displayObj.setCmxReceived(cmxReceived);
				displayObj.setCmxText(cmxText);
			}
			String resourceClassStr = new String("NoticeType");

			// The description lookup runs only for a real id, and the method returns true only
			// when that lookup gives a non-null string, whether or not CMX text was found.
			if (notice_id != -1) {
				int notice_type = notice.getType();
				String subClassStr = new String("");
				// The sub-class key is the notice type as a decimal string, so type 7 gives "7".
				subClassStr += notice_type;
				String identifierStr = new String("description");
				String languageStr = new String("en");
				String defaultValueStr = new String("string table error");

				cmxDesc = ApiUtility.getAString(resourceClassStr, subClassStr, identifierStr, languageStr, defaultValueStr);
				if (cmxDesc != null)
				{
					displayObj.setCmxDescription(cmxDesc);
					successStatus = true;
				}
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			// The statement is closed before the connection goes back to the pool; errors while
			// releasing are ignored.
			try {
				if (stmt != null)
				stmt.close();
				if (con != null)
				DatabaseManager.theDatabase.releaseConnection(con);
			} catch(Exception e2) { }
		}
		return(successStatus);

	}

	/**
	 * Reads the same stored text as findCmxText but opens and releases its own connection and
	 * statement, returning null when there is no row or the read fails.
	 */
	String CmxDisplayObject(NoticeObject notice, String language)
	{
		Connection con = null;
		Statement stmt = null;
		String queryRequest = null;
		ResultSet rs = null;
		Timestamp timeStamp = null;
		String tmpString = null;
		String cmxText = null;
		int notice_id = 0;
		boolean successStatUse = false;


		try {
			notice_id = notice.getId();
			notice.getDevice();
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
				"CmxNoticeHandler.CmxDisplayObject: noticeid " + notice_id +
				"read");

			/*
			 * Convert the generated date to plain text.
			 */
			timeStamp = notice.getGenerated();
			if(timeStamp != null) {
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
				tmpString = df.format((Date)timeStamp);
			}
			else
				tmpString = "";

			con = DatabaseManager.theDatabase.getConnection();

			// Query errors are caught by this inner block, so the outer catch only sees a failure
			// to get a connection.
			try {
				stmt = con.createStatement();
				queryRequest = "SELECT * from dbo.cmProblemText WHERE NoticeId = ";
				queryRequest += notice_id;
				rs = stmt.executeQuery(queryRequest);
				while (rs.next()) {
					cmxText = rs.getString("Comments");
				}
			}

			catch (SQLException sqle) {
				sqle.printStackTrace();
			}

			catch (Exception e) {
				System.out.println("CmxNoticeHandler.CmxDisplayObject: " + e.getMessage());
				e.printStackTrace();
			}

		}
	  	catch (SQLException e) {
			e.printStackTrace();
		}
  		finally {
			try {
				// Resources are released in reverse order of acquisition: result set, then
				// statement, then the pooled connection.
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
				if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
			} catch(Exception e2) { }
	  	}
		return(cmxText);
  	}

	/*
	 * The following are required by the NoticeHandler
	 * interface
	 */
	public void generateHTML(
		NoticeObject notice,
		Writer       output,
		String       language,
		WbemUser     user)
	{
		/*
		 * Our custom notice handler will be using the BaseWapObject to draw it's
		 * pages.  To do this, we'll need to create a new BaseWapObject and set
		 * the html mode to the incoming Writer.
		 */

		/*
		 * Create one display object holding all the notice data
		 */
		CmxDisplayObject displayObj = new CmxDisplayObject(notice);
		// The same notice and language are passed on to fill the display object before the page is
		// drawn.
		boolean cmxObjectOK = initializeCmxDisplayObject(displayObj, notice, language);

		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
			"CmxNoticeHandler.generateHTML");
		// The page is drawn even if the display object could not be fully initialized
		cmxObjectOK = true;

		if (cmxObjectOK) {
			// The wap object writes straight to the caller's writer, and the "CmxWap" page reads
			// its data from the display object.
			BaseWapObject wap = new BaseWapObject(language,user,output);
			wap.include(null, "CmxWap", displayObj, null);
		}

	}

	public void generateText(
		NoticeObject notice,
		Writer       output,
		String       language,
		WbemUser     user )
	{

		String   cmxText;
		Device   dObject;
		Timestamp   timeObject;
		String   tmpString = null;
		String   sEventText = null;
		String   sDateTimeString = null;
		NoticeSeverity nsObject;

		cmxText = null;

		/*
		 * Get the device name, time and the ip address from the notice.
		 */
		    dObject = notice.getDevice();
		timeObject = notice.getGenerated();

		// A missing time prints "Unknown", and the same string is used for both the Received and
		// Discovery lines.
		if(timeObject == null)
			sDateTimeString = new String("Unknown");
		else {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
			sDateTimeString = df.format((Date)timeObject);
		}//end if else

		/*
		 * Get the severity
		 */
		  nsObject = notice.getSeverity();

		sEventText = "\nEVENT IDENTIFICATION:\n";
		sEventText += "Received= "; sEventText += sDateTimeString; sEventText += "\n";
		sEventText += "Source= Compaq Insight Manager XE\n";
		tmpString = nsObject.toString();
		if( tmpString == null)
			tmpString = new String("Unknown");
		sEventText += "Severity= "; sEventText += tmpString; sEventText += "\n";
		sEventText += "\nEVENT DESCRIPTION:\n";
		sEventText += "Device Event.\n";

		sEventText += "\nEVENT DETAILS:\n";
		// The device name falls back to "Unknown" when there is no device or it has no name.
		tmpString = (dObject != null) ? dObject.getDeviceName() : null;
		if( tmpString == null)
			tmpString = new String("Unknown");
		sEventText += "Device Name= "; sEventText += tmpString; sEventText += "\n";
		sEventText += "Discovery Date/Time= "; sEventText += sDateTimeString; sEventText += "\n";
		tmpString = (dObject != null) ? dObject.getWorkingAddress() : null;
		int IPaddressCount = (dObject != null) ? dObject.getIpAddressCount() : 0;
		// Without a working address, one "Unknown" line is written; otherwise there is one line
		// per indexed address, so two addresses give two lines and a count of zero gives none.
		if( tmpString == null)
			sEventText += "IP/IPX Address= Unknown\n";
		else {
			for( int ndx=0; ndx<IPaddressCount; ndx++) {
				tmpString = dObject.getIpAddress(ndx);
				sEventText += "IP/IPX Address= "; sEventText += tmpString; sEventText += "\n";
			}//end for
		}//end if

		// When no text row exists, cmxText is null and an empty text is written.
		cmxText = CmxDisplayObject(notice,language);
		sEventText += "\n CMX TEXT: "; sEventText += (cmxText != null) ? cmxText : ""; sEventText += "\n";

		// A write failure is printed, not rethrown, and the writer is left open for the caller.
		try {
			output.write (sEventText);
		} catch (IOException e) {e.printStackTrace();}

	}

	/*
	* Internal Compaq Raw Format Method
	*/
	public void generateRaw(
		NoticeObject notice,
		Hashtable    raw  )
	{
		// Hashtable rejects null values, so the optional time and device entries below are added
		// only when present.
		raw.put("NOTICE_ID", notice.getNoticeId());
		raw.put("NOTICE_STATE", new Integer(notice.getState()));
		raw.put("NOTICE_TYPE", new Integer(notice.getType()));
		if (notice.getGenerated() != null) {
			raw.put("GENERATED", notice.getGenerated());
		}
		if (notice.getFixed() != null) {
			// The fixed time is stored under both FIXED and COMPLETED.
			raw.put("FIXED", notice.getFixed());
			raw.put("COMPLETED", notice.getFixed());
		}

		Device d = notice.getDevice();
		if (d != null) {
			raw.put("DEVICE", d);
		}
	}

	/**
	 * The delete runs on the caller's statement; the connection taken from the pool here is only
	 * acquired and released, and the passed-in connection is overwritten.
	 */
	public void noticeBeingDeleted(int noticeId, Connection con, Statement stmt)
	{
		con=null;
		try {
			con = DatabaseManager.theDatabase.getConnection();
			int notice_id = noticeId;
			// An id of -1 skips the delete.
			if (notice_id != -1) {

		        try {
					String deleteUpdate = "DELETE from dbo.cmProblemText WHERE noticeId = ";
					deleteUpdate += noticeId;
					stmt.executeUpdate(deleteUpdate);
		        }
		        catch (SQLException e) {
					e.printStackTrace();
		        }
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			try
			{
				if (con != null) DatabaseManager.theDatabase.releaseConnection(con);
			} catch(Exception e) { }
		}
	}
}
