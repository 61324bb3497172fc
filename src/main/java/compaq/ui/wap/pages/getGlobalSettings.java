/*
 * Builds the administrator page that shows and saves the SNMP, email routing and database login
 * settings. processData first writes a block of client-side validation script. It then reads the
 * request values, saves each group of settings whose trigger value is present through the three
 * setGlobal methods, and records first-run configuration when asked. Finally it renders three
 * forms whose inputs are filled from the stored values. Because saving happens before rendering, a
 * submitted form comes back showing the values just stored. Each form posts back to SetupServer
 * with a flag for its group and a count one lower than the one received.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Utility.FirstRunConfig.FirstRunUtility;
import compaq.database.DatabaseManager;
import compaq.database.GlobalSettings;
import compaq.ui.wap.WapObject;

public class getGlobalSettings extends WapObject
{
    /**
     * Returns the ADMINISTRATOR user class; processData passes this same value to each of the
     * three section headers it includes.
     */
    public UserClass getUserClass()
    {
        return UserClass.getUserClass( "ADMINISTRATOR" );
    }
    
    /**
     * Holds the received count minus one, or -1 when none was sent; processData sets it before any
     * form is rendered, and every form action echoes it.
     */
    int count = 0;
    /**
     * Raw getQueryString values, overwritten on each processData call; a non-null sql or user
     * selects the matching save, while email is read but plays no part in choosing a save.
     */
    String sql;
    String user;
    String email;
    String strCount;
    /**
     * A non-null firstRun makes checkFirstRun record this page as configured.
     */
    String firstRun;
    /**
     * hostName and from hold the submitted email settings; a non-null hostName alone triggers the
     * email save, and from is passed along even when absent.
     */
    String hostName;
    String from;

    /**
     * Stores the community string and timeout under the property names the SNMP form reads back
     * when rendering; values are stored as received, with no checks in this method.
     */
    public void setGlobalSQLData( String snmp, String timeout ) 
    {
        GlobalSettings.setProperty("SnmpCommunityString", snmp );
        GlobalSettings.setProperty("NetworkTimeout", timeout);
    }

    /**
     * Sets the login name and password on the shared DatabaseManager.theDatabase instance, the
     * same instance getDbUsername reads the name back from.
     */
    public void setGlobalUserData( String username, String pword ) 
    {
         DatabaseManager.theDatabase.setUserName( username );
         DatabaseManager.theDatabase.setPassword( pword );
    }

    /**
     * Stores the SMTP host and sender address under the property names the email form reads back.
     */
    public void setGlobalEmailConfig( String hostName, String from )
    {
        GlobalSettings.setProperty("EmailFromAddress", from );
        GlobalSettings.setProperty("EmailHostName", hostName);
    }

    /**
     * The current database login name, shown in the username input after escaping.
     */
    private String getDbUsername()
    {
        return DatabaseManager.theDatabase.getUserName();                
    }

    /**
     * Escapes the five HTML-special characters so a stored setting placed inside a double-quoted
     * VALUE attribute cannot end it; for example a"<b becomes a&quot;&lt;b. String.valueOf turns a
     * null argument into the text null rather than throwing.
     */
    private static String escapeHtml( String s )
    {
        String str = String.valueOf( s );
        // Presized to the input length; each escaped character grows the output past that, and
        // StringBuffer resizes as needed.
        StringBuffer sb = new StringBuffer( str.length() );
        for ( int i = 0; i < str.length(); i++ )
        {
            char c = str.charAt( i );
            switch ( c )
            {
                // Characters are read from the original string, so the entities appended for other
                // characters are never escaped a second time.
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
    
    /**
     * Valid only after processData has parsed the request; before that it is the field's last
     * value, 0 initially.
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Runs only when the request carried firstRun. It marks this page as configured through
     * FirstRunUtility and closes the utility. processData calls it after the saves, once firstRun
     * has been read.
     */
    public void checkFirstRun()
    {
        if ( firstRun != null )
        {
            FirstRunUtility fr = new FirstRunUtility();
            fr.setWapletAsConfigured( this );
            fr.close();           
        }
    }

    /**
     * Output order matters: the script block comes first, then request handling and saving, then
     * the three forms. The last output call writes the closing wapdoc tag.
     */
    public void processData()
    {
        HTMLOutput( "<wapdoc>" );
        HTMLOutput( "\n  <script LANGUAGE=\"JavaScript\">" );
        // Opens validateSQL, the onSubmit check for the SNMP form; each failed test alerts,
        // focuses and selects the field through hilite, and returns false so the post does not
        // happen.
        HTMLOutput( "\n  <!-- //\n      \n      // Validate the for empty fields and correct syntax\n      function validateSQL( form ) \n      {\n          var rc = true;\n" ); 

        // Validate the SNMP Entry
        HTMLOutput( "\n          // Check the SNMP String\n          if ( form.snmpCommunityString.value.length == 0 )\n          {\n              alert(\"The SNMP Community String must be from 1 to 50 characters.\" );\n              hilite( form.snmpCommunityString );\n      " );
        HTMLOutput( "        return false;\n          }\n" );
        HTMLOutput( "\n          // Check for no spaces\n          if ( noSpaces( form.snmpCommunityString.value  ) == false ) \n          {\n              alert(\"Invalid SNMP Community String.  Spaces are not allowed.\");\n              hilite( form.snmpCommunityString );\n " );
        HTMLOutput( "             return false;\n          }\n" );

        // Check the network timeout value
        String sTimeout;
        // The timeout written into the script is the submitted value if present, otherwise the
        // stored property, otherwise 5; checkNumber uses it to restore the field after an
        // out-of-range entry.
        if ( getQueryString("networkTimeout" ) == null )
            sTimeout = GlobalSettings.getProperty("NetworkTimeout","5");
        else
            sTimeout = getQueryString("networkTimeout");
        // The value is written into the script, so only plain digits are allowed through
        if ( sTimeout == null || !sTimeout.matches("[0-9]+") )
            sTimeout = "5";
        HTMLOutput( "\n          // Check for invalid network timeout\n" );
        // Only digits pass the check above, so the value enters the script as a bare number
        // literal; a submitted 12a, for instance, is replaced by 5.
        HTMLOutput( "if ( checkNumber(");
        HTMLOutput( sTimeout );
        HTMLOutput( ", form.networkTimeout) == false) \n          {" );

        // Runs only when checkNumber fails and puts the same fallback value into the field; on a
        // range failure checkNumber has already reset the field to that value itself.
        HTMLOutput("form.networkTimeout.value =" );
        HTMLOutput( sTimeout );
        HTMLOutput( ";\n              hilite( form.networkTimeout );\n              return false;\n          } \n");

        // Check for empty network timeout value
        HTMLOutput( "\n          // Check for a valid Network Value\n          if ( form.networkTimeout.value.length == 0 || noSpaces(  form.networkTimeout.value ) == false ) \n          {\n              alert( \"Invalid Network Timeout field.\" );\n              hilite( form.networkTimeout" );
        HTMLOutput( " );\n              return false;\n          }" );

        // validateSQL returns true only after all three SNMP and timeout checks have passed.
        HTMLOutput( "\n          return true;\n      }\n" );
 
        // Validation for the user info
        HTMLOutput( "\n      function validateUser( form )\n      {" ); 
        
        // Check for entered data
        HTMLOutput( "\n     \n          // Check for a username\n          if ( form.userName.value.length == 0 ) \n          {\n              alert(\"A Username must be supplied with from 1 to 50 characters.\");\n              hilite( form.userName );\n              return false;\n" );
        HTMLOutput( "          }\n" );

        // Check for spaces
        HTMLOutput( "\n          // Check for no spaces\n          if ( noSpaces( form.userName.value  ) == false ) \n          {\n              alert(\"Invalid Username.  Spaces are not allowed.\");\n              hilite( form.userName );\n              return false;\n       " );
        HTMLOutput( "   }\n" );
                

        // Check the password
        HTMLOutput( "\n          // Verify the password\n          if (form.passwordChanged.value == 0)\n          {\n              alert( \"Password must be entered before applying the changes.\" );\n              hilite( form.passWord );\n              return false;\n       " );
        // After the passwordChanged test, the two password entries must also match; verifyPassword
        // decides that character by character.
        HTMLOutput( "   }\n          \n          if ( verifyPassword( form.passWord.value, form.confirmPassword.value ) == false )\n          {\n              alert( \"Password and Confirm Password are not identical.\");\n              hilite( form.passWord );\n              return" );
        HTMLOutput( " false;\n          }\n" );

        // Finish up userInfo Validation
        HTMLOutput( "\n          return true;\n      }\n" );

        // verify an email address
        HTMLOutput( "\n      function verifyEmail(form) \n      {\n          return true;\n      }\n" );
        
        // verify a Password
        HTMLOutput( "\n      function verifyPassword( pw1, pw2 )\n      {\n          if (pw1.length != pw2.length)\n              return false;\n              \n          for ( var i=0; i < pw1.length; i++ ) \n          {\n              if ( pw1.charAt(i) != pw2.charAt(i) ) \n" );
        // verifyPassword compares the lengths first, so the loop only runs over strings of equal
        // length.
        HTMLOutput ( "                  return false;\n          }\n          return true;     \n      }\n" );

        // Check for valid numbers
        HTMLOutput( "\n      // Check for valid numbers\n      function checkNumber( oldNum, num )\n      {\n          if ( isNaN(num.value) ) \n          {\n              alert( \"Number required.\" );\n              return false;\n              // hilite( num );\n          }\n" );
        // checkNumber accepts 1 to 120 after parseInt, so 0 or 200 is rejected and the field is
        // reset to parseInt(oldNum); an accepted entry such as 7.9 is rewritten as 7.
        HTMLOutput( "          else \n          {\n              var x = parseInt( num.value );\n              if ( x < 1 || x > 120 ) \n              {\n                  alert( \"The value must be between 1 and 120.\" );\n                  num.value = parseInt( oldNum );\n  " );
        HTMLOutput( "                return false;\n                  // hilite( num );\n              }\n              else\n              {\n                  num.value = parseInt( num.value );\n                  return true; \n              }\n          }\n      }\n" );           
       
        // Check for spaces in the string
        HTMLOutput( "\n      // Test for spaces in the string  \n      function  noSpaces( str )\n      {\n          for ( var i =0; i < str.length; i++ )\n          {\n              if ( str.charAt(i) == ' ' ) \n                  return false;\n          }\n          return true;" );
        HTMLOutput( "  // There are no spaces\n      }\n" );

        // Check for leading spaces in the string
        HTMLOutput( "\n      // Test for spaces in the string  \n      function  checkLeadingSpace( str )\n      {\n          if ( str.charAt(0) == ' ' ) \n              return false;\n          return true;  // There are no spaces\n      }\n" );
        
        // Return the user to the last used page
        HTMLOutput( "\n      function returnToPage( page )\n      {\n          history.go( page );\n      }\n" );

        // Highlight current block for editing
        HTMLOutput( "\n      function hilite( editWindow )\n      {\n          editWindow.focus();\n          editWindow.select();\n          return true;\n      }       \n" );       

        // Email Routing Validate
        HTMLOutput( "\n      // Email Host Name and Address\n      function validateAddress(form)\n      {\n" );
        // validateAddress checks the host for a leading space and then for emptiness, then checks
        // the sender for emptiness and a leading space, and finally defers to isEmailAddress.
        HTMLOutput( "if ( checkLeadingSpace(form.EmailHostName.value) == false )\n          {\n              alert(\"The Email Host Name cannot have a leading space character.\" );\n              hilite( form.EmailHostName );\n              return false;\n          }\n  \n    " );
        HTMLOutput( "      if ( form.EmailHostName.value.length == 0 )\n          {\n              alert(\"The Email Host Name cannot be blank.\" );\n              hilite( form.EmailHostName );\n              return false;\n          }\n" );
        HTMLOutput( "\n          if ( form.EmailFromAddress.value.length == 0 )\n          {\n              alert(\"Invalid Email Address.\" );\n              hilite( form.EmailFromAddress );\n              return false;\n          }\n" );
        HTMLOutput( "\n          if ( checkLeadingSpace(form.EmailFromAddress.value) == false )\n          {\n              alert(\"The Email Address cannot have a leading space character.\" );\n              hilite( form.EmailFromAddress );\n              return false;\n     " );
        HTMLOutput( "     }\n" );                    
        HTMLOutput( "\n          return isEmailAddress( form, form.EmailFromAddress.value );\n      }\n" );
        
        // isEmailAddress only requires an @ followed by a non-empty part that does not start with
        // a space; user@ fails while a@b passes, and the text before the @ is not checked.
        HTMLOutput( "\n      function isEmailAddress(form, address )\n      {\n          emailArray = address.split(\"@\");\n          if ( emailArray.length < 2 || emailArray[1].length == 0 || \n                 (checkLeadingSpace( emailArray[1] ) == false) ) \n          {\n " );
        HTMLOutput( "             alert(\"This is an invalid email address.\");\n              hilite( form.EmailFromAddress );\n              return false;\n          }\n          return true;\n      }\n" );                
        
        HTMLOutput( "\n  // -->\n" );
        HTMLOutput( "\n  </script>" );

        // Reads every value the three forms can post, plus the flags and count carried in the form
        // action query.
        String userName = getQueryString( "userName" );
        String password = getQueryString( "passWord" );
        String snmpString = getQueryString("snmpCommunityString");
        String timeOut = getQueryString("networkTimeout");
        firstRun = getQueryString("firstRun");
        email = getQueryString("email");
        sql = getQueryString("sql");
        user = getQueryString("user");
        strCount = getQueryString("count");
        hostName = getQueryString("EmailHostName");
        from = getQueryString("EmailFromAddress");

        // A received count of 3 gives 2, which every form then posts back; with no count the value
        // is -1. A non-numeric count makes Integer.parseInt throw NumberFormatException, which
        // ends processData after the script has been written.
        if ( strCount != null )
        {
            count = Integer.parseInt( strCount );
            count--;        
        }
        else
            count = -1;

        // Each save runs only when its trigger value is present, so a post from one form leaves
        // the other groups unchanged; a request with none of them only renders the page.
        if ( sql != null )
        {
            setGlobalSQLData( snmpString, timeOut );                                    
        }

        if ( user != null )
        {
            setGlobalUserData( userName, password);                         
        }       

        // The email save is keyed on the host input rather than the email flag, so from is saved
        // together with any submitted host.
        if ( hostName != null )
        {
            setGlobalEmailConfig( hostName, from );
        }
        
        // Check to see if first run
        checkFirstRun();        

        HTMLOutput( "\n  <p><b>\n  Compaq Insight Manager XE Configuration provides a way to configure Compaq Insight Manager XE's SNMP Communications, \n  Email Routing, and Database Access.\n  </b><br></p>" );

        include( null, "wapletSectionHeader", "SNMP Communication Configuration", getUserClass() ); 
        HTMLOutput( "<p>\n  These settings specify the default SNMP settings to use when communicating with devices.\n  </p>\n  <form METHOD=\"post\"" );
        // The sql flag makes the next request run setGlobalSQLData; count is the value already
        // decremented for this request.
        HTMLOutput( " ACTION=\"SetupServer?sql=1&count=".concat(String.valueOf(Integer.toString(getCount()))).concat(String.valueOf("\" ")) );         
        HTMLOutput( "onSubmit=\" return validateSQL( this )\">\n    <table width=\"100%\" border=\"0\">\n      <tr>\n  <!--Snmp Community String-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>SNMP Community String:&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input TYPE=\"text\"" );
        HTMLOutput( " NAME=\"snmpCommunityString\" MAXLENGTH=\"50\"" );
        HTMLOutput( "VALUE=\"" );
        // Shows the stored community string, defaulting to public, escaped so that quotes or angle
        // brackets cannot break the attribute.
        HTMLOutput( String.valueOf("").concat(escapeHtml(GlobalSettings.getProperty("SnmpCommunityString","public"))));
        HTMLOutput( "\"\n        SIZE=\"20\" onFocus=\"hilite( this.form.snmpCommunityString )\"></td>\n      </tr>\n      <tr>\n  <!--Default Timeout-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>Network Timeout (seconds):&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input" );
        HTMLOutput( " TYPE=\"text\" NAME=\"networkTimeout\" MAXLENGTH=\"3\"" );
        HTMLOutput( "VALUE=\"" );
        // The timeout is read again after the save, so this input shows the stored value, which
        // can differ from the digits-only fallback written into the script.
        HTMLOutput( escapeHtml( GlobalSettings.getProperty("NetworkTimeout","5") ) );
        HTMLOutput( "\" SIZE=\"20\"\n        onFocus=\"hilite(this.form.networkTimeout)\"></td>\n      </tr>\n      <tr>\n  <!Submit and Reset Button-->\n        <td ALIGN=\"right\" WIDTH=\"50%\"><br>\n        <input TYPE=\"submit\" VALUE=\"Apply\"></td>\n        <td WIDTH=\"50%\"><br>\n" );
        HTMLOutput( "        <input TYPE=\"reset\" NAME=\"reset\" VALUE=\"Reset\"> </td>\n      </tr>\n    </table>\n  </form>\n" );
        
        /*****************************************************************************
        ** Email Routing
        *****************************************************************************/
        
        include( null, "wapletSectionHeader", "Email Routing Configuration", getUserClass() );                
        HTMLOutput( "<p>\n  These settings specify the SMTP mail host and the From: account to use when sending an email notification.\n  </p>\n  <form METHOD=\"post\"" );
        // Posts email=1, but it is the EmailHostName input that triggers setGlobalEmailConfig on
        // the next request.
        HTMLOutput( " ACTION=\"SetupServer?email=1&count=".concat(String.valueOf(Integer.toString(getCount()))).concat(String.valueOf("\" ")) );         
        HTMLOutput( "onSubmit=\" return validateAddress(this)\">\n    <table width=\"100%\" border=\"0\">\n      <tr>\n  <!--Email Host-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>Email SMTP Host:&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input TYPE=\"text\" NAME=\"EmailHostName\"" );
        HTMLOutput( " MAXLENGTH=\"50\"" );
        HTMLOutput( "VALUE=\"" );
        // Both email inputs show empty text when nothing is stored.
        HTMLOutput( String.valueOf("").concat(escapeHtml(GlobalSettings.getProperty("EmailHostName","" ))));
        HTMLOutput( "\"\n        SIZE=\"20\" onFocus=\"hilite( this.form.EmailHostName)\"></td>\n      </tr>\n      <tr>\n  <!--Email From-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>Management Server Email Address:&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input TYPE=\"text\"" );
        HTMLOutput( " NAME=\"EmailFromAddress\" MAXLENGTH=\"50\"" );
        HTMLOutput( "VALUE=\"" );
        HTMLOutput( escapeHtml( GlobalSettings.getProperty("EmailFromAddress","") ) );
        HTMLOutput( "\"\n        SIZE=\"20\" onFocus=\"hilite(this.form.EmailFromAddress)\"></td>\n      </tr>\n      <tr>\n  <!Submit and Reset Button-->\n        <td ALIGN=\"right\" WIDTH=\"50%\"><br>\n        <input TYPE=\"submit\" VALUE=\"Apply\"></td>\n        <td WIDTH=\"50%\"><br>\n" );
        HTMLOutput( "        <input TYPE=\"reset\" NAME=\"reset\" VALUE=\"Reset\"> </td>\n      </tr>\n    </table>\n  </form>\n" );

        /*****************************************************************************
        ** Database Access Configuration 
        *****************************************************************************/
        include( null, "wapletSectionHeader", "Database Access Configuration", getUserClass() );                
        HTMLOutput( "<p>\n  These settings specify the database parameters used by Compaq Insight Manager XE to communicate with the database.\n  <blockquote><font size=2><b>Note</b>: Before changing these settings, please see the on-line help.\n  </blockquote></font></p>\n  <form" );
        HTMLOutput( " METHOD=\"post\"" );
        // Uses the field directly; getCount returns the same value.
        HTMLOutput( " ACTION=\"SetupServer?user=1&count=".concat(String.valueOf(Integer.toString(count))).concat(String.valueOf("\" ")) );         
        HTMLOutput( "onSubmit=\" return validateUser( this )\">" );
        // Starts at 0 and is set to 1 by the password input's onChange; validateUser blocks the
        // post while it is still 0.
        HTMLOutput( "<input TYPE=\"hidden\" NAME=\"passwordChanged\" VALUE=0>" );
        HTMLOutput( "<table width=\"100%\" border=\"0\">\n      <tr>\n  <!userName-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>SQL Database Username:&nbsp;</b></td>" );
        HTMLOutput( "<td WIDTH=\"50%\"><input TYPE=\"text\" NAME=\"userName\" SIZE=\"20\" MAXLENGTH=\"50\" VALUE=\"".concat(escapeHtml(getDbUsername())).concat(String.valueOf("\" onFocus=\"hilite(this.form.userName)\"></td>")) );         
        // The stored password is never written into the page. The two password inputs start with
        // fixed, differing text, so a new password must be typed into both.
        HTMLOutput( "</tr>\n      <tr>\n  <!--Password-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>SQL Database Password:&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input TYPE=\"password\" NAME=\"passWord\" VALUE=\"abcdef\" SIZE=\"20\" MAXLENGTH=\"50\"  \n        onFocus=\"hilite(this.form.passWord)\"" );
        HTMLOutput( " onChange=\"this.form.passwordChanged.value=1\"></td>\n      </tr>\n      <tr>\n  <!--ConfirmPassword-->\n        <td ALIGN=\"right\" WIDTH=\"50%\" NOWRAP><b>Confirm Password:&nbsp;</b></td>\n        <td WIDTH=\"50%\"><input TYPE=\"password\" NAME=\"confirmPassword\"" );
        HTMLOutput( " VALUE=\"ghijkl\" SIZE=\"20\" MAXLENGTH=\"50\" \n        onFocus=\"hilite(this.form.confirmPassword)\"></td>\n      </tr>\n      <tr>\n  <!Submit and Reset Button-->\n        <td ALIGN=\"right\" WIDTH=\"50%\"><br>\n        <input TYPE=\"submit\" VALUE=\"Apply\"></td>\n" );
        // Closes the last form and the wapdoc element opened at the start of processData.
        HTMLOutput( "        <td WIDTH=\"50%\"><br>\n        <input TYPE=\"reset\" NAME=\"reset\" VALUE=\"Reset\"> </td>\n      </tr>\n    </table>\n  </form>\n  \n  \n  </wapdoc>" );                

                      
    }
}
