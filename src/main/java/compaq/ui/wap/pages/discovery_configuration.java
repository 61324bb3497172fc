/*
 * Renders and saves the network discovery settings page as a wapdoc of HTML, and only users of the
 * administrator class may use it. processData writes default values, then takes one of three
 * paths. A start-now request fires a discovery event and redirects. A posted form is read into
 * fields and checked by doErrorChecking, which saves to GlobalSettings only when no error flag is
 * set. Any other request loads stored values through getString. Afterwards processData writes out
 * the form. Every stage shares the instance fields, and the error flags set during validation
 * decide which red messages the rendering step shows.
 */
package compaq.ui.wap.pages;

import compaq.Automation.InterconnectEngine;
import compaq.Discovery.BeginDiscoveryEvent;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Discovery.IpDefaultRange;
import compaq.Security.UserClass;
import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.database.GlobalSettings;
import compaq.ui.wap.WapObject;

import java.util.StringTokenizer;

/**
 * Holds both the form's values and the validation flags as instance state, so processData has to
 * fill the values before doErrorChecking reads them. In the shown code, nothing ever sets an error
 * flag back to false once it has been set.
 */
public class discovery_configuration extends compaq.ui.wap.WapObject {


    /**
     * Restricts the page to the administrator class. The same value is passed to every section
     * header include.
     */
    public UserClass getUserClass()
    {
        return( UserClass.getUserClass( "ADMINISTRATOR" ) );
    }



    // Error checking variables
    boolean frequencyError = false;
    /**
     * This text is shown in red above the Days, Hours and Minutes inputs whenever frequencyError
     * is set.
     */
    String  frequencyErrorMsg = "";
    /**
     * Master failure flag, set by every validation branch. When it is set, doErrorChecking saves
     * nothing and the page shows the errorMsg banner at the top.
     */
    boolean errorCode = false;
    /**
     * This flag is also set when DMI, WBEM or HTTP auto-discovery is chosen without IP, not only
     * when neither IP nor IPX is chosen.
     */
    boolean protocolError = false; // IP v IPX selections
    /**
     * Shared by all four retry and timeout checks, so errorMsg2 ends up holding only the message
     * from the last check that failed.
     */
    boolean errorCode2 = false;
    /**
     * Set by errorCheckRange when num is 1, meaning the inclusion list.
     */
    boolean errorCode3 = false;
    /**
     * Set by errorCheckRange for any other num, which here means the exclusion list.
     */
    boolean errorCode4 = false;
    /**
     * Generic banner shown at the top of the page whenever errorCode is set, whichever check
     * failed.
     */
    String  errorMsg = "ERROR: CHECK YOUR INPUT VALUES!!!";
    String  protocolErrorMsg = "";
    String  errorMsg2 = "";
    String  errorMsg3 = "";
    String  errorMsg4 = "";

    // Fields
    IpDefaultRange defaultRangeObj;  // used to get default range of IP addresses
    /**
     * Raw frequency text, either as submitted or as loaded from settings. A null value means the
     * request did not include the field, and doErrorChecking treats that differently from an empty
     * string.
     */
    String daysStr;
    String hoursStr;
    String minutesStr;
    /**
     * Retry and timeout values are kept as text. They are parsed only to validate them and are
     * then saved exactly as entered.
     */
    String snmpRetries;
    String snmpTimeout;
    String ipPingRetries;
    String ipPingTimeout;
    /**
     * Holds ranges one per line in the form start-end. Carriage returns are stripped on input, and
     * spaces are removed before validation.
     */
    String inclusionStr;
    String exclusionStr;
    /**
     * Suffix added to the DISCOVERY FREQUENCY label. It is set when the redirect after a manual
     * start comes back with dsStarted.
     */
    String dsStarted = "";

    /**
     * Total interval in minutes as a decimal string. It is assigned only when the frequency passes
     * validation, and it is what gets compared with and saved as discovery_frequency.
     */
    String discoveryFrequencyStr;
    /**
     * Each checkbox state holds either "checked" or "NOT". The literal "checked" is written
     * straight into the input tag when the page is rendered.
     */
    String discoveryCheckBoxStr = "NOT";
    String discoveryRunNowStr = "NOT";
    String ipCheckboxString = "NOT";
    String ipxCheckboxString = "NOT";
    String httpADCheckboxString = "NOT";
    String wbemCheckboxString = "NOT";
    String dmiCheckboxString = "NOT";
    String snmpCheckboxString = "NOT";

    /**
     * Value of the firstRun query parameter. It is read only when no form was posted, and a
     * non-null value makes checkFirstRun mark the page as configured.
     */
    String firstRun;

    /**
     * Parsed frequency parts. They start at 0, so a field that was not submitted adds nothing to
     * the total interval.
     */
    int days;
    int hours;
    int minutes;
    int totalSeconds;
    /**
     * The interval in minutes, not seconds. It is both saved and passed to DiscoveryStatusDisplay.
     */
    int timeInterval;

	// check for first run and indicate first run is finished if necessary
    public void checkFirstRun()
    {
      // Acts only when the firstRun parameter was present. The utility records this page as
      // configured and is closed straight after that single call.
      if( firstRun != null )
      { FirstRunUtility fr = new FirstRunUtility();
        fr.setWapletAsConfigured( this );
        fr.close();
      }
    }

    // Tries to get the key from the database.  If it does not exist,
    // it uses the default value supplied by the WAPlet.  If the default
    // value is missing (null or empty string), it uses the global default
    // for this particular field.
    public String getString( String key, String def )
    {
        // Falls back in three tiers: the stored value, then the caller's default, then the stored
        // key+"_default". An empty string counts as missing at every tier. For example, a stored
        // "5" is returned as is. When nothing is stored and def is null, the value comes from
        // key+"_default".
        boolean useDefaultValueFlag = true;
        boolean useGlobalDefaultFlag = true;
        String reply;
        // The def passed here is returned by the lookup when the key is absent. The checks below
        // decide again whether that result is usable.
        reply = compaq.database.GlobalSettings.getProperty( key, def );

        if( reply != null && reply.length() != 0 )
        {
            useDefaultValueFlag = false;
            useGlobalDefaultFlag = false;
        }

        // Reached only when the lookup came back null or empty. A non-empty def then wins over the
        // global default.
        if( useDefaultValueFlag && def != null && def.length() != 0 )
        {
            useGlobalDefaultFlag = false;
            reply = def;
        }

        // Copies the global default into the key itself, so the next lookup finds a stored value
        // and takes the first tier.
        if( useGlobalDefaultFlag )
        {
            // use the global default
            reply = compaq.database.GlobalSettings.getProperty( key + "_default", null );
            compaq.database.GlobalSettings.setProperty( key, reply );
        }

        return( reply );
    }
    
