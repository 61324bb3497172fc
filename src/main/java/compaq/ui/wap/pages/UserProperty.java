/*
 * Renders a page for adding, editing or removing a user account and also handles the form that the
 * page posts back to itself. processData first writes a client-side validation script, then reads
 * the query parameters. A save request updates an existing account or adds a new one with a hashed
 * password; a remove request deletes an account unless it is the caller's own. Both then step back
 * in the browser history or reopen this page with an errorString. Without either request it builds
 * the form, prefilled when the named user exists. urlEncode and htmlEscape prepare user names for
 * links and markup.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.ui.wap.WapObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Allows the administrator to add a new user or edit or delete attributes of a user.
 */
public class UserProperty extends WapObject
{
    /**
     * Reports the access level this page is tied to, looked up by the name ADMINISTRATOR rather
     * than through the ADMIN constant that the rest of this class uses for accounts.
     */
    public UserClass getUserClass()
    {
        return compaq.Security.UserClass.getUserClass("ADMINISTRATOR");
    }

    // Encodes a value for use as a URL query parameter; null stays "null"
    private static String urlEncode( String value )
    {
        // A null value gives the text "null", the same result that string concatenation produces,
        // so the links built below keep the same shape either way.
        if ( value == null )
            return "null";
        try
        {
            // For example "jo smith" becomes "jo+smith" and "a&b" becomes "a%26b", so a name
            // cannot end the query parameter early. Every Java platform must support UTF-8, so the
            // empty-string fallback is not expected to run.
            return URLEncoder.encode( value, "UTF-8" );
        }
        catch( UnsupportedEncodingException uee )
        {
            return "";
        }
    }

