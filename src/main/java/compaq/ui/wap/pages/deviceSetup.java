/*
 * Shows and saves one device's SNMP control string, monitor string and network timeout on a WAP
 * page that needs the OPERATOR class. processData always writes the client-side validation script
 * first, then loads the device named by the dId query value. If the request carries
 * networkTimeout, it is treated as a posted form: setTheDeviceData stores the three values and the
 * browser is sent back. Otherwise the form is drawn with the current values, escaped through
 * htmlEncode, and a hidden dId so the post returns to the same device. The theDevice field is set
 * by processData and read by setTheDeviceData, so the save must follow the lookup.
 */
package compaq.ui.wap.pages;

import compaq.Devices.Device;
import compaq.Security.UserClass;
import compaq.database.GlobalSettings;
import compaq.ui.wap.WapObject;

public class deviceSetup extends WapObject
{
	/**
    * Yes, this one requires operator permission
    */
    public UserClass getUserClass()
	{
        return UserClass.getUserClass("OPERATOR");
    }
    
    //------------------------------------------------------------------------------
    //  Variables of class.
    //------------------------------------------------------------------------------    
    Device theDevice = null;
    
    /**
     * Routine: setTheDeviceData.
     * 
     * Purpose: Saves the devices values that the user can set.
     * 
     * Passed: String -> snmpControl - The Snmp Control Community String.
     * Passed: String -> snmpMonitor - The Snmp Monitor Community String.
     * Passed: String -> timeout - The SNMP timeout.
     * 
     * Returns: boolean -> always true.
    */     
     public boolean setTheDeviceData( String snmpControl, String snmpMonitor, String timeout )      
     {
        // theDevice must already be set; processData does this before calling.
        // A timeout that is not an integer throws NumberFormatException here, before anything is
        // set on the object. The 1 to 120 range is checked only by the page script, not here.
        Integer networkTimeout = new Integer( timeout );
        theDevice.setSnmpControlCommunityString( snmpControl );
        theDevice.setSnmpMonitorCommunityString( snmpMonitor );    
        theDevice.setSnmpNetworkTimeout( networkTimeout );	
		// update is called once, after all three setters have run on theDevice.
		theDevice.update();
		return true;
      }

    /**
     * Escapes the five characters that matter in element text and in double-quoted attribute
     * values, e.g. a"b becomes a&quot;b. Null input returns null. Escaping text twice turns &amp;
     * into &amp;amp;.
     */
    private static String htmlEncode( String text )
    {
        if( text == null )
            return null;
        // Sized to the input length; the buffer grows when escapes lengthen the text.
        StringBuffer buf = new StringBuffer( text.length() );
        for( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            // Only these five characters are replaced; every other character, including non-ASCII,
            // is copied unchanged.
            switch( c )
            {
                case '&':  buf.append( "&amp;" );  break;
                case '<':  buf.append( "&lt;" );   break;
                case '>':  buf.append( "&gt;" );   break;
                case '"':  buf.append( "&quot;" ); break;
                case '\'': buf.append( "&#39;" );  break;
                default:   buf.append( c );
            }
        }
        return buf.toString();
    }
                  

