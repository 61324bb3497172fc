/*
 * Emits a table fragment, not a whole page, listing other user accounts grouped into
 * Administrators, Operators and read-only operators, with each non-empty group shown as a column
 * of name links. processData sorts the accounts from WbemUser.getAllUsers into three Vectors, then
 * walks the groups with a small state machine that lays out two columns per row. Links point at
 * the ViewType page after relativeTarget and escapeHtml have filtered it. getUserClass names the
 * ADMINISTRATOR class.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;
import java.util.Vector;

public class UTable extends WapObject
{
  public UserClass getUserClass()
  { 
    return UserClass.getUserClass("ADMINISTRATOR"); 
  }

  public void processData()
  {
    // relativeTarget turns values that carry a scheme or start with // into an empty string, and
    // escapeHtml then makes the rest fit inside a quoted href.
    String utViewType = escapeHtml( relativeTarget( getQueryString( "ViewType" ) ) );
    String utUserName = getQueryString( "userName" );
    WbemUser tempItem = null;
    WbemUser thisUser = (WbemUser) getData();
    Enumeration item;
    Vector admins = new Vector( 10 );
    Vector operators = new Vector( 10 );
    Vector users = new Vector( 10 );
    int tableColumn = 2;

    item = WbemUser.getAllUsers();
    while( item.hasMoreElements() )
    {
      tempItem = (WbemUser) item.nextElement();
      // The user in the page data and the user already named in the query are left out of the
      // listing.
      if (tempItem.getUserName().equals( thisUser.getUserName() ) ) continue;
      if((utUserName != null) && (utUserName != null) && tempItem.getUserName().equals( utUserName )) continue;
      // Any class other than ADMIN or OPERATOR lands in users, which is shown under the heading
      // Operators (Read Only).
      if( tempItem.getUserClass() == UserClass.ADMIN )
        admins.addElement( tempItem );
      else if( tempItem.getUserClass() == UserClass.OPERATOR )
        operators.addElement( tempItem );
      else
	users.addElement( tempItem );
    }
    
    HTMLOutput( "<tr>" );
    HTMLOutput( "  <td><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" bordercolor=\"#000000\"" );
    HTMLOutput( "  bordercolordark=\"#000000\" bordercolorlight=\"#000000\">" );
    HTMLOutput( "    <tr>" );
    HTMLOutput( "      <td><strong>" );
    HTMLOutput( "USERS" );
    HTMLOutput( "</strong></td>" );
    HTMLOutput( "    </tr>" );
    HTMLOutput( "    <tr>" );
    HTMLOutput( "      <td><hr size=2 NOSHADE></td>" );
    HTMLOutput( "    </tr>" );
    HTMLOutput( "<tr><td>To view or setup queries for another user select the user name from the list below.</td></tr>" );
    HTMLOutput( "    <tr>" );
    HTMLOutput( "      <td><table border=\"0\" cellpadding=\"4\" cellspacing=\"4\" width=\"100%\">" );

    // i counts the group columns written so far and j is always i + 1; with tableColumn at 2, an
    // even i opens a row and an even j closes it.
    int i=0,j=1;
    final int UT_ADMIN=0,UT_OPERATOR=1,UT_USER=2,UT_DONE=3;
    int loopStatus = UT_ADMIN;
    Enumeration tempEnu = null;
    String userString=null;
    // Each pass writes one non-empty group: the three checks below fall through, so an empty group
    // advances the state within the same pass, and when no group is left the loop breaks.
    while( loopStatus != UT_DONE )
    {
      if( loopStatus == UT_ADMIN )
      {
        if(!admins.isEmpty())
        {
          tempEnu = admins.elements();
          userString = new String( "Administrators");
        }
        else
          loopStatus = UT_OPERATOR;
      }
      if( loopStatus == UT_OPERATOR )
      {
        if(!operators.isEmpty())
        {
          tempEnu = operators.elements();
          userString = new String( "Operators");
        }
        else
          loopStatus = UT_USER;
      }
      if( loopStatus == UT_USER )
      {
        if(!users.isEmpty())
        {
          tempEnu = users.elements();
          userString = new String( "Operators (Read Only)" );
        }
        else
        { 
          loopStatus = UT_DONE;
          break;
        }
      }

          // Trace with all three groups non-empty: Administrators at i 0 opens a row, Operators at
          // i 1 fills the second cell and j 2 adds a spacer cell and ends the row, and the
          // read-only group at i 2 starts a second row.
          if((i%tableColumn)==0)
          {
            HTMLOutput( "        <tr>" );
            HTMLOutput( "          <td valign=\"top\" width=\"33%\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"" );
            HTMLOutput( "          width=\"100%\">" );
            HTMLOutput( "            <tr>" );
            HTMLOutput( "              <td><font size=\"4\">" );
          }
          else
          {
            HTMLOutput( "          <td valign=\"top\" width=\"33%\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"" );
            HTMLOutput( ">" );
            HTMLOutput( "            <tr>" );
            HTMLOutput( "              <td width=\"33%\"><font size=\"4\">" );
          }
          HTMLOutput( userString);
          HTMLOutput( "</font></td>" );
          HTMLOutput( "            </tr>" );
          HTMLOutput( "            <tr>" );
          HTMLOutput( "              <td><table border=\"0\" cellpadding=\"0\">" );
     
          Enumeration viewItem = tempEnu;
          while( viewItem.hasMoreElements() )
          {
            WbemUser tNode= (WbemUser) viewItem.nextElement();
            HTMLOutput( "                <tr>" );
            HTMLOutput( "                  <td><img src=\"img/bullet_view.jpg\" alt=\"imgsquarebullet.jpg (942 bytes)\" WIDTH=\"12\"" );
            HTMLOutput( "                  HEIGHT=\"12\"></td>" );
            // Each link reloads the filtered ViewType page with ViewType repeated as a parameter
            // plus the listed user's name, so target UTable and user bob give
            // UTable?ViewType=UTable&userName=bob.
            HTMLOutput( String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("                  <td><a href=\"").concat(String.valueOf(utViewType))).concat(String.valueOf("?ViewType="))).concat(String.valueOf(utViewType))).concat(String.valueOf("&userName="))).concat(String.valueOf(tNode.getUserName()))).concat(String.valueOf("\">")) );
            HTMLOutput( tNode.getUserName() );           
            HTMLOutput( "</a></td>" );
            HTMLOutput( "                  <td></td>" );
            HTMLOutput( "                </tr>" );
          }
          HTMLOutput( "              </table>" );
          HTMLOutput( "              </td>" );
          HTMLOutput( "            </tr>" );
          HTMLOutput( "          </table>" );
          HTMLOutput( "          </td>" );
          if( (j%tableColumn) == 0 )
          {
            HTMLOutput( "          <td valign=\"top\" width=\"33%\"></td>" );
            HTMLOutput( "        </tr>" );
          }
        i++;
        j++;
        // Advancing the state after each written group means the loop runs at most three passes.
        if( loopStatus == UT_ADMIN )
          loopStatus = UT_OPERATOR;
        else if( loopStatus == UT_OPERATOR )
          loopStatus = UT_USER;
        else if( loopStatus == UT_USER )
          loopStatus = UT_DONE;
      }

    HTMLOutput( "      </table>" );
    HTMLOutput( "      </td>" );
    HTMLOutput( "    </tr>" );
    HTMLOutput( "  </table>" );
    HTMLOutput( "  </td>" );
    HTMLOutput( "</tr>" );
  }

  /**
   * Drops spaces and control characters and turns backslashes into slashes only for inspection. If
   * a colon comes before any /, ? or #, or the cleaned text starts with //, it returns an empty
   * string; otherwise it returns the untouched input. So " java script:x" is cleaned to
   * javascript:x and yields an empty string, while UTable?a=b:c is kept because ? precedes the
   * colon.
   */
  private static String relativeTarget( String s )
  {
    if ( s == null )
      return null;
    StringBuffer t = new StringBuffer( s.length() );
    for ( int k = 0; k < s.length(); k++ )
    {
      char c = s.charAt( k );
      if ( c > ' ' )
        t.append( c == '\\' ? '/' : c );
    }
    String u = t.toString();
    int colon = u.indexOf( ':' );
    boolean scheme = false;
    if ( colon >= 0 )
    {
      String head = u.substring( 0, colon );
      scheme = head.indexOf( '/' ) < 0 && head.indexOf( '?' ) < 0 && head.indexOf( '#' ) < 0;
    }
    if ( scheme || u.startsWith( "//" ) )
      return "";
    return s;
  }

  private static String escapeHtml( String s )
  {
    if ( s == null )
      return null;
    StringBuffer sb = new StringBuffer( s.length() );
    for ( int k = 0; k < s.length(); k++ )
    {
      char c = s.charAt( k );
      switch ( c )
      {
        case '&':  sb.append( "&amp;" );  break;
        case '<':  sb.append( "&lt;" );   break;
        case '>':  sb.append( "&gt;" );   break;
        case '"':  sb.append( "&quot;" ); break;
        case '\'': sb.append( "&#39;" );  break;
        default:   sb.append( c );
      }
    }
    return sb.toString();
  }

}