    // Escapes a value for use in HTML text or attributes; null stays "null"
    private static String htmlEscape( String value )
    {
        if ( value == null )
            return "null";
        // Each character is mapped on its own: the five characters that are significant in markup
        // become entities, so O'Neil<b> becomes O&#39;Neil&lt;b&gt;. Escaping the apostrophe
        // covers attributes quoted with single quotes.
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < value.length(); i++ )
        {
            char c = value.charAt( i );
            if ( c == '&' )
                sb.append( "&amp;" );
            else if ( c == '<' )
                sb.append( "&lt;" );
            else if ( c == '>' )
                sb.append( "&gt;" );
            else if ( c == '"' )
                sb.append( "&quot;" );
            else if ( c == '\'' )
                sb.append( "&#39;" );
            else
                sb.append( c );
        }
        return sb.toString();
    }
    
    /**
     * One request both shows the form and handles its submission. Which query parameters are
     * present (save, remove, errorString, userName, newuser) decides whether the method redirects,
     * reports an error or renders the form.
     */
    public void processData( )
    {
        HTMLOutput("<wapdoc>");
        // The script is split across several output calls, some of them in the middle of an
        // expression. The calls must stay in this order because the pieces only make valid
        // JavaScript once they are joined.
        HTMLOutput("\n"+
          "  <script LANGUAGE=\"JavaScript\">\n"+
          "  <!--\n"+
          "  \n"+
          "      function hilite( editWindow )\n"+
          "      {\n"+
          "          editWindow.focus();\n"+
          "          editWindow.select();\n"+
          "          return true;\n"+
          "      }  \n"+
          "      \n"+
          "      function backUp(cnt)\n"+
          "      {\n"+
          "          history.go(cnt);\n");
        // validateFields returns true at once when the hidden cwork field is "1". The form renders
        // cwork as "0", so validation runs unless script such as buttonWork has set it first.
        HTMLOutput(
          "      }     \n"+
          "  \n"+
          "      function validateFields()\n"+
          "      {\n"+
          "          tempField = \"\";\n"+
          "          tempField = document.UserInfo.cwork.value;\n"+
          "      \n"+
          "          if (tempField == \"1\")\n"+
          "              return true;\n"+
          "      \n"+
          "          tempField = document.UserInfo.userName.value;\n");
        HTMLOutput(
          "        \n"+
          "          var strLen = tempField.length;\n"+
          "          var i = 0;\n"+
          "      \n"+
          "          while ( i < strLen )\n"+
          "          {\n"+
          "              if ( (tempField.charCodeAt(i) >= 65 && tempField.charCodeAt(i) <= 90 ) ||\n"+
          "                   (tempField.charCodeAt(i)");
        // The loop accepts only char codes 65-90 (A-Z), 97-122 (a-z), 48-57 (0-9), 45 (dash) and
        // 95 (underscore). For "jo.smith" it stops at '.' (code 46), alerts, and highlights the
        // field.
        HTMLOutput(
          " >= 97 && tempField.charCodeAt(i) <= 122 )  ||\n"+
          "                   (tempField.charCodeAt(i) >= 48 && tempField.charCodeAt(i) <= 57 ) ||\n"+
          "                   ( tempField.charCodeAt(i) == 45 || tempField.charCodeAt(i) == 95 )  )\n"+
          "              {\n"+
          "            ");
        HTMLOutput("      i++;\n"+
          "              }\n"+
          "              else \n"+
          "              {\n"+
          "                  var str = 'Invalid character entry.' +\n"+
          "                            ' Only A-Z,a-z,0-9,Dash & Underscore are allowed.';\n"+
          "                  alert( str );\n"+
          "                 ");
        HTMLOutput(" hilite( document.UserInfo.userName );\n"+
          "                  return false;\n"+
          "              }\n"+
          "          }\n"+
          "      \n"+
          "          if (  tempField.length > 50 )\n"+
          "          {\n"+
          "              alert(\"The User Name maximum length of 50 characters was exceeded. \");\n"+
          "   ");
        // After the character check, the name is also rejected when it is longer than 50, when it
        // is empty, or when it is "superuser" in any letter case.
        HTMLOutput("           return false;\n"+
          "          }\n"+
          "      \n"+
          "          if (tempField == \"\")\n"+
          "          {\n"+
          "              alert(\"Invalid User Name field.  You must enter a user name.\");\n"+
          "              return false;\n"+
          "          }\n"+
          "          if (tempField.toUpperCase() ==");
        HTMLOutput(" \"SUPERUSER\")\n"+
          "          {\n"+
          "              alert(\"Cannot create account 'superuser'.  Please select another name.\");\n"+
          "              return false;\n"+
          "          }\n"+
          "          \n"+
          "          \n"+
          "          tempField = document.UserInfo.password.value;\n"+
          "  \n"+
          "        ");
        // The password must be 1 to 50 characters and equal the confirmation. The
        // sixteen-character placeholder prefilled for existing users passes these checks
        // unchanged.
        HTMLOutput("  if (  tempField.length > 50 )\n"+
          "          {\n"+
          "              alert(\"The Password maximum length of 50 characters was exceeded. \");\n"+
          "              return false;\n"+
          "          }\n"+
          "  \n"+
          "          if (tempField == \"\")\n"+
          "          {\n"+
          "              alert(\"Invalid password");
        HTMLOutput(" field.  You must enter a password.\");\n"+
          "              return false;\n"+
          "          }\n"+
          "        \n"+
          "          if (tempField != document.UserInfo.confirmPassword.value)\n"+
          "          {\n"+
          "              alert(\"Invalid password field. Passwords did not match.  The password");
        HTMLOutput(" and confirmation password must match\");\n"+
          "              return false;\n"+
          "          }\n"+
          "      \n"+
          "          return true;\n"+
          "      }\n"+
          "  \n"+
          "      function buttonWork()\n"+
          "      {\n"+
          "          document.UserInfo.cwork.value = \"1\";\n"+
          "      }\n"+
          "  // -->\n"+
          "  </script>\n"+
          "  \n"+
          "  \n"+
          "");
        HTMLOutput("  <p align=\"center\">&nbsp;</p>");
        // Holds the stored account for userName, or null. It is reused later to decide whether the
        // form is prefilled and whether Delete is offered.
        WbemUser tempItem =  null;
        String userClass = getQueryString("userClass");
        String userName = getQueryString("userName");
        String saveButton = getQueryString("save");
        getQueryString("cancel");
        String removeButton = getQueryString( "remove" );
        String password = getQueryString( "password" );
        String confirmPassword = getQueryString( "confirmPassword" );
        String newuser = getQueryString( "newuser" );
        // errorString only arrives through the redirect links this method writes, with the value
        // "userDeleted" or "userexists".
        String errorOccured = getQueryString("errorString");

        // History offset for the Return/Cancel button. It stays -1 normally and becomes -2 after a
        // userexists redirect, so the button also steps back past the page that redirect added.
        String backupCnt = "-1";
        
        if ( userName != null ) // if we have a username 
            tempItem = WbemUser.getUser( userName );  // See if we can find the existing user
        
        // newuser is only sent by the add form's hidden field. So a save without it is an edit,
        // and if that account is gone the page reopens with errorString=userDeleted.
        if (( saveButton != null ) &&            	  
            ( tempItem == null) &&               	  // If the user being edited
            ( newuser == null ) ) 					  //  no longer exists
        {
            HTMLOutput("<script LANGUAGE=\"JavaScript\">");
            // The link opens in the window named viewworkspace. The name is URL-encoded so that
            // characters like & or spaces keep the query string intact.
            HTMLOutput("window.open(\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName="+urlEncode(userName)+
                        "&hId=XE_ADMIN_ACCOUNTS&errorString=userDeleted\", \"viewworkspace\" ,null,true);");
            HTMLOutput("</SCRIPT> ");
            return;
        }
        else if ( ( saveButton != null ) /* we wee presed the SAVE button */ 
             && ( userName != null ))  // and the user name is valid
        {           
			//     If this was a new user whose name is not taken yet
            if ( (WbemUser.getUser( userName ) == null && newuser != null ) || 
            	  newuser == null ) 		 //    or we are editing an existing user
            {
                UserClass tempUserClass = compaq.Security.UserClass.USER;

                // When the passwords differ nothing is stored, but control still falls through to
                // the history step below.
                if ( password.equals( confirmPassword ))
                {
                    // The account named exactly "administrator" (case-sensitive) is always stored
                    // as ADMIN. For other accounts, any posted class other than ADMIN or OPERATOR
                    // becomes USER.
                    if ( !userName.equals( "administrator" ))		// If we are not editing administrator
                    {
                        if (userClass.equals( "ADMIN" ))
                            tempUserClass = compaq.Security.UserClass.ADMIN;
                        else if (userClass.equals( "OPERATOR" ))
                            tempUserClass = compaq.Security.UserClass.OPERATOR;
                        else
                            tempUserClass = compaq.Security.UserClass.USER;
                    }
                    else
                        tempUserClass = compaq.Security.UserClass.ADMIN;
                    
                    try
                    {
                        MessageDigest digest;

                        byte[] pwd; 

                        // The form prefills this placeholder for existing users. Posting it
                        // unchanged keeps the stored password bytes instead of hashing the
                        // placeholder.
                        if ( password.equals( "$$$NoPassword$$$" )) // if we have not edited the password
                        {
                            WbemUser u = WbemUser.getUser( userName );
                            pwd = u.getPassword();			      // use the existing one
                        }
                        else
                        {
                            // A new password is stored as the 16-byte MD5 digest of its bytes.
                            // getBytes() with no argument uses the platform default charset.
                            digest = MessageDigest.getInstance("MD5");   // Otherwise calculate a new one
                            password.getBytes();
                            digest.update( password.getBytes() );
                            pwd = digest.digest();
                            
                        }
                        
                        if ( newuser == null ) // If we are editing a user
                        {
                            // A null result from the update is treated as the account having been
                            // removed while the form was open.
                            tempItem = WbemUser.updateUser( userName, tempUserClass, pwd ); // Update the user

							if ( tempItem == null) 			 // Trap an error if the user was deleted while we were editing              	  
							{
								HTMLOutput("<script LANGUAGE=\"JavaScript\">");
								HTMLOutput("window.open(\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName="+urlEncode(userName)+
											"&hId=XE_ADMIN_ACCOUNTS&errorString=userDeleted\", \"viewworkspace\" ,null,true);");
								HTMLOutput("</SCRIPT> ");
								return;
							}
                        }
                        else
                        {
                            // A null result from the add is reported as a name clash, using the
                            // same userexists redirect as the branch below.
                            tempItem = WbemUser.addNewUser( userName, tempUserClass, pwd );  // Else add a new user and update the fields
                            if ( tempItem == null) // Trap an error if the user could not be added
                            {
                                HTMLOutput("<script LANGUAGE=\"JavaScript\">");
                                HTMLOutput("window.open(\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName="+urlEncode(userName)+
                                            "&hId=XE_ADMIN_ACCOUNTS&errorString=userexists\", \"viewworkspace\" ,null,true);");
                                HTMLOutput("</SCRIPT> ");
                                return;
                            }

                        }
                    }
                    catch( NoSuchAlgorithmException nsae )
                    {
                        /* ignore it */
                    }
                }

                // Going back two history entries leaves both this result and the form that posted
                // it.
                HTMLOutput("<script LANGUAGE=\"JavaScript\">history.go(-2);</SCRIPT> "); // backup two in the history
                // and return from the waplet
                return;
            }
            else  // if we are adding a new user whose name matches an already existing user
            {     

                // Adding a name that is already taken reopens the page with
                // errorString=userexists. That page then shows the existing account for
                // modification.
                HTMLOutput("<script LANGUAGE=\"JavaScript\">");
                HTMLOutput("window.open(\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName="+urlEncode(userName)+
                            "&hId=XE_ADMIN_ACCOUNTS&errorString=userexists\", \"viewworkspace\" ,null,true);");
                HTMLOutput("</SCRIPT> ");
                return;
            }            
        }
        else if (( removeButton != null ) &&   // See if the REMOVE button was pressed
                 ( userName != null ))          // See see if userName is valid
        {
            tempItem = WbemUser.getUser( userName ); // See if we can find the actual user

            // The comparison with getUser() is by reference. Asking to delete the logged-in
            // account's own entry is refused and shown with the same userDeleted message as a
            // missing account.
            if (( tempItem != null ) &&           // if we have a real user
            	( tempItem != getUser()))         // and it is not ourselves
            {
            	// removeUser receives the acting user along with the account to remove.
            	WbemUser.removeUser( tempItem, getUser() ); // lets get rid of it
                HTMLOutput("<script LANGUAGE=\"JavaScript\">history.go(-2);</SCRIPT> "); // backup two in the history
                                                        // and return from the waplet
            }
            else    // lets go back to the Edit page and display only the user name with errorString
            {       // set to userDeleted
                HTMLOutput("<script LANGUAGE=\"JavaScript\">");
                HTMLOutput("window.open(\"pageWbem?title=Edit+User+Account&waplet=UserProperty&userName="+urlEncode(userName)+
                            "&hId=XE_ADMIN_ACCOUNTS&errorString=userDeleted\", \"viewworkspace\" ,null,true);");
                HTMLOutput("</SCRIPT> ");
            }
            return;
        }

        // The two error checks are independent. userexists shows a notice and goes on to render
        // the form, while userDeleted shows a notice with only a Return button and stops.
        if ( ( errorOccured != null ) &&             // See if we had an erroString set to userexists
             ( errorOccured.equals( "userexists" ))) // if so we want to dislplay the userName and populated
        {                                            // fields for the look up field
            HTMLOutput("<font color=\"red\">Could not create user account.  An account with this name already exists. It is displayed below for modification.</font><p>");
            backupCnt = "-2";
        }

		if ( ( errorOccured != null ) &&             // See if we had an erroString set to userDeleted
			 ( errorOccured.equals( "userDeleted" ))) // if so we want to dislplay a nicer error message
		{                                            
			// This form has no validation hook and carries only a Return button that steps back
			// two entries.
			HTMLOutput("<font color=\"red\">Could not update user account, the user no longer exists.</font><p>"+
                        "\n            \n           "+
                        "<form name=\"UserInfo\" method=\"POST\" action=\"UserProperty\" \">\n            "+
                        "<input type=\"hidden\" name=\"cwork\" value=\"0\">\n         ");
      			HTMLOutput("  <TABLE width=\"100%\" border=0>\n             "+
                        "<TR>\n               "+
                        "<TD>\n                 "+
                        "<input type=\"button\" value=\"Return\" name=\"cancel\" onClick=\"backUp(-2)\">\n               "+
                        "</TD>\n             "+
                        "</TR>\n           "+
                        "</TABLE>\n           "+
                        "</FORM>");
			return;
		}


        // The main form posts back to this same page and runs validateFields before it submits.
        HTMLOutput("\n"+
          "  <form name=\"UserInfo\" method=\"POST\" action=\"UserProperty\"  onSubmit=\"return validateFields()\">\n"+
          "    <input type=\"hidden\" name=\"cwork\" value=\"0\">\n"+
          "  <TABLE width=\"100%\" border=0>");

        // The re-login notice is shown for every named account except the one exactly named
        // administrator.
        if ( ( userName != null ) &&
             !userName.equals("administrator") )
        {
            HTMLOutput("<tr><TD align=center colspan=2 NOWRAP>Changes to user account access will not fully take effect until the user logs in again.<hr></TD></tr>");
        }

        HTMLOutput("\n"+
          "          <TR> \n"+
          "                  <TD ALIGN=right  WIDTH=\"45%\" NOWRAP><B>User Name:&nbsp;</B></TD>\n"+
          "                  <TD  WIDTH=\"55%\">");
          // With no userName the form is in add mode: an editable name field plus the hidden
          // newuser=true that makes the save path treat the post as an add.
          if ( userName == null)
          {
              HTMLOutput("<input type=\"hidden\" name=\"newuser\" value=\"true\">\n                  "+
                         "<input type=\"text\" name=\"userName\" size=\"20\" MAXLENGTH=50");
              if ( tempItem != null )
                  HTMLOutput("value=\""+userName+"\"");
              HTMLOutput(">");
          }
          else
          {
              // In edit mode the name cannot be changed. It is carried in a hidden field and shown
              // as escaped text.
              HTMLOutput("<input type=\"hidden\" name=\"userName\" value=\""+htmlEscape(userName)+
                         "\">");
          
              HTMLOutput( htmlEscape(userName) );
          }


              HTMLOutput("\n      "+
            "</TD>\n          "+
            "</TR>\n          <TR>\n                  "+
            "<TD ALIGN=right WIDTH=\"45%\" NOWRAP><B>Password:&nbsp;</B></TD>\n    "+
            "              <TD  WIDTH=\"55%\"> <input type=\"password\" name=\"password\" size=\"20\"  MAXLENGTH=50");
            // For an existing account both password fields are prefilled with this placeholder, so
            // submitting without touching them keeps the stored password.
            String tempPassword = "$$$NoPassword$$$";
            if ( tempItem != null )
                HTMLOutput(" value=\""+tempPassword+"\"");

              HTMLOutput("></TD>\n"+
            "          </TR>\n"+
            "          <TR>\n"+
            "                  <TD ALIGN=right  WIDTH=\"45%\" NOWRAP><B>Confirm Password:&nbsp;</B></TD>\n"+
            "                  <TD  WIDTH=\"55%\"> <input type=\"password\" name=\"confirmPassword\" size=\"20\"  MAXLENGTH=50");

            if ( tempItem != null )
                HTMLOutput(" value=\""+tempPassword+"\"");

              HTMLOutput("></TD>\n"+
            "    </TR>\n"+
            "    <TR>\n"+
            "                  <TD ALIGN=right  WIDTH=\"45%\" NOWRAP><B>Access:&nbsp;</B></TD>\n"+
            "                  <TD  WIDTH=\"55%\" NOWRAP>");
 
       // The access list is only offered for accounts other than administrator. The administrator
       // row shows the text "Administrator" and a hidden ADMIN value instead.
       if (( userName == null ) ||
           ( !userName.equals("administrator") ))
               HTMLOutput(
                "<select name=\"userClass\" size=\"1\" >");

        String adminSelected = "";
        String operatorSelected = "";
        String userSelected = "";

        // Preselection uses the stored class for an existing account, otherwise the posted
        // userClass, and defaults to USER. For example, a reopened add form with
        // userClass=OPERATOR preselects Operator.
        if ( tempItem != null  )
        {
            // tempItem is only set when userName is non-null, so this comparison cannot meet a
            // null name.
            if ( !userName.equals( "administrator" ))
            {
                UserClass tempUserClass = tempItem.getUserClass();

                if ( tempUserClass == compaq.Security.UserClass.ADMIN )
                    adminSelected = "selected";
                else if ( tempUserClass == compaq.Security.UserClass.OPERATOR )
                    operatorSelected = "selected";
                else
                    userSelected = "selected";
            }
            else
                HTMLOutput( "Administrator" );
        }
        else
        {
            if ( userClass != null )
            {
                if (userClass.equals( "ADMIN" ))
                    adminSelected = "selected";
                else if (userClass.equals( "OPERATOR" ))
                    operatorSelected = "selected";
                else
                    userSelected = "selected";
            }
            else
                userSelected = "selected";
        }

          if (( userName == null ) ||
              ( !userName.equals("administrator") ))
          {
              HTMLOutput("<option "+adminSelected+
              " value=\"ADMIN\">Administrator</option>");

              HTMLOutput("<option "+operatorSelected+
              " value=\"OPERATOR\">Operator</option>");


              // The USER class appears in the list as "Operator (Read Only)".
              HTMLOutput("<option "+userSelected+
              " value=\"USER\">Operator (Read Only)</option>");

             HTMLOutput("</select>");
          }
          else
          {
              // This else is only reached when userName equals "administrator", so the hidden
              // ADMIN field is always written here.
              if (userName.equals("administrator"))
                    HTMLOutput("<input type=\"hidden\" name=\"userClass\" value=\"ADMIN\">");
          }


              HTMLOutput("&nbsp; </TD>\n"+
            "          </TR>\n"+
            "          <tr><td><br><br></td><td><br><br></td></tr>\n"+
            "          <TR>\n"+
            "                  <TD ALIGN=center colspan=2>");
        // Add mode labels the buttons Add and Cancel; edit mode labels them Update and Return.
        String saveTitle = "Update";
        String returnTitle = "Return";
        if ( userName == null )
        {
            saveTitle = "Add";
            returnTitle = "Cancel";
        }

        HTMLOutput("<input type=\"submit\" value=\""+saveTitle+"\" name=\"save\">");
        HTMLOutput("&nbsp;&nbsp;");

        
        // Delete is offered under the same conditions the remove branch enforces: an existing
        // account that is not administrator and is not the logged-in user.
        if (( userName != null ) &&
            ( !userName.equals("administrator" )) &&
            ( tempItem != null ) &&
            ( tempItem != getUser() ))
          HTMLOutput("<input type=\"submit\" value=\"Delete\" name=\"remove\"> &nbsp;&nbsp;");

        // the back button reads Return when editing a user and Cancel when adding one
        HTMLOutput("<input type=\"button\" value=\""+returnTitle+"\" name=\"cancel\" onClick=\"backUp("+backupCnt+")\">");

        // This closes the form, the table and the wapdoc element opened at the start of the
        // method.
        HTMLOutput("\n"+
          "                  </TD>\n"+
          "          </TR>\n"+
          "  </TABLE>\n"+
          "  </form>\n"+
          "  <HR SIZE=3>\n"+
          "  </wapdoc>");

    }
    
}
