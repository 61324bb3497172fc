/*
 * Lists, for debugging, every table lock request that has not been released. For each table name
 * in DatabaseManager's lockers, it walks the RWLock's node list. Each node is printed as waiting
 * or granted, as a read or write lock, together with its t and location values.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.Utility.RWLock;
import compaq.database.DatabaseManager;
import compaq.ui.wap.WapObject;

import java.util.Enumeration;
import java.util.Hashtable;

/**
    A compaq.ui.wap.WapObject.
*/
public class tableLockerDebug extends WapObject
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

HTMLOutput("<p>This page shows all outstanding table lock requests or grants that have not been released (unlocked).  Refresh this page to determine if a request is continuously held off. </p>");
    
    Hashtable allLockers = DatabaseManager.getAllLockers();
    Enumeration e = allLockers.keys();
    while (e.hasMoreElements())
    {
	    // Keys are cast to String, so a key of any other type throws ClassCastException.
	    String key = (String)e.nextElement();
	    RWLock r = (RWLock)allLockers.get(key);
	    HTMLOutput("<p>" + "Table name: <b>" + key + "</b></p>");
	    Enumeration e1 = r.getList();
	    while(e1.hasMoreElements())
		  {
        RWLock.RWNode node = (RWLock.RWNode)e1.nextElement();
        String state = "";
        // A node with no acquisitions is still waiting; any other count means it has been granted.
        if(node.nAcquires == 0)
          state = "Waiting for ";
        else
          state = "Granted ";
        String lockType = "";
        // Only state 0 is reported as a read lock, and every other value is reported as a write
        // lock.
        if(node.state == 0)
          lockType = "Read Lock";
        else
          lockType = "Write Lock";
        HTMLOutput("<hr>"+"<p>"+state+lockType+"<br><br>"+node.t+"<br><br>"+node.location+"</p>");
      }
      HTMLOutput("<hr>");
      
        
    }
  }
}