	/**
	 * Removes every '\r', which turns CRLF textarea lines into plain '\n'-separated lines that
	 * errorCheckRange splits on. The input must not be null, because s.length() would throw
	 * NullPointerException.
	 */
	public String stripCarReturn(String s) {
		StringBuffer endString = new StringBuffer();
		int size = s.length();
		char c;

		for (int i = 0; i < size; i++) {
			c = s.charAt(i);
			if (c != '\r')
				endString.append(c);
		}

		return endString.toString();
	}

    // escapes HTML special characters so submitted values are echoed back as text
    private String escapeHtml( String s ) {
        // A null input is returned unchanged. Otherwise the string is rebuilt one character at a
        // time.
        if (s == null)
            return s;
        // A single pass means the '&' inside each added entity is never escaped again. For
        // example, a<b&c becomes a&lt;b&amp;c. Only these four characters change, and the results
        // are written into double-quoted attributes and textarea bodies.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&')
                buf.append("&amp;");
            else if (c == '<')
                buf.append("&lt;");
            else if (c == '>')
                buf.append("&gt;");
            else if (c == '"')
                buf.append("&quot;");
            else
                buf.append(c);
        }
        return buf.toString();
    }

    // Validates the numeric data in the discovery frequency field
    public int validateFrequencyData(String numStr)
    {
        // Returns the parsed value, or -1 after setting errorCode, frequencyError and the message.
        // For example, "12" returns 12, "" returns 0, "-3" returns -1 with an error, and "1.5"
        // fails to parse and also returns -1.
        boolean     bErrorFlag = false;
        Integer     wrkInt;
        int         nWrk = 0;

        // A blank field means zero, so a user can leave Hours or Minutes empty and still give a
        // valid interval.
        if (numStr.length() == 0)
        	numStr = new String("0");

        try
        {
            // The Integer constructor parses the decimal text. Non-numeric input and values
            // outside the int range both throw NumberFormatException.
            wrkInt = new Integer( numStr );
            nWrk = wrkInt.intValue();
            if ( nWrk < 0 )
                bErrorFlag = true;
        }
        catch ( NumberFormatException e )
        {
            bErrorFlag = true;
        }

        if ( bErrorFlag )
        {
            // Callers test frequencyError before parsing the next field, so the first bad field
            // stops any further frequency parsing.
            errorCode = true;
            frequencyError = true;
            frequencyErrorMsg = "Use only positive whole numbers in the frequency fields.";
            return ( -1 );
        }

        return( nWrk );
    }

    /**
     * Checks newline-separated ranges of the form a.b.c.d-e.f.g.h. Each line needs exactly two
     * parts separated by '-', each part needs exactly four integers separated by '.', and no
     * integer may exceed 255. The start address must not be greater than the end. Checking stops
     * at the first line that has an error. An empty string has no lines and passes.
     */
    public void errorCheckRange(String s, int num) {

        int      i;
        StringTokenizer ranges = new StringTokenizer( s, "\n", false );
        // The number of lines bounds the outer loop. The counter i moves on once per line, at the
        // end of each pass.
        int numRange = ranges.countTokens();

        boolean done = false;
        i = 0;
        int smallCounter = 0;
        boolean error = false;
        int[] val1 = new int[4];
        int[] val2 = new int[4];

        Integer intTester;
        boolean individualNumberOk = true;
        boolean individualNumberCheckDone;
        int individualNumberCounter;

        while (( !done ) && (!error)) {
            if ( i >= numRange )
                done = true;
            else {
                String oneRange = ranges.nextToken();
                boolean mediumDone = false;
                StringTokenizer mediumThings = new StringTokenizer(oneRange,"-",false);
                if (mediumThings.countTokens() != 2) {
                    mediumDone = true;
                    error = true;
                }
                int mediumCounter = 0;
                // The first pass parses the start address and the second parses the end address.
                // mediumCounter selects which array receives the octets.
                while (!mediumDone) {
                    if (mediumCounter >= 2)
                        mediumDone = true;
                    else {

                        StringTokenizer smallThings = new StringTokenizer(mediumThings.nextToken(),".",false);
                        int smallSize;
                        smallSize = smallThings.countTokens();
                        // Addresses such as 10.0.1 or 10.0.0.1.5 are rejected here because they do
                        // not split into four parts.
                        if (smallSize != 4) {
                            boolean smallDone = true;
                            error = true;
                        }
                        smallCounter = 0;
                        // When the part count is wrong, this starts true, so the octet-parsing
                        // loop below is skipped entirely.
                        boolean smallDone = (smallSize != 4);
                        while (! smallDone) {
                            if (smallCounter >= smallSize)
                                smallDone = true;
                            else {
                                try {
                                    intTester = new Integer(smallThings.nextToken());
                                    // A value over 255 marks an error, but the remaining octets of
                                    // this address are still parsed and stored.
                                    if (intTester.intValue() > 255)
                                        error = true;
                                    // The octets of the start address go into val1 and those of
                                    // the end address into val2, indexed by their position in the
                                    // address.
                                    if (mediumCounter == 0)
                                        val1[smallCounter] = intTester.intValue();
                                    else
                                        val2[smallCounter] = intTester.intValue();
                                    ++smallCounter;
                                }
                                catch (NumberFormatException c) {
                                    // A non-numeric octet, for example 10.0.x.1, ends parsing of
                                    // this address and marks the range as bad.
                                    error = true;
                                    smallDone = true;
                                }
                            } // end else
                        } // end while

                        ++mediumCounter;

                    } // end else
                } // end while

                // now we want to see if those ranges work

                individualNumberCheckDone = false;
                individualNumberOk = true;
                individualNumberCounter = 0;
                while (! individualNumberCheckDone) {
                    if (individualNumberCounter >= 4)
                        individualNumberCheckDone = true;
                    else {
                        // A smaller start octet settles that the range is in order, so the later
                        // octets are not compared.
                        if (val1[individualNumberCounter] < val2[individualNumberCounter])
                            individualNumberCheckDone = true;
                        else if (val1[individualNumberCounter] > val2[individualNumberCounter]) {
                            individualNumberCheckDone = true;
                            error = true;
                            individualNumberOk = false;
                        }
                        ++individualNumberCounter;
                    } // end else
                } // end while
            } // end else

            // Advances to the next line. The loop ends when the lines run out or any error has
            // been set.
            ++i;
        } // end while

        // now, we check for 255's

        if (!error) {
            // Tests the octets still held in val1 and val2, which belong to the last range that
            // was parsed.
            for (i = 0; i < 4;++i) {
                if ((val1[i] > 255) || (val2[i] > 255)) {
                    error = true;
                    break;
                }
            }
        }

        if ( error ) {
            // A num of 1 reports against the inclusion list. Any other value reports against the
            // exclusion list.
            if (num == 1) {
                errorCode = true;
                errorCode3 = true;
                errorMsg3 = "An inclusion range is incorrectly entered";
            }
            else {
                errorCode = true;
                errorCode4 = true;
                errorMsg4 = "An exclusion range is incorrectly entered";
            }
        }

    } // end Method


    // this is used to strip spaces from a string
    private String stripSpaces( String str ) {
        if (str.trim().length() == 0)
            return "";

        StringTokenizer stk = new StringTokenizer( str.trim()," " );
        StringBuffer buf = new StringBuffer();
        if (stk.countTokens() == 0)
            return stk.toString();

        while ( stk.hasMoreTokens() )
            buf.append(stk.nextToken());

        return buf.toString();
    }

    /**
     * Validates the posted values in a fixed order: frequency, protocol choices, retries and
     * timeouts, then IP ranges. Each failure sets its own flag and message as well as errorCode.
     * Settings are written only if every check passed. inclusionStr and exclusionStr must be
     * non-null, because their lengths are read.
     */
    public void doErrorChecking() {

        //
        // Check to see if any discovery frequency data has been entered
        //
        if (((daysStr == null) && (hoursStr == null) && (minutesStr == null)))
        {
            errorCode = true;
            frequencyError = true;
            frequencyErrorMsg = "Enter a time interval for the Discovery Frequency.";
         }

        // This check is skipped only when all three fields are absent. Fields submitted blank
        // arrive as "" and are checked below.
        if (!frequencyError) {

            if ( daysStr != null )
                 days = validateFrequencyData ( daysStr );

            if ( ( hoursStr != null ) && !frequencyError )
                 hours = validateFrequencyData ( hoursStr );

            if ( ( minutesStr != null ) && !frequencyError )
                 minutes = validateFrequencyData ( minutesStr );

            if ( !frequencyError )
            {
                // Converts the parts to minutes. For example, days 1, hours 2 and minutes 30 give
                // 1440+120+30 = 1590, which is saved as "1590".
                timeInterval = days * 24 * 60;
                timeInterval += hours * 60;
                timeInterval += minutes;
                // Adds the parts again as long so that a result larger than int can be detected.
                // For example, 1500000 days is 2160000000 minutes, which exceeds 2147483647 and is
                // rejected.
                if ( (long) days * 24 * 60 + (long) hours * 60 + minutes > Integer.MAX_VALUE )
                {
                    errorCode = true;
                    frequencyError = true;
                    frequencyErrorMsg = "The Discovery Frequency interval is too large.";
                } else if ( timeInterval == 0 )
                {
                    errorCode = true;
                    frequencyError = true;
                    frequencyErrorMsg = "Enter a non zero interval for the Discovery Frequency.";
                } else {
                    // Only a valid, nonzero interval that fits in an int reaches this point and
                    // sets the frequency string that is later saved.
                    discoveryFrequencyStr = Integer.toString( timeInterval , 10 );
                }
              } // end if not frequencyError
          } // end if not frequencyError

        // check protocol entries
        // make sure that either IP or IPX is checked, and that
        // if DMI, HTTP auto-discovery or WBEM is selected then IP is checked
        if ( !ipxCheckboxString.equals("checked") && !ipCheckboxString.equals("checked")) {
            // both IP and IPX are unselected (checkbox is "NOT")
            errorCode = true;
            // At least one transport has to be selected. The client script checkIpxState enforces
            // the same pairing in the browser.
            protocolError = true;
            protocolErrorMsg = "Must select at least IP or IPX.";
        }

        // The IP-only rule is checked only when the first rule passed. For example, IPX checked
        // with IP unchecked and DMI checked gives "Must also select IP". SNMP alone with IPX is
        // accepted.
        if (!protocolError) {
            if ( !ipCheckboxString.equals("checked")) {
                if ( dmiCheckboxString.equals("checked") ||
                     httpADCheckboxString.equals("checked") ||
                     wbemCheckboxString.equals("checked") ) {
                    errorCode = true;
                    protocolError = true;
                    protocolErrorMsg = "Must also select IP.";
                } // end if one of them is checked
            } // end if ip is not checked
        } // end if protocol error is false

        // Check protocol retries/timeouts for correct format

        try
        {
            // Retries may be 0 or more. A null value also reaches the catch block, because the
            // Integer constructor throws NumberFormatException for null.
            Integer intValue = new Integer( ipPingRetries );
            if ( intValue.intValue() < 0 )
            {
                errorCode = true;
                errorCode2 = true;
                errorMsg2 = "Invalid entry for: 'IP Protocol Retries' (Value must be an integer >= 0) " + "Please enter new value";
            }
        }
        catch ( NumberFormatException c )
        {
            errorCode = true;
            errorCode2 = true;
            errorMsg2 = "Invalid entry for: 'IP Protocol Retries' - " + "Please enter new value";
         }

         // Timeouts must be above zero, so "0" is rejected even though retries accept it.
         try
         {
             Integer intValue = new Integer( ipPingTimeout );
             if ( intValue.intValue() <= 0 )
             {
                 errorCode = true;
                 errorCode2 = true;
                 errorMsg2 = "Invalid entry for: 'IP Protocol Timeout' (Value must be an integer >= 0) " + "Please enter new value";
             }
         }
         catch ( NumberFormatException c )
         {
             errorCode = true;
             errorCode2 = true;
             errorMsg2 = "Invalid entry for: 'IP Protocol Timeout' - " + "Please enter new value";
         }

         // The SNMP checks come after the IP checks, so a failure here replaces any IP message
         // already held in errorMsg2.
         try
         {
             Integer intValue = new Integer( snmpRetries );
             if ( intValue.intValue() < 0 )
             {
                 errorCode = true;
                 errorCode2 = true;
                 errorMsg2 = "Invalid entry for: 'SNMP Protocol Retries' (Value must be an integer >= 0) " + "Please enter new value";
             }
         }
         catch ( NumberFormatException c )
         {
             errorCode = true;
             errorCode2 = true;
             errorMsg2 = "Invalid entry for: 'SNMP Protocol Retries' - " + "Please enter new value";
         }

         try
         {
             Integer intValue = new Integer( snmpTimeout );
             if ( intValue.intValue() <= 0 )
             {
                 errorCode = true;
                 errorCode2 = true;
                 errorMsg2 = "Invalid entry for: 'SNMP Protocol Timeout' (Value must be an integer >= 0) " + "Please enter new value";
             }
         }
         catch ( NumberFormatException c )
         {
             errorCode = true;
             errorCode2 = true;
             errorMsg2 = "Invalid entry for: 'SNMP Protocol Timeout' - " + "Please enter new value";
         }

         // Get the IP ranges and check for correct format

         if ( inclusionStr.length() > 0 )
             inclusionStr = stripSpaces( inclusionStr );

         // Spaces are removed before validation, and the compacted text is what gets saved and
         // shown again on the page.
         if ( exclusionStr.length() > 0 )
             exclusionStr = stripSpaces( exclusionStr );

         // Both lists are always checked, so the inclusion message and the exclusion message can
         // both appear at once. The ranges are checked whether or not IP is selected.
         errorCheckRange( inclusionStr, 1 );
         errorCheckRange( exclusionStr, 2 );

         // Check all of the errorCodes from above
         // and the user clicked on "Apply Changes"

         if (!errorCode) {
            //
            // if the frequency differs from what is saved or the discovery
            // has just been enabled, update the discovery status display interval
            //
            boolean updateDiscoveryDisplay = false;
            // Saves the frequency parts exactly as typed, so the form shows them again the same
            // way the next time the page is loaded.
            GlobalSettings.setProperty( "discovery_frequency_days", daysStr );
            GlobalSettings.setProperty( "discovery_frequency_hours", hoursStr );
            GlobalSettings.setProperty( "discovery_frequency_minutes", minutesStr );
            // Compares the new total with the saved one before it is overwritten below. The
            // fallback 1440 is one day in minutes, matching the default written by processData.
            if (!discoveryFrequencyStr.equals(GlobalSettings.getProperty( "discovery_frequency", "1440" ))) {
                updateDiscoveryDisplay = true;
            }

            // The display interval is also updated when discovery changes from disabled to
            // checked, even if the frequency stayed the same.
            if (!discoveryCheckBoxStr.equals(GlobalSettings.getProperty( "discovery_check_state", "NOT" ))) {
                if (discoveryCheckBoxStr.equals("checked")) {
                    updateDiscoveryDisplay = true;
                }
            }
            if (updateDiscoveryDisplay) {
                // Passes the total interval in minutes to the status display.
                DiscoveryStatusDisplay.setMinutesInterval(timeInterval);
            }
                // These writes have to come after the comparisons above, or the new value would be
                // compared with itself.
                GlobalSettings.setProperty( "discovery_frequency", discoveryFrequencyStr );
                GlobalSettings.setProperty( "discovery_check_state", discoveryCheckBoxStr );
            // The WBEM box is stored as http_check_state and HTTP auto-discovery as
            // httpAD_enabled_state. These keys must match the ones processData reads when loading.
            GlobalSettings.setProperty( "ip_check_state", ipCheckboxString );
            GlobalSettings.setProperty( "ipx_check_state", ipxCheckboxString );
            GlobalSettings.setProperty( "snmp_check_state", snmpCheckboxString );
            GlobalSettings.setProperty( "dmi_check_state", dmiCheckboxString );
            GlobalSettings.setProperty( "httpAD_enabled_state", httpADCheckboxString );
            GlobalSettings.setProperty( "http_check_state", wbemCheckboxString );

            GlobalSettings.setProperty( "ip_ping_retries", ipPingRetries );
            GlobalSettings.setProperty( "ip_ping_timeout", ipPingTimeout );
            GlobalSettings.setProperty( "snmp_retries", snmpRetries );
            GlobalSettings.setProperty( "snmp_timeout", snmpTimeout );
            // An emptied inclusion list is saved as "\r" instead of "". getString treats an empty
            // stored value as missing and would bring back the default range. The one-character
            // value is kept, so the cleared list stays cleared.
            if (inclusionStr == null)
            {
                inclusionStr = "\r";
            } else if( inclusionStr.length() == 0 ) {
                inclusionStr = "\r";
                }
            GlobalSettings.setProperty( "inclusion_range_string", inclusionStr );
            // The exclusion list is saved without substituting any value for an empty list.
            GlobalSettings.setProperty( "exclusion_range_string", exclusionStr );

         } // end if ( !errorCode )

    }

    /**
     * Writes the defaults, handles the start-now request, loads or validates the settings,
     * finishes first-run handling and then outputs the whole page. The wapdoc root opened here is
     * closed only at the end of the form, so the method has to run to completion except on the
     * start-now return.
     */
    public void processData() {

        // Opens the wapdoc root element. The start-now branch returns before this element is
        // closed.
        HTMLOutput("<wapdoc>");


        // The browser scripts reflect the protocol rules that are checked again on the server.
        // isIPChecked blocks a submit that has IP checked and an empty inclusion box. checkIpState
        // clears the IP-only boxes when IP is unchecked and checks all four when it is checked.
        // enableIpForOthers turns IP on for IP-only protocols, or for SNMP without IPX.
        HTMLOutput("\n  <script language=\"JavaScript\">\n" +
        	"  <!-- //\n" +
            "      function returnToPreviousPage( page )\n" +
            "      {\n" +
            "          history.go( page );\n" +
            "      }\n" +
            "  \n" +
            "      function isIPChecked()\n" +
            "      {\n" +
            "          if( document.ConfigForm.ipCheckbox.checked == true && document.ConfigForm.inclusionTextBox.value==\"\")\n" +
            "          {\n" +
            "              alert(\"An Inclusion Range must be included.\");\n" +
            "              return false;\n" +
            "          }\n" +
            "          else\n" +
            "              return true;\n" +
            "      }\n" +
            "        \n" +
            "      function checkIpxState()\n" +
            "      {\n" +
            "          if (document.ConfigForm.ipxCheckbox.checked" +
            " == false &&\n" +
            "              document.ConfigForm.ipCheckbox.checked == false)\n" +
            "          {\n" +
            "              document.ConfigForm.CBSnmp.checked = false;\n" +
            "          }\n" +
            "      }\n" +
            "  \n" +
            "      function checkIpState()\n" +
            "      {\n" +
            "          if (document.ConfigForm.ipCheckbox.checked" +
            " == false)\n" +
            "          {\n" +
            "              document.ConfigForm.CBHttpAD.checked = false;\n" +
            "              document.ConfigForm.CBHttp.checked = false;\n" +
            "              document.ConfigForm.CBDmi.checked = false;\n" +
            "              if (document.ConfigForm.ipxCheckbox.checked" +
            " == false)\n" +
            "              {\n" +
            "                  document.ConfigForm.CBSnmp.checked = false;\n" +
            "              }\n" +
            "          }\n" +
            "          else\n" +
            "          {\n" +
            "              document.ConfigForm.CBHttpAD.checked = true;\n" +
            "              document.ConfigForm.CBHttp.checked" +
            " = true;\n" +
            "              document.ConfigForm.CBSnmp.checked = true;\n" +
            "              document.ConfigForm.CBDmi.checked = true;\n" +
            "  \n" +
            "          }\n" +
            "      }\n" +
            "  \n" +
            "      function enableIpForOthers()\n" +
            "      {\n" +
            "           if (document.ConfigForm.CBHttpAD.checked == true" +
            " || \n" +
            "               document.ConfigForm.CBHttp.checked == true ||\n" +
            "               document.ConfigForm.CBDmi.checked == true )\n" +
            "           {\n" +
            "               document.ConfigForm.ipCheckbox.checked = true;\n" +
            "           }\n" +
            "           \n" +
            "           if (document.ConfigForm.CBSnmp.checked" +
            " == true &&\n" +
            "               document.ConfigForm.ipxCheckbox.checked == false) \n" +
            "           {\n" +
            "               document.ConfigForm.ipCheckbox.checked = true;\n" +
            "           }\n" +
            "  \n" +
            "      } \n" +
            "        \n" +
            "  // -->\n" +
            "  </script>");

        // define all of the defaults for this page only...
        GlobalSettings.setProperty( "discovery_frequency_days_default", "1" );
        // The defaults are written again on every request, so the last tier of getString always
        // finds a value for these keys.
        GlobalSettings.setProperty( "discovery_frequency_hours_default", "0" );
        GlobalSettings.setProperty( "discovery_frequency_minutes_default", "0" );
        GlobalSettings.setProperty( "discovery_frequency_default", "1440" );

        GlobalSettings.setProperty( "http_retries_default", "0" );
        GlobalSettings.setProperty( "http_timeout_default", "1" );

        GlobalSettings.setProperty( "dmi_retries_default", "0" );
        GlobalSettings.setProperty( "dmi_timeout_default", "1" );

        GlobalSettings.setProperty( "snmp_retries_default", "2" );
        GlobalSettings.setProperty( "snmp_timeout_default", "10" );

        GlobalSettings.setProperty( "ip_ping_retries_default", "1" );
        GlobalSettings.setProperty( "ip_ping_timeout_default", "3" );

        // The default inclusion range comes from IpDefaultRange, while the exclusion default is
        // left empty.
        defaultRangeObj = new IpDefaultRange();
        GlobalSettings.setProperty( "inclusion_range_string_default", defaultRangeObj.getDefaultRange() );
        GlobalSettings.setProperty( "exclusion_range_string_default", "" );

        // get the submitted form parameters
        String postedForm = getQueryString( "ipPingRetriesTextField" );

        // A start-now request fires the discovery event and redirects with dsStarted=1. It returns
        // before any posted field is read, so no other settings in that request are validated or
        // saved.
        String startdsNow = getQueryString( "CBStartNow" );
        if (startdsNow != null ) {
            // need to kick this off...
            BeginDiscoveryEvent beginEvent = new BeginDiscoveryEvent( this );
            InterconnectEngine.maEngine.fireEvent(beginEvent);
            HTMLOutput("doing the redirect");
            redirect("/ui/SetupDiscovery?dsStarted=1");
            return;



        }
        // Present only on the page reached by that redirect, where it labels the frequency as
        // manually started.
        String t = getQueryString( "dsStarted" );
        if (t != null)
            dsStarted = " - Manually Started";
        // A posted form is detected by the IP retries field, which the rendered form always
        // includes.
        if ( postedForm != null ) {

            // get days
            String myStr = getQueryString( "TDays" );
            // Any field that is absent stays null, so doErrorChecking can tell a frequency part
            // that was never sent from one left blank.
            if ( myStr != null )
                daysStr = myStr;
            else daysStr = null;
            myStr = getQueryString( "THours" );
            if ( myStr != null )
                hoursStr = myStr;
            else hoursStr = null;
            myStr = getQueryString( "TMinutes" );
            if ( myStr != null )
                minutesStr = myStr;
            else minutesStr = null;

            // get the value of the discovery check box
            String isChecked = getQueryString( "discoveryCheckBox" );
            // A browser does not send an unchecked checkbox, so a missing parameter means "NOT"
            // for every box.
            if ( isChecked != null )
                discoveryCheckBoxStr = "checked";
            else discoveryCheckBoxStr = "NOT";

            // get the value of the IP check box
            isChecked = getQueryString( "ipCheckbox" );
            if ( isChecked != null )
                ipCheckboxString = "checked";
            else ipCheckboxString = "NOT";

            // get the value of the IPX check box
            isChecked = getQueryString( "ipxCheckbox" );
            if ( isChecked != null )
                ipxCheckboxString = "checked";
            else ipxCheckboxString = "NOT";

            // get the value of the snmp check box
            isChecked = getQueryString( "CBSnmp" );
            if ( isChecked != null )
                snmpCheckboxString = "checked";
            else snmpCheckboxString = "NOT";

            // get the value of the dmi check box
            isChecked = getQueryString( "CBDmi" );
            if ( isChecked != null )
                dmiCheckboxString = "checked";
            else dmiCheckboxString = "NOT";

            // get the value of the http (wbem) check box
            isChecked = getQueryString( "CBHttp" );
            if ( isChecked != null )
                wbemCheckboxString = "checked";
            else wbemCheckboxString = "NOT";

            // get the value of the httpAD check box
            isChecked = getQueryString( "CBHttpAD" );
            if ( isChecked != null )
                httpADCheckboxString = "checked";
            else httpADCheckboxString = "NOT";

            // get protocol retries and timeout values
            ipPingRetries = getQueryString( "ipPingRetriesTextField" );
            // A missing retry or timeout field falls back to the stored value. A null result then
            // fails the parse check.
            if (ipPingRetries == null) {
                ipPingRetries = GlobalSettings.getProperty( "ip_ping_retries", null );
            }
            ipPingTimeout = getQueryString( "ipPingTimeoutTextField" );
            if (ipPingTimeout == null) {
                ipPingTimeout = GlobalSettings.getProperty( "ip_ping_timeout", null );
            }
            snmpRetries = getQueryString( "snmpRetriesTextField" );
            if (snmpRetries == null) {
                snmpRetries = GlobalSettings.getProperty( "snmp_retries", null );
            }
            snmpTimeout = getQueryString( "snmpTimeoutTextField" );
            if (snmpTimeout == null) {
                snmpTimeout = GlobalSettings.getProperty( "snmp_timeout", null );
            }

            // get IP range inclusions and exclusions

            String theStr = stripCarReturn( getQueryString( "inclusionTextBox" ) );
            // stripCarReturn is called directly on the textarea parameters, so both textareas must
            // be present in the post.
            inclusionStr = theStr;
            theStr = stripCarReturn( getQueryString( "exclusionTextBox" ) );
            exclusionStr = theStr;

            // This is where all of the error checking is performed
            // only if postedForm is not null...
            doErrorChecking();


        } else {

            // postedForm is null
            // set all of them to stored values or default values
            discoveryCheckBoxStr = GlobalSettings.getProperty( "discovery_check_state", "NOT" );
            // When no form was posted, the checkbox states are loaded from settings, and any
            // missing key means unchecked.
            ipCheckboxString = GlobalSettings.getProperty( "ip_check_state", "NOT" );
            ipxCheckboxString = GlobalSettings.getProperty( "ipx_check_state", "NOT" );
            snmpCheckboxString = GlobalSettings.getProperty( "snmp_check_state", "NOT" );
            dmiCheckboxString = GlobalSettings.getProperty( "dmi_check_state", "NOT" );
            wbemCheckboxString = GlobalSettings.getProperty( "http_check_state", "NOT" );
            httpADCheckboxString = GlobalSettings.getProperty( "httpAD_enabled_state", "NOT" );
            discoveryRunNowStr = GlobalSettings.getProperty( "discovery_run_now", "NOT" );

            // Passing null defaults makes getString go straight to the stored value or to the
            // _default entries written above.
            snmpRetries = getString( "snmp_retries", null );
            snmpTimeout = getString( "snmp_timeout", null );
            ipPingRetries = getString( "ip_ping_retries", null );
            ipPingTimeout = getString( "ip_ping_timeout", null );
            inclusionStr = getString( "inclusion_range_string", null );
            exclusionStr = getString( "exclusion_range_string", null );

            daysStr = getString( "discovery_frequency_days", null );
            hoursStr = getString( "discovery_frequency_hours", null );
            minutesStr = getString( "discovery_frequency_minutes", null );

            // firstRun is read only on this path, so submitting the form never marks the first run
            // as finished.
            firstRun = getQueryString( "firstRun" );
        } // end if there was a postedForm

        // Do any "First Run" stuff required
        checkFirstRun();

        // identify error messages
        if ( errorCode )
        {
            // Shown whenever any validation failed. The specific messages appear later, next to
            // their sections.
            HTMLOutput( "<h3 align=\"center\"><font color=\"#FF0000\">" + errorMsg + "</font></h3>" );
        }

	// output the form
     HTMLOutput("\n  \n  \n  <form action=\"SetupDiscovery\" method=\"POST\" name=\"ConfigForm\" onSubmit=\"return isIPChecked()\">\n" +
        "    <p><b>\n" +
        "    Compaq Insight Manager XE Discovery Configuration provides a way to discover devices on the network.\n" +
        "    </b><br><br></p>");

        // Section headers are included with the administrator class that getUserClass returns.
        include(null, "wapletSectionHeader", "Device Discovery Configuration", getUserClass());
        HTMLOutput("<font size=\"2\">\n" +
        "     <DL><dt>Use the tab key or mouse to place cursor into any of the entry fields below to \n" +
        "     change the settings. If you change any settings below, you must click on:\n" +
        "     <dd>\n" +
        "     <li>The <b>Undo Changes</b> button to reset to the");
        HTMLOutput(" original settings.</li>\n" +
        "     <li>The <b>Apply Changes</b> button in order for the settings to take effect.</li>\n" +
        "     </DL>\n" +
        "     <div align=\"center\">\n" +
        "     <input type=\"submit\" name=\"B1\" value=\"Apply Changes\" checked\n" +
        "       title=\"Click here to");
        HTMLOutput(" configure the Discovery with current settings\">");

        HTMLOutput("&nbsp;\n" +
        "<input type=\"reset\" name=\"B2\" value=\"Undo Changes\"\n" +
        "title=\"Click here to reset the Discovery to original settings\">");

        HTMLOutput("</font></div></p>");


        //////////////////////////////////////////////////////////////////////
        //
        // Enable Discovery
        //
        //////////////////////////////////////////////////////////////////////

            include(null, "wapletSectionHeader", "Start Device Discovery", getUserClass());
            HTMLOutput("<p>\n" +
            "      <input type=\"checkbox\" name=\"discoveryCheckBox\" value=\"ON\"");
            // The trailing space after "checked" separates it from the title attribute written
            // next.
            if( discoveryCheckBoxStr.equals("checked") )
              HTMLOutput("checked ");
            HTMLOutput("title=\"Click here to enable/disable the Discovery\"> <b>Enable the Discovery Process.</b>\n" +
            "      <blockquote>");





            // A disabled process gets instructions for turning it on. An enabled one gets the
            // status applet.
            if( discoveryCheckBoxStr.equals("NOT") )
            HTMLOutput("<DL><dt><font size=\"2\">The Discovery process is currently <b>disabled</b>.   To enable this process:<dd>\n" +
              "  <li>check the <b>Enable the Discovery Process</b> check box.</li>\n" +
              "  <li>click on the <b>Apply Changes</b> button.</li>\n" +
              "</font></DL>\n");
            else {
                HTMLOutput("<p>Once configured, the discovery process can be manually started by clicking on the <b>Execute Now</b> button, otherwise the next Discovery cycle will automatically occur on the date and time shown below.</p>\n");
                HTMLOutput("<div align=\"center\">\n");
                // The applet receives the current session id and the archive path so that it can
                // fetch operation status for this user.
                HTMLOutput(
                "  <applet code=\"compaq.ui.OpStatus.OperationStatusApplet.class\"\n" +
                "    align=\"baseline\" width=\"355\" height=\"70\"\n"+
                "    archive=\""+getAppletArchiveString()+"\">\n"+
                "    <PARAM NAME=\"URLsend\" VALUE=\"PostSerializedData\">\n" +
                "    <PARAM NAME=\"URLreceive\" VALUE=\"GetSerializedData\">\n" +
                "    <PARAM NAME=\"GroupOperationId\" VALUE=\"0\">\n" +
                "    <PARAM NAME=\"SessionId\""+ " value=\"" + getUserSession().getId() + "\">\n" +
                "</applet></div>\n");

            }

            HTMLOutput("</blockquote>\n" +
            "    </p>");

        //////////////////////////////////////////////////////////////////////
        //
        // Frequency and Protocol Configuration
        //
        //////////////////////////////////////////////////////////////////////

        include(null, "wapletSectionHeader", "Frequency and Protocol Configuration", getUserClass());
        HTMLOutput("<p>\n" +
        "    These settings specify the parameters to use for the Discovery process. Select and specify the\n" +
        "    desired Discovery Frequency, Discovery Protocols, Identification Protocols, and Protocol Retries/Timeouts.\n" +
        "    </p>");
        HTMLOutput("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
        "      <tr>\n" +
        "        <td width=\"100%\" align=center>");

        // Frequency errors are shown inside the frequency row, above the inputs.
        if ( frequencyError )
        {
            HTMLOutput( "<font color=\"#FF0000\"><B>" + frequencyErrorMsg + "</B></font><p>");
        }

        HTMLOutput("<font size=\"2\">\n" +
        "           <b>DISCOVERY FREQUENCY:</b>" + dsStarted + "<b>");

        HTMLOutput("&nbsp;&nbsp;&nbsp;Days:&nbsp;<input type=\"text\" size=\"3\" name=\"TDays\" value=\"");
        // The submitted text is shown again through escapeHtml, so any quote or angle bracket
        // stays inside the value attribute.
        HTMLOutput(escapeHtml(daysStr));
        HTMLOutput("\">");

        HTMLOutput("&nbsp;&nbsp;&nbsp;Hours:&nbsp;" +
               "<input type=\"text\" size=\"3\" name=\"THours\" value=\"");
        HTMLOutput(escapeHtml(hoursStr));
        HTMLOutput("\">");


        HTMLOutput("&nbsp;&nbsp;&nbsp;Minutes:&nbsp;" +
               "<input type=\"text\" size=\"3\" name=\"TMinutes\" value=\"");
        HTMLOutput(escapeHtml(minutesStr));
        HTMLOutput("\">\n" +
        "           </b></font>\n" +
        "        </td>\n" +
        "      </tr>\n" +
        "      <tr><td>&nbsp;</td></tr>");

        // The protocol message row is emitted only when protocolError is set. The same applies to
        // the retry and timeout row below.
        if ( protocolError )
        {
            HTMLOutput("<tr><td width=\"100%\"><div align=\"left\">\n" +
            "<font color=\"#FF0000\">" + protocolErrorMsg + "</font></div>\n");;
            HTMLOutput("</td></tr>");
        }

        if ( errorCode2 )
        {
            HTMLOutput("<tr><td width=\"100%\"><div align=\"left\">\n" +
            "<font color=\"#FF0000\">" + errorMsg2 + "</font></div>\n");
            HTMLOutput("</td></tr>");
        }

        HTMLOutput("<tr>\n" +
        "        <td align=\"center\" width=\"100%\">\n" +
        "          <table align=center border=\"0\" bgcolor=#e6e6e6 cellpadding=\"3\" cellspacing=\"0\">");

        HTMLOutput("<tr>\n" +
        "              <td bgcolor=\"#C0C0C0\"><font size=2><b>Discovery Protocols</b>&nbsp;&nbsp;</font></td>\n" +
        "              <td bgcolor=\"#ffffff\">&nbsp;&nbsp;</td>\n" +
        "              <td bgcolor=\"#C0C0C0\"><font size=2><b>Identification Protocols&nbsp;&nbsp;</b></font></td>\n");
        HTMLOutput("              <td bgcolor=\"#ffffff\">&nbsp;&nbsp;</td>\n" +
        "              <td bgcolor=\"#C0C0C0\"><font size=2><b>Protocol</b></font></td>\n" +
        "              <td bgcolor=\"#C0C0C0\"><font size=2><b>Retries</b></font></td>\n" +
        "              <td bgcolor=\"#C0C0C0\"><font");
        HTMLOutput(" size=2><b>Timeout</b></font></td>\n" +
        "              </font>\n" +
        "            </tr>");

        // first line of discovery selections...
        // Discovery protocols/ID/timeouts...
        HTMLOutput("<tr>\n" +
        "              <td><font size=2><input type=\"checkbox\" name=\"ipCheckbox\" onclick=\"checkIpState()\" value=\"ON\"");
        // Each checkbox is rendered checked from its stored or submitted state, so a form that
        // failed validation keeps the user's choices.
        if( ipCheckboxString.equals("checked") )
          HTMLOutput("checked");
        HTMLOutput(">IP range pinging</font></td>\n" +
        "              <td  bgcolor=\"#ffffff\">&nbsp;</td>\n" +
        "              <td><font size=2><input type=\"checkbox\" name=\"CBHttp\" onclick=\"enableIpForOthers()\" value=\"ON\"");
        if (wbemCheckboxString.equals("checked") )
            HTMLOutput("checked");
        HTMLOutput(">WBEM (IP only)</font></td>\n" +
        "              <td  bgcolor=\"#ffffff\">&nbsp;</td>\n" +
        "              <td><font size=2>IP</font></td>\n" +
        "              <td><font size=2><input type=\"text\" size=\"5\" name=\"ipPingRetriesTextField\"");
        HTMLOutput("value=\"");
        // Retry and timeout values are shown again as entered, including any invalid text, so the
        // user can correct it.
        HTMLOutput(escapeHtml(ipPingRetries));
        HTMLOutput("\"></font></td>\n" +
        "              <td><font size=2><input type=\"text\" size=\"5\" name=\"ipPingTimeoutTextField\"");
        HTMLOutput("value=\"");
        HTMLOutput(escapeHtml(ipPingTimeout));
        HTMLOutput("\">(Sec)</font></td>\n" +
        "            </tr>");

        // second line of discovery selections...
        // Discovery protocols/ID/timeouts...
       HTMLOutput("<tr>\n" +
         "              <td><font size=2><input type=\"checkbox\" name=\"CBHttpAD\" onclick=\"enableIpForOthers()\" value=\"ON\"");
         // The onclick handlers connect these boxes to the IP rules in the page's own scripts.
         if (httpADCheckboxString.equals("checked"))
             HTMLOutput("checked");
       HTMLOutput(">HTTP auto-discovery (IP only)</font></td>\n" +
         "              <td bgcolor=\"#ffffff\">&nbsp;</td>\n" +
         "              <td><font size=2><input type=\"checkbox\" name=\"CBSnmp\" onclick=\"enableIpForOthers()\" value=\"ON\"");
         if (snmpCheckboxString.equals("checked"))
             HTMLOutput("checked");
       HTMLOutput(">SNMP (IP/IPX)</font></td>\n" +
         "              <td bgcolor=\"#ffffff\">&nbsp;</td>\n" +
         "              <td><font size=2>SNMP</font></td>\n" +
         "              <td><font size=2><input type=\"text\" size=\"5\" name=\"snmpRetriesTextField\"");
         HTMLOutput("value=\"");
         HTMLOutput(escapeHtml(snmpRetries));
       HTMLOutput("\"></font></td>\n" +
         "              <td><font size=2><input type=\"text\" size=\"5\" name=\"snmpTimeoutTextField\"");
         HTMLOutput("value=\"");
         HTMLOutput(escapeHtml(snmpTimeout));
       HTMLOutput("\">(Sec)</font></td>\n" +
         "            </tr>");

       // third line of discovery selections...
       // Discovery protocols/ID/timeouts...
       HTMLOutput("<tr>\n" +
            "              <td><font size=2><input type=\"checkbox\" name=\"ipxCheckbox\" onclick=\"checkIpxState()\" value=\"ON\"");
            // The IPX box uses checkIpxState, which clears SNMP when neither transport is left
            // selected.
            if (ipxCheckboxString.equals("checked"))
                HTMLOutput("checked");
       HTMLOutput(">IPX SAP</font></td>\n" +
                 "              <td bgcolor=\"#ffffff\">&nbsp;</td>\n" +
                 "              <td><font size=2><input type=\"checkbox\" name=\"CBDmi\" onclick=\"enableIpForOthers()\" value=\"ON\"");
                            if (dmiCheckboxString.equals("checked"))
                              HTMLOutput("checked");
       HTMLOutput(">DMI (IP only)</font></td>\n" +
                 "              <td bgcolor=\"#ffffff\">&nbsp;</td>\n" +
                 "              <td>&nbsp;</td>\n" +
                 "              <td>&nbsp;</td>\n" +
                 "              <td>&nbsp;</td>\n" +
                 "            </tr>\n" +
                 "          </table>");

        HTMLOutput ("</td>\n" +
               "      </tr>\n" +
               "      <tr>\n" +
               "        <td>\n" +
               "          <blockquote><br><font size=2>\n" +
               "            <b>Note</b>: Before changing these settings, please view the on-line help for\n" +
               "            more detailed information regarding proper settings.\n" +
               "          </font></blockquote>\n");

        HTMLOutput("        </td>\n" +
        "      </tr>\n" +
        "    </table>");

        include(null, "wapletSectionHeader", "IP Range Pinging Configuration", getUserClass());
        HTMLOutput("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
         "      <tr>\n" +
         "        <td width=\"100%\">");
        HTMLOutput("<p> \n" +
      "    These settings allow the IP address range pinging scope for the Discovery process to be\n" +
      "    specified. IP address ranges may be entered as either Inclusions, Exclusions\n" +
      "    or both. All addresses within each specified Inclusion IP address range");
      HTMLOutput(" will\n" +
      "    be pinged and queried for management support during the Discovery process.\n" +
      "    All addresses within each Exclusion IP address range (if any) will not be range pinged during\n" +
      "    the Discovery process. Only one IP address range entry per line is");
      HTMLOutput(" allowed. These settings do not \n" +
      "    effect the HTTP auto-discovery process.<br>");

      HTMLOutput("<table align=center border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n" +
                "            <tr>\n" +
                "              <td align=center colspan=2><font size=2>\n" +
                "                &nbsp;<br><b>Example Address Range Format: 172.25.76.18 - 172.25.76.100</b><br>&nbsp;\n");
                HTMLOutput("      </font></td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "              <td><font size=2><b>Ping Inclusion Ranges:</b>");
                // Display inclusion errors, if any
                if(errorCode3)
                {
                  // Shows the inclusion range error under its label. The exclusion error below
                  // works the same way.
                  HTMLOutput( "<p><font color=\"#FF0000\"><strong>" + errorMsg3 + "</strong></font>");
                }
                HTMLOutput("</font></td>\n" +
                "              <td><font size=2><b>Ping Exclusion Ranges:</b>");
                // Display exclusion errors, if any
                if(errorCode4)
                {
                  HTMLOutput( "<p><font color=\"#FF0000\"><strong>" + errorMsg4 + "</strong></font>" );
                }
                HTMLOutput("</font></td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "              <td><font size=2>\n" +
                "                <textarea name=\"inclusionTextBox\" rows=\"5\" cols=\"32\">");
                // The textarea displays the list exactly as it was last submitted or loaded. An
                // inclusion list saved as "\r" shows up as a blank line.
                HTMLOutput(escapeHtml(inclusionStr));
                HTMLOutput("</textarea>\n" +
                "              </font></td>\n" +
                "              <td><font size=2>\n" +
                "                 <textarea name=\"exclusionTextBox\" rows=\"5\" cols=\"32\">");
                HTMLOutput(escapeHtml(exclusionStr));
                HTMLOutput("</textarea>\n" +
                "              </font></td>\n" +
                "            </tr>\n" +
                "            <tr>\n" +
                "              <td colspan=2 align=left>\n" +
                "                <blockquote><font size=2>\n" +
                "                  <b>Note</b>: View the on-line help for more detailed information regarding IP");
                // Closes the form and the wapdoc root that the method opened at the start.
                HTMLOutput(" addresses.\n" +
                "                </font></blockquote>\n" +
                "              </td>\n" +
                "            </tr>\n" +
                "          </table>\n" +
                "        </td>\n" +
                "       </tr>\n" +
                "     </table>\n" +
                "    <div align=\"center\"><center><p>\n" +
                "  </form>\n" +
                "  </wapdoc>");

    }

}
