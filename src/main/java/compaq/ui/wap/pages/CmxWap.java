/*
 * Builds a wapdoc page describing one event notice, whose page data is a CmxDisplayObject; the
 * received time, source, severity, text and device are written into two tables and a paragraph.
 * processData drives the layout and calls the Display methods in a fixed order. DisplayCmxReceived
 * loads the CDO and nObject fields through GetDataObjects, and the later methods read those
 * fields, so it has to run first. Source, text and device pass through escapeHtml before output.
 */
package compaq.ui.wap.pages;

import compaq.OperationalGroup.NoticeObject;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.Security.UserClass;
import compaq.clustermonitor.mam.cmxmanager.automation.CmxDisplayObject;
import compaq.ui.wap.WapObject;

public class CmxWap extends WapObject
{

	int iFlag1;			// Flag
	int icmxNoticeID;   // Get the NoticeID
	
	String scmxDescription;	// Cmx Description
	String scmxReceived;	// Cmx Received
	String scmxSource;		// Cmx Source
	String scmxDevice;		// Cmx Device

	NoticeObject nObject;	// NoticeObject
	
	CmxDisplayObject CDO;	// CmxDisplayObject

  public UserClass getUserClass()
  { 
      return UserClass.getUserClass("USER"); 
  }

  // This is a function that gets the data object and the notice object
  // Put each into its particular place
  void GetDataObjects()
 {
	// The cast assumes getData() holds a CmxDisplayObject; its notice object is taken once and
	// kept in nObject for DisplayCmxSeverity.
	CDO = (CmxDisplayObject) getData();	// Get CmxDisplayObject
	nObject = CDO.getNoticeObject();	//Get the notice objec from it
 }

//=========================================================================
// Function				Description		
//	       DisplayCmxReceived			Display Cmx Received			
//	       DisplayCmxSource				Display Cmx Source			
//	       DisplayCmxSeverity				Display Cmx Severity			
//	       DisplayCmxNoticeId				Display Cmx Notice Id			
//	       DisplayCmxDescription			Display Cmx Device			
//	       DisplayCmxText				Display Cmx Text			
//=========================================================================
  void DisplayCmxReceived()
   {
	// Loading the data objects here is what sets CDO and nObject for every Display method called
	// after this one.
	this.GetDataObjects();		// Get Data Objects
    scmxReceived = CDO.getCmxReceived();
    HTMLOutput( scmxReceived );  
   }

  void DisplayCmxSource()
   {
    scmxSource = CDO.getCmxSource();
    HTMLOutput( escapeHtml( scmxSource ) );  
   }

  void DisplayCmxSeverity()
   {
    // Severity comes from the notice object rather than the display object, so it depends on
    // nObject having been set.
    NoticeSeverity nsObject = nObject.getSeverity();
    String sSeverity = nsObject.toString();
    if (sSeverity == null)
      sSeverity = "Unknown";
    HTMLOutput( sSeverity );  
   }

  void DisplayCmxNoticeId()
   {
    icmxNoticeID = CDO.getCmxNoticeId();
    // Writes the id as plain decimal text, so 42 is written as 42.
    HTMLOutput( String.valueOf("").concat(String.valueOf(icmxNoticeID)) );  
   }

  void DisplayCmxDescription()
  {
    scmxDevice = CDO.getCmxDevice();
    scmxDescription = CDO.getCmxDescription();
    HTMLOutput( "<tr>" );
    HTMLOutput( "<td width=\"50%\">Device Name </td>" );
    // The value cell holds the escaped device name; the row is appended inside the details table
    // that processData opens and closes.
    HTMLOutput( String.valueOf(String.valueOf("<td width=\"50%\">").concat(String.valueOf(escapeHtml(scmxDevice)))).concat(String.valueOf(" </td>")) );
    HTMLOutput( "</tr>" );
  }

  void DisplayCmxText()
  {
   scmxDescription = CDO.getCmxText();
   HTMLOutput( escapeHtml( scmxDescription ) );  
  }

  /**
   * Same five-character entity replacement as the other pages: &, <, >, double quote and single
   * quote become entities, and null comes back as null.
   */
  private static String escapeHtml( String s )
  {
   if (s == null)
     return s;
   StringBuffer sb = new StringBuffer( s.length() );
   for (int i = 0; i < s.length(); i++)
   {
     char c = s.charAt( i );
     switch (c)
     {
       case '<': sb.append( "&lt;" ); break;
       case '>': sb.append( "&gt;" ); break;
       case '&': sb.append( "&amp;" ); break;
       case '"': sb.append( "&quot;" ); break;
       case '\'': sb.append( "&#39;" ); break;
       default: sb.append( c );
     }
   }
   return sb.toString();
  }


  //==========================================================================
  // Function	processData			
  //==========================================================================
  // Writes the event page: identification, description and details
  //==========================================================================
  public void processData()
  {
     HTMLOutput( "<wapdoc>\n" );

     HTMLOutput( "\n" );
     // The emitted script defines returnToPreviousPage, which hands its argument to history.go, so
     // -1 steps back one history entry.
     HTMLOutput( "  <script language=\"JavaScript\">\n" );
     HTMLOutput( "  <!-- //\n" );
     HTMLOutput( "  \tfunction returnToPreviousPage( page )\n" );
     HTMLOutput( "  \t{\n" );
     HTMLOutput( "  \t\thistory.go( page );\n" );
     HTMLOutput( "  \t}\n" );
     HTMLOutput( "  // -->\n" );
     HTMLOutput( "  </script>\n" );

     HTMLOutput( "\n" );
     HTMLOutput( "  <p><big><big>Event Identification:</big></big></p>" );
    
     HTMLOutput( "<table border=\"1\" width=\"100%\">" );
	 // Get when the notice arrived
     HTMLOutput( "<tr><td width=\"20%\"><big>Received:</big></td>" );
     HTMLOutput( "<td width=\"80%\"><big>" );
     // This row must be written before Source and Severity because DisplayCmxReceived is the call
     // that loads the data objects.
     DisplayCmxReceived();
     HTMLOutput( "</big></td></tr>" );
	 // Get the Source
     HTMLOutput( "<tr><td width=\"20%\"><big>Source:</big></td>" );
     HTMLOutput( "<td width=\"80%\"><big>" );
     DisplayCmxSource();
     HTMLOutput( "</big></td></tr>" );
	 // Get the Severity
     HTMLOutput( "<tr><td width=\"20%\"><big>Severity:</big></td>" );
     HTMLOutput( "<td width=\"80%\"><big>" );
     DisplayCmxSeverity();
     HTMLOutput( "</big></td></tr></table>" );

     HTMLOutput( "<p><big><big>Event Description:</big></big></p>\n  <p>" );
     DisplayCmxText();
     HTMLOutput( "</p>" );

     HTMLOutput( "<p><big><big>Event Details:</big></big></p>\n  <table border=\"1\" width=\"100%\">\n  <tr><td width=\"50%\"><b>Description:</b></td>" );
     HTMLOutput( "<td width=\"50%\"><b>Value:</b></td></tr>" );

    
     DisplayCmxDescription();
     
    HTMLOutput( "</table>\n  </wapdoc>" );
  }
     
}
