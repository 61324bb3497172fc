/*
 * Renders an HTML details page for a new-device notice. processData writes an Event Identification
 * table, a fixed description and an Event Details table, calling Display helpers between literal
 * markup so each value lands in its cell. The notice comes from getData(), and
 * GetDeviceDataObjects caches it and its device in nObject and dObject; only the time helper calls
 * it, and later helpers read those fields. Device name and IP addresses pass through escapeHtml
 * before output.
 */
package compaq.ui.wap.pages;

import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;

import java.text.DateFormat;

public class wapGenericNotice extends compaq.ui.wap.WapObject {
	/**
	 * Both fields are set by GetDeviceDataObjects and shared by the Display helpers during one
	 * page render.
	 */
	Device dObject;
	NoticeObject nObject;

	public compaq.Security.UserClass getUserClass() {
		return compaq.Security.UserClass.getUserClass(
				"USER");
	}	void GetDeviceDataObjects() {
		// Page data must be a NoticeObject, or this cast throws ClassCastException.
		nObject=(NoticeObject)getData();
		dObject=nObject.getDevice();

	
	}	// HTML-escapes device data for output as page text
	private static String escapeHtml(String value) {
		// The ampersand is replaced first so entities added by later replacements are not escaped
		// again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". A null value prints as "null".
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}	void DisplayDeviceName( ) {
		String sDeviceName=dObject.getDeviceName();
		if (sDeviceName == null){
			sDeviceName="Unknown";

		}
		HTMLOutput(escapeHtml(sDeviceName));
	}	void DisplayEventSource() {
		HTMLOutput("Compaq Insight Manager XE");
	}	void DisplayEventDescription() {
		HTMLOutput("A new device has been discovered");
	}	void DisplayDeviceTimeDiscovered( ) {
		// Refreshes the cached notice and device; processData calls this helper first, so it also
		// prepares the fields that later helpers use.
		GetDeviceDataObjects();
		java.sql.Timestamp timeObject=nObject.getGenerated();
		String sDateTimeString=timeObject.toString();
		if (sDateTimeString==null) {
			sDateTimeString="Unknown";
		}else{
			java.util.Date dateObject=(java.util.Date)timeObject;
			
		// Uses SHORT date style and MEDIUM time style in the default locale.
		sDateTimeString=DateFormat.getDateTimeInstance(DateFormat.SHORT, 
			        DateFormat.MEDIUM).format(dateObject);		
		}
		HTMLOutput(sDateTimeString);
	}	void DisplayDeviceIPaddress() {
		String sWorkingAddress;
		int IPaddressCount;
		sWorkingAddress=dObject.getWorkingAddress();
		IPaddressCount=dObject.getIpAddressCount();
		// A null working address yields one Unknown row; otherwise there is one row per indexed
		// address, so a count of 2 writes rows for indices 0 and 1, and a count of 0 writes none.
		if ((sWorkingAddress==null)) {
			HTMLOutput("<tr>");
			HTMLOutput("<td width=\"25%\"><big>IP/IPX Address:</big></td>");
			HTMLOutput("<td width=\"75%\"><big>Unknown</big></td>");
			HTMLOutput("</tr>\n");	}
		else{	for (int ndx=0;ndx<IPaddressCount;ndx++) {
				sWorkingAddress=dObject.getIpAddress(ndx);
				HTMLOutput("<tr>");
				HTMLOutput("<td width=\"25%\"><big>IP/IPX Address:</big></td>");
				HTMLOutput(("<td width=\"75%\"><big>").concat(escapeHtml(sWorkingAddress)).concat(String.valueOf(" </big></td>")));
				HTMLOutput("</tr>\n");
			}	}}	void DisplayEventSeverity() {
		NoticeSeverity nsObject;
		String sSeverity;
		nsObject=nObject.getSeverity();
		sSeverity=nsObject.toString();
		if (sSeverity==null){
			sSeverity="Unknown";
		}
		HTMLOutput(sSeverity);
	}	public void processData() {HTMLOutput("<html>");HTMLOutput("<head>\n  <title>DeviceDetails</title>\n  </head>\n  <body>\n");HTMLOutput("\n  <script language=\"JavaScript\"></script>\n");HTMLOutput("<p><big><big>Event Identification:</big></big></p>");HTMLOutput("<table border=\"1\" width=\"100%\">");HTMLOutput("<tr><td width=\"20%\"><big>Received:</big></td>");HTMLOutput("<td width=\"80%\"><big>");	DisplayDeviceTimeDiscovered();
HTMLOutput("</big></td></tr>");HTMLOutput("<tr><td width=\"20%\"><big>Source:</big></td>");HTMLOutput("<td width=\"80%\"><big>");	DisplayEventSource();
HTMLOutput("</big></td></tr>");HTMLOutput("<tr><td width=\"20%\"><big>Severity:</big></td>");HTMLOutput("<td width=\"80%\"><big>");	DisplayEventSeverity();
HTMLOutput("</big></td></tr></table>");HTMLOutput("<p><big><big>Event Description:</big></big></p>\n  <p>");	DisplayEventDescription();
HTMLOutput("</p>");HTMLOutput("<p><big><big>Event Details:</big></big></p>");HTMLOutput("<table border=\"1\" width=\"100%\">\n  <tr><td width=\"25%\"><b>Description:</b></td>");HTMLOutput("<td width=\"75%\"><b>Value:</b></td></tr>");HTMLOutput("<tr><td width=\"25%\"><big>Device Name:</big></td>");HTMLOutput("<td width=\"75%\"><big>");	DisplayDeviceName();
HTMLOutput("</big></td></tr>");HTMLOutput("<tr><td width=\"25%\"><big>Discovery Date/Time:</big></td>");HTMLOutput("<td width=\"75%\"><big>");	DisplayDeviceTimeDiscovered();
HTMLOutput("</big></td></tr>");	DisplayDeviceIPaddress();
HTMLOutput("</table>\n  </body>\n  </html>");}
}
