package compaq.OperationalGroup;

import compaq.Devices.Device;
import compaq.Security.WbemUser;
import compaq.ui.wap.BaseWapObject;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Handler class definition for notice types which do not
 * have a specific type associated with them.
 */
public final class GenericNoticeHandler implements NoticeHandler
{
	/**
	 * Outputs HTML describing the notice.
	 * @param n The notice to describe.
	 * @param out The stream to write the HTML to.
	 * @param lang The language code to display the notice in.
	 * @param wu The user requesting the notice.
	 */
	public void generateHTML (NoticeObject n, Writer out, String lang, WbemUser wu)
	{
		BaseWapObject tmpbwo = new BaseWapObject (lang,wu,out);
		// The HTML comes entirely from the wapGenericNotice template, with the notice passed as
		// its object.
		tmpbwo.include(null, "wapGenericNotice", n, null);
	}

	/**
	 * Outputs plain text describing the notice.
	 * @param n The notice to describe.
	 * @param out The stream to write the text to.
	 * @param lang The language code to display the notice in.
	 * @param wu The user requesting the notice.
	 */
	public void generateText (NoticeObject n, Writer out, String lang, WbemUser wu)
	{
        Device dObject;
		Timestamp timeObject;
		String sDateTimeString;

		dObject = n.getDevice();

		// First, get a time for the notice.
		timeObject = n.getGenerated();
		sDateTimeString = (timeObject == null) ? null : timeObject.toString();
		if (sDateTimeString == null)
			sDateTimeString = "Unknown";
		else
		{
			// Timestamp extends java.util.Date, so this cast always succeeds. The date uses the
			// SHORT style and the time the DEFAULT style.
			Date dateObject = (java.util.Date) timeObject;
			sDateTimeString = DateFormat.getDateTimeInstance (DateFormat.SHORT,
			DateFormat.DEFAULT).format (dateObject);
		}

		NoticeSeverity nsObject = n.getSeverity();

		String sEventText = "\nEVENT IDENTIFICATION:\n";
		sEventText += "Received= " + sDateTimeString + "\n";
		sEventText += "Source= Compaq Insight Manager XE\n";
		String sTmpString = nsObject.toString();
		if (sTmpString == null)
			sTmpString = "Unknown";
		sEventText += "Severity= " + sTmpString + "\n";

		sEventText += "\nEVENT DESCRIPTION:\n";
		sEventText += "Device Event.\n";

		sEventText += "\nEVENT DETAILS:\n";
		sTmpString = (dObject == null) ? null : dObject.getDeviceName();
		if (sTmpString == null)
			sTmpString = "Unknown";
		sEventText += "Device Name= " + sTmpString + "\n";
		// The received time is reused here as the discovery time.
		sEventText += "Discovery Date/Time= " + sDateTimeString + "\n";

		// The working address only decides whether addresses are listed. The listed values come
		// from getIpAddress by index, and a count of 0 writes no address line at all.
		sTmpString = (dObject == null) ? null : dObject.getWorkingAddress();
		int IPaddressCount = (dObject == null) ? 0 : dObject.getIpAddressCount();
		if (sTmpString == null)
			sEventText += "IP/IPX Address= Unknown\n";
		else
			for (int ndx = 0; ndx < IPaddressCount; ++ndx)
			{
				sTmpString = dObject.getIpAddress(ndx);
				sEventText += "IP/IPX Address= " + sTmpString + "\n";
			}

		// The text is built in full and written in one call. An IOException is printed and not
		// rethrown, so callers never see write failures.
		try {
			out.write(sEventText);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Outputs data describing a notice for use in configuring schedules
	 * or processes.
	 * @param n The notice to output the data for.
	 * @param raw The table to output the data into.
	 */
	public void generateRaw (NoticeObject n, Hashtable raw)
	{
		// Note the ID of this notice
		raw.put( "NOTICE_ID", n.getNoticeId() );
		raw.put( "NOTICE_STATE", new Integer( n.getState() ) );
		raw.put( "NOTICE_TYPE", new Integer( n.getType() ) );

		// Only timestamps and device that are set are added
		Timestamp t = n.getGenerated();
		// Hashtable rejects null values, so unset timestamps and device are left out. Consumers
		// must expect these keys to be absent.
		if (t != null) {
			raw.put( "GENERATED", t );
		}

		t = n.getFixed();
		if (t != null) {
			raw.put( "FIXED", t );
		}

		t = n.getCompleted();
		if (t != null) {
			raw.put( "COMPLETED", t );
		}

		Device d = n.getDevice();
		if (d != null) {
			raw.put( "DEVICE", d );
		}
	}

	/**
	 * Gives opportunity to handler to cleanup data for a notice
	 * being deleted. This should only be called from the
	 * NoticeObject.
	 * @param noticeId A unique ID to identify the notice.
	 */
	public void noticeBeingDeleted(int noticeId, Connection c, Statement s) {}
}
