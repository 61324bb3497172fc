package compaq.ui.wap.pages;

import compaq.Security.SessionList;
import compaq.Security.UserClass;
import compaq.Security.UserSession;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;

/**
    A compaq.ui.wap.WapObject the prints out all the sesionid's that are currently in use.
*/
public class sessionList extends WapObject
{

  /**
   * This page is used for debugging only.   Only a SUPERUSER is allow access.
   *
   * @return<br>  <b>UserClass</b> the specified UserClass for this page.
   */
  public UserClass getUserClass() {return UserClass.getUserClass("SUPERUSER");}


  /**
   * <B>processData</B><br>
   * <br>
   * Writes the page as HTML.
   *
   */
  public void processData()
  {
    HTMLOutput("<wapdoc>");

    // Set before the include so extraSectionHtml is already in the query string when the section
    // header is included.
    setQueryString("extraSectionHtml", "<a href=www.compaq.com>compaq</a>");
    include(null, "wapletSectionHeader", "Cache Information Screen:Debug", null);

    HTMLOutput("\n  <table border=\"1\" width=\"100%\">\n    <tr>\n      <th bgcolor=\"white\">Session Id</th>\n      <th bgcolor=\"white\">User Name </th>\n      <th bgcolor=\"white\">Last Touched</td>\n      <th bgcolor=\"white\">Address</td>\n    </tr>");

      // One row per session in enumeration order. An empty list leaves only the header row.
      Enumeration e = SessionList.sessionList();
         for(; e.hasMoreElements();)
         {
         UserSession session = (UserSession)e.nextElement();

		     HTMLOutput("<tr>");

         // The leading &nbsp; keeps each cell non-empty so its border is drawn even when the value
         // is blank.
         HTMLOutput("<td>&nbsp;"+session.getId()+"</td>");
         HTMLOutput("<td>&nbsp;"+session.getUser().getUserName()+"</td>");
         HTMLOutput("<td>&nbsp;"+session.getLastTouched()+"</td>");
         HTMLOutput("<td>&nbsp;"+session.getLocation()+"</td>\n    </tr>");

      }


      HTMLOutput("</table>\n  \n  </body>\n  </wapdoc>");

  }

}
