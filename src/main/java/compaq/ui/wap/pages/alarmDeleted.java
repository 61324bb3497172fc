/*
 * Outputs a fixed wapdoc message saying that the selected event could not be found, most likely
 * because its alarm was deleted. It reads no request data.
 */
package compaq.ui.wap.pages;

import compaq.Security.UserClass;
import compaq.ui.wap.WapObject;

public class alarmDeleted extends WapObject
{
    public UserClass getUserClass()
    {
        return UserClass.getUserClass("USER");
    }
    
    public void processData()
    {        
        HTMLOutput("<wapdoc>");
        HTMLOutput("\n  <b>\n  The selected event details could not be located.\n  The most likely cause is that the alarm was deleted.</b>" +
            "\n  <p>\n  Select the back arrow to the right to return to the event list.\n  \n  </wapdoc>");
    }
}
