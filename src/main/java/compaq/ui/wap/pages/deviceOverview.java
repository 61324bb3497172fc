/*
 * Builds a WAP page whose table counts devices by overall status and product-type group, read with
 * one grouped query on the devices table. processData writes the fixed header markup first. It
 * then fills a status-by-type count array from the query and writes one striped row per shown
 * status, with five type columns. A cell's count becomes a link into the workspace frame when a
 * view with the matching title exists. The closing markup is written after the database work,
 * whether or not it failed.
 */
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

public class deviceOverview extends WapObject
{
    public UserClass getUserClass()
    {
        // Returns the user class named USER, while deviceSetup returns OPERATOR for its editing
        // page.
        return UserClass.getUserClass("USER");
    }
  	
    public void processData()
    {
	   
	    HTMLOutput("<wapdoc>");   
		
        // The bundle gives each status its row label and the status words in the view titles;
        // theUser decides each link's canEdit flag, and superUsr is the user passed to every view
        // lookup.
        UIBundle statusBundle = ApiUtility.getResourceClassBundle("StatusStrings",this.getLanguage() );
		WbemUser theUser = getUser();
		WbemUser superUsr = WbemUser.getUser("superuser");
				
		HTMLOutput("<p>\n    <center>The device overview page displays the number of systems and network devices by status.</center>\n    <br>\n  </p>");
		HTMLOutput("<table border=\"0\" width=\"100%\">\n    <tr>\n      <td align=\"center\" valign=\"top\">\n      <table border=\"1\" bordercolor=\"#000000\" cellspacing=\"0\" cellpadding=\"0\" width=\"70%\">\n      <tr>\n      <td>");
		HTMLOutput("\n      <table align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n          <tr>\n             <td colspan=\"7\" bgcolor=\"#006699\" align=\"center\">\n                  <font face=\"Arial\" color=\"#FFFFFF\" size=\"4\">\n  ");
		// The "Last Updated" time is written by script in the browser, so it shows the client's
		// clock when the page renders, not the time of the query.
		HTMLOutput("                    Device Status By Product Type \n                  </font><BR>\n                  <font face=\"Arial\" color=\"#FFFFFF\" size=\"2\">\n                      (Last Updated \n                          <SCRIPT LANGUAGE=\"JavaScript\">\n     ");
		HTMLOutput("                         var now = new Date(); \n                              document.write(now.toLocaleString());\n                          </SCRIPT>\n                       )\n                  </font><br>\n                  <hr size=\"2\" width=\"100%\"");
		HTMLOutput(" color=\"Black\">\n             </td>\n          </tr>\n      </table>\n      <table align=\"center\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">");
		// The header row has seven cells, matching the colspan above: two blank ones over the icon
		// and label columns, then the five type groups.
		HTMLOutput("<tr bgcolor=\"#006699\">\n                  <td>&nbsp;</td>\n                  <td>&nbsp;</td>\n  \t\t\t\t<td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Servers</font></td>\n  \t\t\t\t<td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Clusters</font></td>\n");
		HTMLOutput("  \t\t\t\t<td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Clients</font></td>\n  \t\t\t\t<td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Networking</font></td>\n  \t\t\t\t<td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Other</font></td>\n            ");
		HTMLOutput("  </tr>");
	

		Connection myConnection = null;
		Statement    statement    = null;
		ResultSet rSet = null;
		String bgcolor;
		
		try   
		{
            // The connection is released in the finally block, whether or not the query succeeded.
            myConnection = DatabaseManager.theDatabase.getConnection( "ui.wap.pages.deviceOverview" );
			statement   = myConnection.createStatement();
			// Grouping on both columns yields each status and product-type pair once, with its
			// device count in column 3.
			rSet = statement.executeQuery( "select OverallStatus,ProductType,count(ProductType) from devices group by OverallStatus,ProductType" );
			
			// Rows are status values 0 to 13 and columns are product types 0 to 11; pairs missing
			// from the result stay 0, so a cell reads 0 rather than blank.
			int arr[][] = new int[14][12];
			
			while( rSet.next() )
			{
				 try   // Status or product type values outside the table are skipped
				 {
					// JDBC getInt returns 0 for SQL NULL, so a row whose status or type is NULL is
					// stored at index 0.
					arr[rSet.getInt( 1 )][rSet.getInt( 2 )] = rSet.getInt( 3 );
      			 }
			 	 catch( ArrayIndexOutOfBoundsException e ){}
			}
			
			// Counts the rows written so far, used only to alternate the row colour.
			int row = 0;
			View theView = null;
			// Walks statuses 5, 4, 3, 1 and 0, giving five rows, with status 2 skipped; statuses 6
			// to 13 are counted in the array but never written.
			for( int x = 5 ; x >= 0 ; x-- )
			{	
				if( x == 2 )
					continue;
				// The first row is grey and rows alternate from there: 5 grey, 4 white, 3 grey, 1
				// white, 0 grey.
				if( ( row % 2 ) == 0)
					bgcolor = "#c0c0c0";
				else bgcolor = "#ffffff";
				
				row++;
			
				// The status number picks both the icon file, for example s4.gif for status 4, and
				// the bundle entry keyed "4" for the label.
				HTMLOutput("\n<tr><td align=right bgcolor="+bgcolor+"><img src=\"/ui/img/c1/s"+x+".gif\"></td><td bgcolor=" + bgcolor + ">"+statusBundle.getString( "StatusStrings", "" + x, "label" )+"</td>" );
				
				//-------------------------------------------------
				// Server devices
				// 
				int serverCount = arr[x][ 1 ];
				// The view is looked up by a title built from the type group and the status label;
				// when none is found the count is plain text.
				theView = View.hotLinkGetView( "Servers in the " +statusBundle.getString( "StatusStrings", "" + x, "label" ) +" State", superUsr );
				if( theView == null )
					HTMLOutput( "<td bgcolor=\""+bgcolor+"\">"+ serverCount  +"</td>" );
				else
				{
					// The link passes pub as 1 or 0 from the view's public flag, and canEdit as
					// worked out for the viewing user, not for superUsr.
					int pub = 0;
					if( theView.getIsPublic() == true )
						pub = 1;
					HTMLOutput( "\n<td  bgcolor=\""+ bgcolor+ "\"><A href=\"frameView?viewid=" + theView.getViewId() + "&ViewType=DeviceViews&pub="+pub+"&canEdit="+ View.canViewBeEdited(theView, theUser) +" \" target=\"workspace\" > <font color=\"#000000\">"+ serverCount +"</a></td>\n" );
				}	
						
				//-------------------------------------------------
				// Cluster devices
				// 
				theView = View.hotLinkGetView( "Clusters in the " +statusBundle.getString( "StatusStrings", "" + x, "label" ) +" State", superUsr );
				if( theView == null )
					HTMLOutput( "<td bgcolor=\""+bgcolor+"\">"+ arr[x][ 6 ]  +"</td>" );
				else
				{
					int pub = 0;
					if( theView.getIsPublic() == true )
						pub = 1;
					HTMLOutput( "\n<td  bgcolor=\""+ bgcolor+ "\"><A href=\"frameView?viewid=" + theView.getViewId() + "&ViewType=DeviceViews&pub="+pub+"&canEdit="+ View.canViewBeEdited(theView, theUser) +" \" target=\"workspace\" > <font color=\"#000000\">"+ arr[x][ 6 ] +"</a></td>\n" );
				}
								
				//-------------------------------------------------
				// Client devices  
				// 
				theView = View.hotLinkGetView( "Clients in the " +statusBundle.getString( "StatusStrings", "" + x, "label" ) +" State", superUsr );
				if( theView == null )
					HTMLOutput( "\n<td bgcolor=\""+bgcolor+"\">"+ arr[x][ 2 ]  +"</td>" );
				else
				{
					int pub = 0;
					if( theView.getIsPublic() == true )
						pub = 1;
					HTMLOutput( "\n<td  bgcolor=\""+ bgcolor+ "\"><A href=\"frameView?viewid=" + theView.getViewId() + "&ViewType=DeviceViews&pub="+pub+"&canEdit="+ View.canViewBeEdited(theView, theUser) +" \" target=\"workspace\" > <font color=\"#000000\">"+ arr[x][ 2 ] +"</a></td>\n" );
				}
				
				//-------------------------------------------------
				// Networking devices
				// 
				int netSum = (arr[x][ 5 ] + arr[x][ 8 ] + arr[x][ 9 ] + arr[x][ 10 ]);
				// The networking count adds type columns 5, 8, 9 and 10; with counts 2, 0, 1 and 0
				// the cell shows 3.
				theView = View.hotLinkGetView( "Networking Devices in the " +statusBundle.getString( "StatusStrings", "" + x, "label" ) +" State", superUsr );
				if( theView == null )
					HTMLOutput( "\n<td bgcolor=\""+bgcolor+"\">"+ netSum +"</td>" );
				else
				{
					int pub = 0;
					if( theView.getIsPublic() == true )
						pub = 1;
					HTMLOutput( "<td  bgcolor=\""+ bgcolor+ "\"><A href=\"frameView?viewid=" + theView.getViewId() + "&ViewType=DeviceViews&pub="+pub+"&canEdit="+ View.canViewBeEdited(theView, theUser) +" \" target=\"workspace\" > <font color=\"#000000\">"+ netSum +"</a></td>\n" );
				}
				
				
				//-------------------------------------------------
				// Other devices
				//
				int otherCnt = (arr[x][ 0 ] + arr[x][ 7 ]);
				// Other adds type columns 0 and 7; columns 3, 4 and 11 feed no cell of the table.
				theView = View.hotLinkGetView( "Other Devices in the " +statusBundle.getString( "StatusStrings", "" + x, "label" ) +" State", superUsr );
				if( theView == null )
					HTMLOutput( "\n<td bgcolor=\""+bgcolor+"\">"+ otherCnt  +"</td>" );
				else
				{
					int pub = 0;
					if( theView.getIsPublic() == true )
						pub = 1;
					HTMLOutput( "\n<td  bgcolor=\""+ bgcolor+ "\"><A href=\"frameView?viewid=" + theView.getViewId() + "&ViewType=DeviceViews&pub="+pub+"&canEdit="+ View.canViewBeEdited(theView, theUser) +" \" target=\"workspace\" > <font color=\"#000000\">"+ otherCnt +"</a></td>\n" );
				}
				
							
				HTMLOutput( "\n</tr>");								
		    }
		}
		catch( SQLException e )
		{
			// Errors are only printed, and the page goes on to the closing markup with whatever
			// rows were already written.
			System.out.println( "DeviceOverview " + e );
		} 
		catch( Exception e )
		{
			System.out.println( "DeviceOverview " + e );
		}
		finally
        {
            try
			{
                // The result set is closed before the statement that produced it.
                if ( rSet != null ) rSet.close();
                if ( statement    != null ) statement.close();
            }
            catch( SQLException s ) {}
            try
            {
                // Release runs in its own try, so a failure while closing the statement does not
                // skip returning the connection.
                DatabaseManager.theDatabase.releaseConnection(myConnection);
            }
            catch( SQLException s ){}
        }
        
		// Closes the tables opened in the header, including the inner table the rows went into,
		// and the wapdoc element.
		HTMLOutput ("</table>\n              </td>\n              </tr>\n          </table>\n          </td>\n      </tr>\n  </table>\n  \n  </wapdoc>");
		
	}  
}
