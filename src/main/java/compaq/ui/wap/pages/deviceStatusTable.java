package compaq.ui.wap.pages;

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

/**
 * Draws a small table showing the numbers of devices in each state.
 *
 * <p>If a view exists with a name equal to
 * <code>Devices in the [status label] State</code>, the status
 * cell links to that DeviceViews view.  If no such view exists (perhaps it has
 * not been created yet), the cell is shown without a link.</p>
 */
public class deviceStatusTable extends WapObject 
{
	public UserClass getUserClass()
	{
		return UserClass.getUserClass("USER");
	}
	
	/**
	 * Writes the device status table.
	 */
	public void processData()
	{

		// Everything written here goes inside a wapdoc element, which is closed after the table
		// row.
		HTMLOutput( "<wapdoc>" );

		UIBundle statusBundle = ApiUtility.getResourceClassBundle("StatusStrings", getLanguage());
		
		// setDevicesTopMenu selects top navigation entry 0, which matches topMenuIndex=0 in the
		// cell links.
		HTMLOutput("<SCRIPT LANGUAGE=\"JavaScript\">\n" + 
			"  function setDevicesTopMenu()\n" + 
			"  {\n" + "      top.appframe.topnav.setSelected(0);\n" + 
			"  }\n" + "  </SCRIPT>\n" + "  \n" + 
			"  <TABLE WIDTH=\"200\" CELLSPACING=\"0\" CELLPADDING=\"1\" " + 
			"ALIGN=\"CENTER\" BORDERCOLOR=\"#FFFFFF\" BORDERCOLORLIGHT=\"#FFFFFF\"");
		HTMLOutput(" BORDERCOLORDARK=\"#777777\">\n  <TR ALIGN=\"CENTER\">\n");
			
		
			Connection myConnection = null;
			Statement mySt = null;
			ResultSet myRs = null;
			
			// counts is indexed by OverallStatus value, 0 to 5. A status with no devices keeps 0.
			int[] counts = new int[6];
			boolean countsKnown = true;
			// Only the first five slots are set, and the loop reads only those. Of 5, 1, 4, 0, 3,
			// the filter keeps 5, 4 and 3, so the cells appear as Critical, Major, Minor.
			int[] orderArray = new int[6];
			WbemUser theUser = getUser();
			WbemUser superUsr = WbemUser.getUser("superuser");
	
			orderArray[0] = 5;
			orderArray[1] = 1;
			orderArray[2] = 4;
			orderArray[3] = 0;
			orderArray[4] = 3;
			
					
			// The colour and tooltip arrays are indexed by the same status value as counts.
			String szaStatusColor[] = {
				"#666666",  //?
				"#0000FF",	//Unknown 
				"#006600", 	//Ok
				"#FFFF00",	//Minor
				"#FF9900", 	//Major	  
				"#FF3333" };//Critical

			String szaStatusTooltip[] = {
				"",
				"Status: Unknown",
				"Status: Normal",
				"Status: Minor",
				"Status: Major",
				"Status: Critical" };

			String szaStatusClickTooltip[] = {
				"",
				"Status: Unknown.  Click for details.",
				"Status: Normal.  Click for details.",
				"Status: Minor.  Click for details.",
				"Status: Major.  Click for details.",
				"Status: Critical.  Click for details." };
				
				
			try {
				myConnection = DatabaseManager.theDatabase.getConnection("ui.wap.pages.deviceStatusTable");
				mySt = myConnection.createStatement();
				myRs = mySt.executeQuery("select OverallStatus, count(ProductType) from devices group by OverallStatus");
				while(myRs.next()) {
					try {
						int key = myRs.getInt(1);
						// Statuses of 6 or more are dropped here. A negative status throws, and
						// the catch ignores it.
						if (key < 6) {
							counts[key] = myRs.getInt(2);
						}
					}
					// ignore these.  just ignore invalid statuses...
					catch (ArrayIndexOutOfBoundsException e1)
					{

					}
				}
			}
			catch(SQLException e) {
				// On any failure the error is printed and the table is still drawn, with every
				// count shown as unknown.
				System.out.println("DeviceStatusTable " + e);
				countsKnown = false;
			}
			catch(Exception e) {
				System.out.println("DeviceStatusTable " + e);
				countsKnown = false;
			} finally {
				// Closing happens in finally, so the connection is released whether or not the
				// query succeeded.
				try {if(myRs != null)myRs.close();
					if(mySt!=null)mySt.close();	
				} catch(SQLException se){}
				try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) {}
			}
			
			
	
		for(int i = 0; i < 5; i++) 
		{
			int x = orderArray[i];
			
			// only minor, major and critical
			if( x != 3 && 
				x != 4 && 
				x != 5 )
			{
				continue;
			}
			
	
	
				String currentStyleSheet = "ss" + x;
				String currentBGColor    = szaStatusColor[x];
				String tdStyleSheet = "border:outset 1px";
	
				// A status with no devices gets the neutral style, a black background and a flat
				// grey border instead of its colour.
				if (counts[x] == 0)
				{
					currentStyleSheet = "ssNormal";
					currentBGColor    = "#000000";
					tdStyleSheet = "border:solid gray 1px";
				}
			// see whether a view exists.  If not, no link.
			View theView = View.hotLinkGetView("Devices in the " +
				statusBundle.getString("StatusStrings",""+x,"label") +
				" State", superUsr);
			// The view is looked up as the superuser, but edit permission in the link is checked
			// for the current user.
			if (theView == null)
			{
				// simply display the text with the right status color.
				
					HTMLOutput("<TD style=\"" + tdStyleSheet + "\" WIDTH=\"33%\" BGCOLOR=\"" + 
				  	currentBGColor + "\">\n");
				HTMLOutput("<SPAN CLASS=\"" + currentStyleSheet +
					  "\">\n");
     		HTMLOutput("<IMG SRC=\"/ui/img/c1/st" + x + ".gif\" HEIGHT=13 WIDTH=13 ALT=\"" + szaStatusTooltip[x] + "\" BORDER=0>\n");

		 	HTMLOutput("<BR>"+ (countsKnown ? String.valueOf(counts[x]) : "?") + "</SPAN>\n</TD>\n");
			}
			else
			{
				int pub = 0;
				if (theView.getIsPublic())
					pub = 1;
				// draw a tooltip link to the view of this status
				HTMLOutput("<TD style=\"" + tdStyleSheet + "\" WIDTH=\"33%\" BGCOLOR=\"" + 
				  currentBGColor + "\">\n");

				// The same anchor wraps both the icon and the count, so either one opens the view.
				String anchorTag = "<A CLASS=\"" + currentStyleSheet + "\" ";
				anchorTag += "href=\"frameView?viewid=" + theView.getViewId() +
					"&ViewType=DeviceViews&pub=" + pub +	 
					"&canEdit=" +
					View.canViewBeEdited(theView, theUser) +
					"&topMenuIndex=0 \" target=\"workspace\" onclick=\"setDevicesTopMenu()\" ";

				anchorTag += ">\n";
	
				HTMLOutput( anchorTag + "<IMG SRC=\"/ui/img/c1/st" + x + ".gif\" HEIGHT=13 WIDTH=13 " + 
					"BORDER=0 ALT=\"" + szaStatusClickTooltip[x] + 
					"\" ></A><BR>\n");
		 		HTMLOutput(anchorTag + (countsKnown ? String.valueOf(counts[x]) : "?") + "</A>\n</TD>\n");
			}
		}
		HTMLOutput("</TR>\n  </TABLE>\n" +
			"  </wapdoc>");
	}
}