	public void processData()
    {
      
      	//------------------------------------------------------------------------------
    	//  Output the JavaScript validation code.
    	//------------------------------------------------------------------------------  
    	HTMLOutput("<wapdoc>");

        // The script's validate blocks a submit when either community string is empty or contains
        // a space, or the timeout is empty or contains a space; the 1 to 120 range is checked by
        // checkNumber, and only when the timeout field changes.
        HTMLOutput("\n  <SCRIPT LANGUAGE=\"JavaScript\">\n  <!-- //\n      \n      // Validate the for empty fields and correct syntax\n      function validate( form ) \n      {\n          var rc = true;\n          \n          // Check the SNMP Control String\n          if ( form.snmpControlComString.value.length"); 
        HTMLOutput(" == 0 ) \n          {\n              alert(\"A SNMP Control String must be supplied.\" );\n              hilite( form.snmpControlComString );\n              return false;\n          }\n              \n          // Check for no spaces\n          if ( noSpaces("); 
        HTMLOutput(" form.snmpControlComString.value  ) == false ) \n          {\n              alert(\"Invalid SNMP Control String.  Spaces are not allowed.\");\n              hilite( form.snmpControlComString );\n              return false;\n          }\n      \n          //");
        HTMLOutput(" Check the SNMP Monitor String\n          if ( form.snmpMonitorComString.value.length == 0 ) \n          {\n              alert(\"A SNMP Community String must be supplied.\" );\n              hilite( form.snmpMonitorComString );\n              return false;\n");
       	HTMLOutput("          }\n              \n          // Check for no spaces\n          if ( noSpaces( form.snmpMonitorComString.value  ) == false ) \n          {\n              alert(\"Invalid SNMP Community String.  Spaces are not allowed.\");\n              hilite( form.snmpMonitorComString"); 
        HTMLOutput(" );\n              return false;\n          }\n          \n          // Check for a valid Network Value\n          if ( form.networkTimeout.value.length == 0 || noSpaces(  form.networkTimeout.value ) == false ) \n          {\n              alert( \"Invalid");
        HTMLOutput(" Network Timeout field.\" );\n              hilite( form.networkTimeout );\n              return false;\n          } \n          \n           // Check for a valid Network Value\n          if ( form.networkTimeout.value.length == 0 || noSpaces(  form.networkTimeout.value"); 
        HTMLOutput(" ) == false ) \n          {\n              alert( \"Invalid Network Timeout field.\" );\n              hilite( form.networkTimeout );\n              return false;\n          } \n     \n          return true;\n      }\n  \n      // Test for spaces in the string");
        HTMLOutput("  \n      function  noSpaces( str )\n      {\n          for ( var i =0; i < str.length; i++ )\n          {\n              if ( str.charAt(i) == ' ' ) return false;\n          }\n          return true;  // There are no spaces\n      }\n          \n      // Check");
        HTMLOutput(" for valid numbers\n      // firs param is default, num is the field\n      function checkNumber( oldNum, num )\n      {\n          if ( isNaN(num.value) ) \n          {\n              alert( \"Number required.\" );\n              hilite( num );\n         "); 
        HTMLOutput("     return false;\n          }\n          else \n          {\n              var x = parseInt( num.value );\n              if ( x < 1 || x > 120 ) \n              {\n                  alert( \"The value must be between 1 and 120.\" );\n                  num.value"); 
        HTMLOutput(" = parseInt( oldNum );\n                  hilite( num );\n                  return false;\n              }\n              else\n              {\n                  num.value = parseInt( num.value );\n                  return true; \n              }\n       "); 
        HTMLOutput("   }\n      }\n      \n      function returnToPreviousPage( count )\n      {\n          history.go(count);\n      }\n      \n      function hilite( editWindow )\n      {\n          editWindow.focus();\n          editWindow.select();\n          return true;\n"); 
        HTMLOutput("      }       \n  // -->\n  </SCRIPT>\n");
        
		
		// entryCheck decides which buttons are drawn at the end of the form; it plays no part in
		// saving.
		String entryCheck = getQueryString( "entryCheck" );
		String deviceId = getQueryString( "dId" );
		
		// With no dId, or no device for it, the method returns after the script and writes no
		// form.
		if( deviceId == null )
			return;
						
		// A dId that is not an integer throws NumberFormatException here, out of processData.
		theDevice = Device.getDeviceById( new Integer ( deviceId ));
		
		if( theDevice == null )
			return;		
                   
        // A deleted device gets the removal page in place of the form and is neither shown nor
        // saved.
        if( theDevice.isDeviceDeleted() )
        {
            include( null, "pageDeviceRemoved" );      
            return;
        }

		//------------------------------------------------------------------------------
		//  Save the data.  IF the network value is supplied, the the 
		// form was submitted.
		//------------------------------------------------------------------------------
		if( getQueryString( "networkTimeout" ) != null )
		{
			// Only the presence of networkTimeout marks a submission; the two strings are passed
			// as received, so a missing one reaches the setter as null.
			setTheDeviceData( getQueryString( "snmpControlComString" ), getQueryString( "snmpMonitorComString" ), getQueryString( "networkTimeout" ));                                                  

            // Moves the browser back two history entries, past the post response and the form
            // page, to the page that opened the form.
            HTMLOutput( "<script>history.go(-2)</script>" );
			return; 
		}
				
        // These are the stored values, shown when the form is drawn, not values from the request.
        String snmpControlString = theDevice.getSnmpControlCommunityString();
        String snmpMonitorString = theDevice.getSnmpMonitorCommunityString();
        // The timeout is turned into text by concatenation, so it prints as the number the getter
        // returns.
        String timeOut = new String("" + theDevice.getSnmpNetworkTimeout() );  
                
        //------------------------------------------------------------------------------
		//  Output the device name, then make some space.
		//------------------------------------------------------------------------------
        HTMLOutput("\n  <BR>\n      <TABLE width=\"100%\" border=0>\n          <TR> <!--Control Snmp Community String-->\n              <TD ALIGN=center  WIDTH=\"90%\" NOWRAP><B>Device:"); 
        // The name is escaped because it is written as element text.
        HTMLOutput( htmlEncode( theDevice.getDeviceName() ) );
        HTMLOutput("</B></TD>\n              <TD ALIGN=center  WIDTH=\"10%\" NOWRAP>&nbsp</TD>\n          </TR>\n      </TABLE>\n  \n  <BR><BR>\n  \n  <FORM METHOD=post  ACTION=\"deviceSetup\"  onSubmit=\" return validate( this )\">\n      <TABLE width=\"100%\" border=0>\n   ");
        
        //------------------------------------------------------------------------------
		//  Output the 3 table rows with devices parameters to change.
		//------------------------------------------------------------------------------
        HTMLOutput("       <TR> <!--Control Snmp Community String-->\n              <TD ALIGN=right  WIDTH=\"50%\" NOWRAP><B>SNMP Control Community String: &nbsp;</B></TD>"); 
        HTMLOutput("<TD  WIDTH=\"50%\"><INPUT TYPE=text NAME=\"snmpControlComString\"   VALUE=\""); 
        // Escaped because the value sits inside a double-quoted VALUE attribute; a stored a"b
        // prints as a&quot;b.
        HTMLOutput( htmlEncode( snmpControlString ) ); 
        HTMLOutput("\" SIZE=\"20\" onFocus=\"hilite( this.form.snmpControlComString )\"  ></TD>\n          </TR>\n          <TR> <!--Monitor Snmp Community String-->\n              <TD ALIGN=right  WIDTH=\"50%\" NOWRAP><B>SNMP Monitor Community String: &nbsp;</B></TD>"); 
        HTMLOutput("<TD  WIDTH=\"50%\"><INPUT TYPE=text NAME=\"snmpMonitorComString\"   VALUE=\""); 
        HTMLOutput( htmlEncode( snmpMonitorString ) ); 
        HTMLOutput("\" SIZE=\"20\" onFocus=\"hilite( this.form.snmpMonitorComString )\"  ></TD>\n          </TR>\n          <TR><!--Default Timeout-->\n              <TD ALIGN=right  WIDTH=\"50%\" NOWRAP><B>Network Timeout (seconds):  &nbsp;</B></TD>");                   
        HTMLOutput("<TD  WIDTH=\"50%\"><INPUT TYPE=text NAME=\"networkTimeout\" VALUE= \""); 
        HTMLOutput( timeOut );
        HTMLOutput( "\" SIZE=\"20\"  onFocus=\"hilite(this.form.networkTimeout)\"" );                             
        HTMLOutput( "onChange=\"checkNumber(" );
        // checkNumber resets an out-of-range entry to this global default, not to the device's
        // value; with no NetworkTimeout setting, typing 200 turns the field into 5.
        HTMLOutput( GlobalSettings.getProperty( "NetworkTimeout", "5" ));
        HTMLOutput( ", this.form.networkTimeout )\">" );                 
        HTMLOutput( "<INPUT TYPE=hidden NAME=\"dId\" VALUE=\"" );                 
        // The hidden dId is posted with the form, so the save request looks up the same device
        // again.
        HTMLOutput( htmlEncode( deviceId ) );                 
        HTMLOutput( "\"></TD>\n          </TR>\n          <TR><!-Submit Button-->" );
        
        //------------------------------------------------------------------------------
		//  If the entry check is not valued, output the submit, reset, but do not
        //	if it exists.
	 	//------------------------------------------------------------------------------
        
        if( entryCheck == null )
        {
        	// On a first display the form gets entryCheck=1 plus Submit, Reset and Return; the
        	// post that follows still saves, because networkTimeout is checked before this point.
        	entryCheck = new String( "1" );
        	
        	HTMLOutput("<INPUT TYPE=hidden NAME=\"entryCheck\" VALUE=\"" );
            HTMLOutput( entryCheck + "\"></TD>" );

            HTMLOutput("<TD ALIGN=right WIDTH=\"50%\"><BR><INPUT TYPE=submit VALUE=\"Submit\" ></TD>");
    	    HTMLOutput("<TD WIDTH=\"50%\"><BR><INPUT TYPE=reset NAME=\"reset\" VALUE=\"Reset\">&nbsp;<INPUT TYPE=button NAME=\"cancel\" VALUE=\"Return\" onClick=\"returnToPreviousPage(-1)\" ></TD>");                      
        }
        else
        {
        	// When entryCheck is already in the request, only the Return button is drawn, and it
        	// goes back one page.
        	HTMLOutput("<TD WIDTH=\"50%\"></TD><TD ALIGN=left WIDTH=\"50%\"><BR><BR><INPUT TYPE=button NAME=\"cancel\" VALUE=\"Return\" onClick=\"returnToPreviousPage(-1)\" ></TD>");
        }	
               
        // The form and table are closed here on the display path; the early returns above do not
        // reach this line.
        HTMLOutput("</TR>\n      </TABLE>\n  </FORM>\n  <HR>\n  \n  </wapdoc>");
      
    }
}
