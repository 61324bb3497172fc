package compaq.ui.wap.pages;

import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Draws a small table showing the numbers of uncleared events of each severity.
 *
 * <p>If a view exists with a name equal to
 * <code>Uncleared [severity label] Events</code>, the severity
 * cell links to that EventViews view.  If no such view exists (perhaps it has
 * not been created yet), the cell is shown without a link.</p>
 */
public class eventStatusTable extends WapObject 
{
	
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}
	/**
	 * Writes the event status table.
	 */
	public void processData() 
	{

		HTMLOutput( "<wapdoc>" );

		UIBundle statusBundle = ApiUtility.getResourceClassBundle("NoticeSeverityStrings", getLanguage());
		
		// setEventsTopMenu selects top navigation entry 1, which matches topMenuIndex=1 in the
		// cell links.
		HTMLOutput("<SCRIPT LANGUAGE=\"JavaScript\">\n" + 
			"  function setEventsTopMenu()\n" + 
			"  {\n" + "      top.appframe.topnav.setSelected(1);\n" + 
			"  }\n" + "  </SCRIPT>\n" + "  \n" + 
			"  <TABLE WIDTH=\"200\" CELLSPACING=\"0\" CELLPADDING=\"1\" " + 
			"ALIGN=\"CENTER\" BORDERCOLOR=\"#FFFFFF\" BORDERCOLORLIGHT=\"#FFFFFF\"");
		HTMLOutput(" BORDERCOLORDARK=\"#777777\">\n  <TR ALIGN=\"CENTER\">\n");
		

			Connection myConnection = null;
			Statement mySt = null;
			ResultSet myRs = null;
			
			WbemUser theUser = getUser();
			WbemUser superUsr = WbemUser.getUser("superuser");
			
			// keysVector holds every bundle key in enumeration order, keysVectorValues the parsed
			// severity of each at the same position.
			Enumeration keys = statusBundle.keys();
			Vector keysVector = new Vector();
			Vector keysVectorValues = new Vector(12);
			// values is indexed by a key's position in keysVector, not by severity. Positions from
			// 12 up are not stored.
			int[] values = new int[12];
			boolean countsKnown = true;
			
			try {
				myConnection = DatabaseManager.theDatabase.getConnection("ui.wap.pages.eventStatusTable");
				mySt = myConnection.createStatement();				
				// Counts, per severity, the notices on joined devices whose state is at or below
				// MONITORED; the table treats these as uncleared.
				myRs = mySt.executeQuery("select NoticeSeverity,count(ProductType) from notices, devices where notices.device=devices.devicekey and state<=" + NoticeState.MONITORED.ord + " group by NoticeSeverity");

				// get the ordered keys
				while (keys.hasMoreElements()) 
				{
					// A key such as NoticeSeverityStrings_4_label splits on _ into the prefix, 4
					// and label, giving severity 4. A key without a numeric second token throws,
					// and the outer catch then leaves every count at 0.
					String element = (String)keys.nextElement();
					keysVector.addElement(element);
					StringTokenizer st = new StringTokenizer(element, "_");
					// skip the bundle name prefix
					st.nextToken();
					String subClass = st.nextToken();
					Integer keyVal = new Integer(subClass);
					keysVectorValues.addElement(keyVal);
				}
				
				
				
				int pos = 0;
				int key = 0;
				int count = 0;
				while(myRs.next()) {
					try {
						key = myRs.getInt(1);
						count = myRs.getInt(2);
						// A row is matched to its key by rebuilding the full key name from the
						// severity. A severity with no bundle key gives -1 and is dropped.
						pos = keysVector.indexOf("NoticeSeverityStrings_"+key+"_label");
						if ( (pos >= 0) && (pos < 12) )
											values[pos] = count;
					}
					// ignore these.  just ignore invalid statuses...
					catch (ArrayIndexOutOfBoundsException e1) 	
					{
					}
				}
		
			}
			catch(SQLException e) {
				// On failure the error is printed and the table is still drawn, with counts shown as unknown.
				System.out.println("DeviceStatusTable " + e);
				countsKnown = false;
			}
			catch(Exception e) {
				System.out.println("DeviceStatusTable " + e);
				countsKnown = false;
			} finally {
				try {if(myRs != null)myRs.close();
					if(mySt!=null)mySt.close();	
				} catch(SQLException se){}
				try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) {}
				
			}
			
			
		

		 	String szaStatusColor[] ={
				"#666666",
				"#0000FF",	//Unknown
				"#006600", 	//OK
				"#FFFF00",	//Minor
				"#FF9900", 	//Major
				"#FF3333" };//Critical

			String szaStatusTooltip[] = {
				"",
				"Event: Unknown",
				"Event: Normal",
				"Event: Minor",
				"Event: Major",
				"Event: Critical" };

			String szaStatusClickTooltip[] = {
				"",
				"Event: Unknown.  Click for details.",
				"Event: Normal.  Click for details.",
				"Event: Minor.  Click for details.",
				"Event: Major.  Click for details.",
				"Event: Critical.  Click for details." };
				
	

		 // draw one cell each for minor, major and critical
			
			for (int x = 0; x < keysVector.size(); x++) 
			{
				Integer keyval = null;
				try
				{
				    // Vector.elementAt throws ArrayIndexOutOfBoundsException past the end, so
				    // positions with no parsed severity are skipped.
				    keyval = (Integer)keysVectorValues.elementAt(x);
				}
				catch(ArrayIndexOutOfBoundsException ex)
				{
					continue;
				}
				int keyInt = 0;
				// A missing severity leaves keyInt at 0, which the filter below skips.
				if (keyval != null) 
					keyInt = keyval.intValue();
				// only minor, major and critical
				if( keyInt != 3 && 
					keyInt != 4 && 
					keyInt != 5 ) {
					continue;
				}	
		
	
				int value = 0;
				try {
					// Positions beyond the 12 stored slots read as 0.
					value = values[x];
				}
				catch(ArrayIndexOutOfBoundsException e1) {
					value = 0;
				}

					String currentStyleSheet = "ss" + keyInt;
					// keyInt is 3, 4 or 5 here, so it is a valid index into the colour and tooltip
					// arrays.
					String currentBGColor    = szaStatusColor[keyInt];
					String tdStyleSheet      = "border:outset 1px";
		
					// A zero count gets the neutral style, a black background and a flat grey
					// border.
					if (value == 0)
					{
						currentStyleSheet = "ssNormal";
						currentBGColor    = "#000000";
						tdStyleSheet = "border:solid gray 1px";
					}

		
					// see whether a view exists.  If not, no link.
					View theView = View.hotLinkGetView("Uncleared " +	
						statusBundle.getString((String)keysVector.elementAt(x)) +
						" Events", superUsr);
					// The view name is built from this key's bundle label, as Uncleared <label>
					// Events, and looked up as the superuser. Edit permission is checked for the
					// current user.
					if (theView == null)
					{
						// simply display the text with the right status color.
						
						HTMLOutput("<TD style=\"" + tdStyleSheet + "\" WIDTH=\"33%\" BGCOLOR=\"" + 
						  	currentBGColor + "\">\n");
						HTMLOutput("<SPAN CLASS=\"" + currentStyleSheet + "\" >\n");
	
     						HTMLOutput("<IMG SRC=\"/ui/img/c1/st" + keyInt + ".gif\" HEIGHT=13 WIDTH=13 " +
						"ALT=\"" + szaStatusTooltip[keyInt] + "\" BORDER=0>\n");
		
				 		HTMLOutput("<BR>" + (countsKnown ? String.valueOf(value) : "?") + "</SPAN>\n</TD>\n");
	
					}
					else
					{
						int pub = 0;
						if (theView.getIsPublic())
							pub = 1;
						// draw a tooltip link to the view of this status
						HTMLOutput("<TD style=\"" + tdStyleSheet + "\" WIDTH=\"33%\" BGCOLOR=\"" + 
						  currentBGColor + "\">\n");
	
						// The same anchor wraps both the icon and the count, so either one opens
						// the view.
						String anchorTag = "<A CLASS=\"" + currentStyleSheet + "\" ";
						anchorTag += "href=\"frameView?viewid=" + theView.getViewId() + 
							"&ViewType=EventViews&pub=" + pub +
							"&canEdit=" +
							View.canViewBeEdited(theView, theUser) +
							"&topMenuIndex=1 \" target=\"workspace\" onclick=\"setEventsTopMenu()\" ";
						anchorTag += ">\n";
		
			 			HTMLOutput(anchorTag + "<IMG SRC=\"/ui/img/c1/st" + keyInt + ".gif\" HEIGHT=13 WIDTH=13 " +
							"BORDER=0 ALT=\"" + szaStatusClickTooltip[keyInt] + "\" ></A><BR>\n");
				 		HTMLOutput(anchorTag + (countsKnown ? String.valueOf(value) : "?") + "</A>\n</TD>\n");
					}
				

			}
	
		
		HTMLOutput("</TR>\n  </TABLE>\n  </wapdoc>");
	}
}
