/*
 * Renders a WAP page with a table of uncleared event counts, one row per notice severity and one
 * column per product category. processData writes the header markup first. It then queries notice
 * counts grouped by severity and product type, and files each count into a 12-slot vector kept per
 * severity bundle key. Finally it turns each shown severity into a row whose cells are either
 * plain counts or links to a matching event view. The database connection is released in the
 * finally block, and the closing markup is written after it whether or not the query worked.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.view.View;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.ui.internationalization.resourcebundles.UIBundle;
import compaq.ui.wap.WapObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Page object that gets its output and user context from WapObject through HTMLOutput, getLanguage
 * and getUser.
 */
public class eventsOverview extends WapObject {
 
   // Authentication
    
    public UserClass getUserClass() { 
	    // Every request is given the user class looked up under the name USER.
	    return UserClass.getUserClass("USER");    
    }

  /**
   * Works in three passes: it collects the bundle keys, then fills the counts from the result set,
   * then writes one row per key. The rows therefore follow the bundle's key enumeration order, not
   * severity order.
   */
  public void processData() {
    ResultSet rSet = null;
    Statement statement = null;
    Connection myConnection = null;
    
    HTMLOutput("<wapdoc>");

    // This bundle supplies both the set of severities to show and the label printed for each of
    // them.
    UIBundle statusBundle = ApiUtility.getResourceClassBundle("NoticeSeverityStrings",getLanguage());
        	
    final WbemUser theUser = getUser();
    // Views are looked up as superuser, while theUser only decides the canEdit value put into each
    // link.
    final WbemUser superUsr = WbemUser.getUser("superuser");

    // The header has seven columns: a severity icon, the severity label, and then the five
    // categories. The Last Updated time comes from the browser's clock through the inline script,
    // not from the server.
    HTMLOutput("\n  <table border=\"0\" width=\"100%\">\n"
	       +"      <tr>\n" 
	       +"          <td align=\"center\" valign=\"top\">\n"
	       +"          <table border=\"1\" bordercolor=\"#000000\" cellspacing=\"0\" cellpadding=\"0\" width=\"80%\">\n" // This table contains heading 
	       +"          <tr>\n" 
	       +"            <td>\n" 
	       +"              <table" 
	       +" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n"
	       +"              <tr>\n" 
	       +"                  <td colspan=\"7\" bgcolor=\"#006699\" align=\"center\">\n"

	       +"                      <font face=\"Arial\" color=\"#FFFFFF\" size=\"4\">\n" 
	       +"                          Uncleared Events By Product Type \n"
	       +"                      </font><BR>\n" 
	       +"                      <font face=\"Arial\" color=\"#FFFFFF\" size=\"2\">\n" 
	       +"                          (Last Updated \n" 
	       +"                              <SCRIPT LANGUAGE=\"JavaScript\">\n" 
	       +"                                  var now = new Date(); \n" 
	       +"                                  document.write(now.toLocaleString());\n" 
	       +"                              </SCRIPT>\n" 
	       +"                           )\n" 
	       +"                      </font><br>\n"
	       +"                      <hr size=\"2\" width=\"100%\" color=\"Black\">\n"
	       +"                   </td>\n" 
	       +"              </tr>\n" 
	       +"              </table>\n" 
	       +"              <table align=\"center\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" width=\"100%\">\n"
	       +"              <tr bgcolor=\"#006699\">\n" 
	       +"                  <td>&nbsp;</td>\n"
	       +"                  <td>&nbsp;</td>\n"
	       +"                  <td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Servers</font></td>\n"
	       +"                  <td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Clusters</font></td>\n"
	       +"                  <td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Clients</font></td>\n"
	       +"                  <td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Networking</font></td>\n"
	       +"                  <td><font face=\"Arial\" color=\"#FFFFFF\" size=\"3\">Other" + "</font></td>\n"
	       +"              </tr>");
    try {

      myConnection = 
      compaq.database.DatabaseManager.theDatabase.getConnection("ui.wap.pages.eventsOverView");

      statement = myConnection.createStatement();
      // Returns one row per pair of severity and product type, with its count in column 3. Only
      // notices whose state number is at or below the MONITORED ordinal are counted.
      rSet = statement.executeQuery("select NoticeSeverity,ProductType,count(ProductType) from notices, devices "
				    +"where notices.device=devices.devicekey and state<=" 
				    + compaq.OperationalGroup.NoticeState.MONITORED.ord +" group by NoticeSeverity,ProductType");
          
      // our array will be one for each bundle item and 12 (number of product types )to store the 
      // count per product type
      int[][] arr = new int[14][12];

      // The bundle keys look like this:
      // NoticeSeverityStrings_<severity>_label

      // keysVector holds the bundle keys, keysVectorValues the severity number parsed
      // from each key and valuesVector one vector per key with the count per product type
	   java.util.Enumeration keys = statusBundle.keys();
	   java.util.Enumeration referenceKeys = statusBundle.elements();
           java.util.Vector keysVector = new java.util.Vector();
           java.util.Vector keysVectorValues = new java.util.Vector();
           java.util.Vector valuesVector = new java.util.Vector();

	   int k = 0;
	   // Each key is split on underscores and its second token is parsed as the severity number.
	   // For example, NoticeSeverityStrings_3_label gives 3. A key with no second token, or with a
	   // non-numeric one, throws, and the outer catch ends the page body with no rows.
	   while (keys.hasMoreElements()) {
              String element = (String)keys.nextElement();
              keysVector.addElement(element);
              // one slot per product type
              java.util.Vector v = new java.util.Vector(12);
              for (int i =0; i< 12 ;i++){
                v.addElement(null);
              }

              // valuesVector, keysVector and keysVectorValues stay aligned by index, one entry per
              // bundle key.
              valuesVector.addElement(v);

              java.util.StringTokenizer st = new java.util.StringTokenizer(element,"_");
              String classs = st.nextToken();
              String subClass = st.nextToken();
              Integer ints = new Integer(subClass);
              keysVectorValues.addElement(ints);
	   }

           int pos =0;
           int key  = 0;
           int type = 0;
           int count = 0;

	   // The key is rebuilt from the severity column to find the matching slot vector. For
	   // example, the row (3, 1, 7) finds NoticeSeverityStrings_3_label at position p and stores 7
	   // in slot 1 of vector p. A product type outside 0 to 11 raises
	   // ArrayIndexOutOfBoundsException, so that row is dropped.
	   while (rSet.next()){
             try {
               key = rSet.getInt(1);
               type = rSet.getInt(2);
               count = rSet.getInt(3);
             
               pos = keysVector.indexOf( "NoticeSeverityStrings_" + key  + "_label");
               // only count the event types that are shown

               if (pos >= 0) {
                 java.util.Vector v = (Vector) valuesVector.elementAt(pos);
                 v.setElementAt(new Integer(count),type);
               }
             }
             catch (ArrayIndexOutOfBoundsException ae){
             }
           }
                      
	   View theView = null;
	   // Rows alternate colour by key position, so even positions are grey and odd positions are
	   // white. Keys that are not shown still use up a position.
	   for ( int x =0; x < keysVector.size();x++) {
       String bgcolor = "#ffffff";            
		    if (x % 2 == 0) {
		     bgcolor = "#c0c0c0";// darkgrey 
		    } 

           Integer keyval = (Integer)keysVectorValues.elementAt(x);
		     
		     int value =  0;
		     if (keyval != null)  value = keyval.intValue();
		     Integer eventCount = new Integer(0);
       
		     // Only severities above 1 get a row. Keys whose number is 0 or 1 are parsed and
		     // filled but never printed.
		     if (value > 1) {

          
			    String sevString = 
			         statusBundle.getString((String)keysVector.elementAt(x));
			    
			    // The icon file is named after the severity number, so severity 3 gives
			    // /ui/img/c1/s3.gif.
			    HTMLOutput("\n<tr><td bgcolor="+bgcolor+" align=right><img src=\"/ui/img/c1/s"+value+".gif\"></td>"
                            +"\n  <td bgcolor="+bgcolor+">"+sevString+"</td>");
             
                            // This is the severity's 12-slot vector, indexed by product type,
                            // where a null slot means no matching notices.
                            java.util.Vector v = (java.util.Vector) valuesVector.elementAt(x);
			    eventCount = new Integer(0);

                            // Server
			    theView= View.hotLinkGetView(
                                     "Uncleared " + sevString+" Server Events",
                                  	  superUsr);

                            if (v != null ){

				try {
				  // The Servers column reads product type 1 only. A null slot is turned into 0
				  // just below.
				  eventCount = (Integer) v.elementAt(1);
                                  
				}  catch (Exception e) {
                                    // a missing count is skipped
				}  
                                if (eventCount == null) {
                                    eventCount = new Integer(0);
                                }
                            }

			    // Without a matching view the cell shows the bare count. Otherwise the count links
			    // to frameView with the view id, pub set to 1 for a public view, and the edit flag
			    // computed for the requesting user.
			    if (theView  == null ) {
			      HTMLOutput("\n<td bgcolor=\"" + bgcolor +"\">"
                                      +eventCount +"</td>");
			    } else {
				int pub = 0;
				if (theView.getIsPublic()) pub =1;
			      
				HTMLOutput("\n<td  bgcolor=\"" + bgcolor +"\"><A href=\"frameView?viewid=" 
					   + theView.getViewId() 
					   + "&ViewType=EventViews" 
					   + "&pub=" + pub
					   + "&canEdit=" 
					   + View.canViewBeEdited(theView,theUser) 
					   + "&topMenuIndex=1" 
					   + "\" target=\"workspace\"> <font color=\"#000000\">" 
                                           + eventCount + "</a></td>\n");
			    }  

			    theView= View.hotLinkGetView(
                                  "Uncleared " + sevString+" Cluster Events",
                                   superUsr);

                            if (v != null ){

				try {
                                  // The Clusters column reads product type 6 only.
                                  eventCount = (Integer) v.elementAt(6);
                                  
				}  catch (Exception e) {
                                    // a missing count is skipped
				}  
                                if (eventCount == null) {
                                    eventCount = new Integer(0);
                                }   
                            }
                            
			    if (theView  == null ) {
			      HTMLOutput("\n<td bgcolor=\"" + bgcolor +"\">"
                                         +eventCount +"</td>");
			    } else {
				int pub = 0;
				if (theView.getIsPublic()) pub =1;
				

				HTMLOutput("\n<td  bgcolor=\"" + bgcolor +"\"><A href=\"frameView?viewid=" 
					   + theView.getViewId() 
					   + "&ViewType=EventViews" 
					   + "&pub=" + pub
					   + "&canEdit=" 
					   + View.canViewBeEdited(theView,theUser) 
					   + "&topMenuIndex=1" 
					   + "\" target=\"workspace\"> <font color=\"#000000\">" 
					   + eventCount + "</a></td>\n");
			    }    
                               

			    // Client
                            eventCount = new Integer(0);
			    theView= View.hotLinkGetView(
                                    "Uncleared " + sevString+" Client Events",
                                     superUsr);
                            
                            
                            if (v != null ){
                              Integer i = null;	         
		
				try {
                                  // The Clients column reads product type 2 only.
                                  eventCount = (Integer) v.elementAt(2);
                                  
				}  catch (Exception e) {
                                    // a missing count is skipped
				}  
                                if (eventCount == null) {
                                    eventCount = new Integer(0);
                                }
                            }

			    if (theView  == null ) {
			      HTMLOutput("<td bgcolor=\"" + bgcolor +"\">"+eventCount +"</td>");
			    } else {

				int pub = 0;
				if (theView.getIsPublic()) pub =1;
				
				HTMLOutput("<td  bgcolor=\"" + bgcolor +"\"><A href=\"frameView?viewid=" 
					   + theView.getViewId() 
					   + "&ViewType=EventViews" 
					   + "&pub=" + pub
					   + "&canEdit=" 
					   + View.canViewBeEdited(theView,theUser) 
					   + "&topMenuIndex=1" 
					   + "\" target=\"workspace\"> <font color=\"#000000\">" 
					   + eventCount + "</a></td>\n");
			    } 
		
	                   // Networking
                           theView= View.hotLinkGetView(
                                     "Uncleared " + sevString+" Networking Events",
                                	superUsr);
                           eventCount = new Integer(0);

                           // Networking adds up product types 5, 8, 9 and 10. A null slot throws
                           // NullPointerException on intValue, and its catch simply adds nothing.
                           // For example, slots 5=2, 8=null, 9=4 and 10=null give 6.
                           if (v != null ){
			      int netSum = 0;
                              
                              // sum of product types 5, 8, 9 and 10

			      try {
				 eventCount = (Integer) v.elementAt(5);
                                 netSum  += eventCount.intValue();
                              }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
			      try {
                                 eventCount = ( Integer)  v.elementAt(8);     
                                 netSum  += eventCount.intValue();
                                   

			      }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
			      try {
                                 eventCount = ( Integer)  v.elementAt(9);     
                                 netSum  += eventCount.intValue();
                                   

			      }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
			      try {
                                 eventCount = ( Integer)  v.elementAt(10);     
                                 netSum  += eventCount.intValue();
                                   

			      }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
                            
                              // This sum replaces whatever the last slot read left in eventCount,
                              // so the cell shows the total.
                              eventCount = new Integer(netSum);
                           }
                          
			    if (theView  == null ) {
			      HTMLOutput("\n<td bgcolor=\"" + bgcolor +"\">" + eventCount +"</td>");
			    } else {

				int pub = 0;
				if (theView.getIsPublic()) pub =1;

				HTMLOutput("\n<td  bgcolor=\"" + bgcolor +"\"><A href=\"frameView?viewid=" 
					   + theView.getViewId() 
					   + "&ViewType=EventViews" 
					   + "&pub=" + pub
					   + "&canEdit=" 
					   + View.canViewBeEdited(theView,theUser) 
					   + "&topMenuIndex=1\" target=\"workspace\"><font color=\"#000000\">" 
					   + eventCount + "</a></td>\n");
			    }
                       	  	
                          
		        // Other: sum of product types 0 and 7
                           eventCount = new Integer(0);
                           theView= View.hotLinkGetView(
                                     "Uncleared " + sevString+" Other Events",
                                     superUsr);
                                	
                           // Other adds up product types 0 and 7 in the same way. For example,
                           // slot 0=null and slot 7=3 give 3. Product types 3, 4 and 11 appear in
                           // no column.
                           if (v != null ){
                              int noSum = 0;
			      Integer i = null;	         
		
			      try {
                                 eventCount = (Integer) v.elementAt(0);
                                 noSum  = eventCount.intValue();
                                   
			      }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
			      try {
                                 eventCount = ( Integer)  v.elementAt(7);     
                                 noSum += eventCount.intValue();
			      }  catch (Exception e) {
                                   // a missing count is skipped
			      }  
                              eventCount = new Integer(noSum);
			   }
 	     
			    if (theView  == null ) {
			      HTMLOutput("\n<td bgcolor=\"" + bgcolor +"\">"+eventCount +"</td>");
			    } else {

				int pub = 0;
				if (theView.getIsPublic()) pub =1;
				

				HTMLOutput("\n<td  bgcolor=\"" + bgcolor +"\"><A href=\"frameView?viewid=" 
					   + theView.getViewId() 
					   + "&ViewType=EventViews" 
					   + "&pub=" + pub
					   + "&canEdit=" 
					   + View.canViewBeEdited(theView,theUser) 
					   + "&topMenuIndex=1\" target=\"workspace\"  >"
                                           +"<font color=\"#000000\">" 
					   + eventCount + "</a></td>\n");
			    }    		    
		    }
		    
		    // The row is closed under the same value > 1 test that opened it, so rows that were
		    // never shown leave no stray tags.
		    if (value > 1) HTMLOutput("</tr>");
		    
		 
	   }

    } catch(SQLException e) {
		// Errors are only printed to standard output. Any rows already written stay on the page,
		// and the closing markup below is still added.
		System.out.println("EventOverview " + e);
		
    }  catch(Exception e) {
	System.out.println("EventOverview " +e );	 
     }
    finally
    {
        // Both closes share one try, so if closing the result set throws, the statement is not
        // closed.
        try { if (rSet     != null) rSet.close();
              if (statement!= null) statement.close();         } catch (SQLException e1) {/*ignore*/}
        // The connection release has its own try, so it still runs when closing the result set or
        // statement fails.
        try { compaq.database.DatabaseManager.theDatabase.
		  releaseConnection(myConnection);                   } catch (SQLException e1) {/*ignore*/}
    }


    // This closes the outer tables and the wapdoc element. It runs after the try block in every
    // outcome, including when the query failed.
    HTMLOutput("</table>\n  </td>\n  </tr>\n  </table>\n  \n  \n"
	       +"          </td>\n"
	       +"      </tr>\n"
	       +"  </table>\n"
	       + "  </wapdoc>");
    
  }
}
