/*
 * Builds a menu for the user and language of the stored request event and fires it as a reply
 * event, code 19, through the global engine. setEvent must be called first. determineOutputState
 * always returns true, whatever the menu result.
 */
package compaq.api.menu.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.api.menu.MenuApi;
import compaq.api.menu.UIMenu;

public class MenuGenerator extends ManagementAutomatableAdapter
{
    NetAutomationEventRequest event;
    public String ComponentName()
    {      return new String("MenuGenerator");    }

    public void setEvent(NetAutomationEventRequest nae)
    {  event = nae;  }
    
    public void destroy()
    {
      
    }

    public boolean determineOutputState(boolean comingFromPath)
    {
      String lang;
      WbemUser tmpUser;
      UserSession tmpSession = null;
      UIMenu reply;
      // Any exception here, including a null event or session, gives language "en" and no user. If
      // getLanguage succeeds but getUser throws, the language is still reset to "en".
      try {
        tmpSession = event.getSession();
        lang = tmpSession.getLanguage();
        tmpUser = tmpSession.getUser();
      } catch(Exception e)    {  
        lang = "en";
        tmpUser = null;
      } 
      // A session with no user keeps its own language but gets the user-less menu.
      if ( tmpUser == null )
        reply = MenuApi.GetMenu( lang);
      else
        reply = MenuApi.GetMenu( lang, tmpUser, tmpSession);

      NetAutomationEvent nae = new NetAutomationEventReply(this, 19, reply, event, null) ; 
          
      InterconnectEngine.maEngine.fireEvent( nae );     
          
      return true;
    }
}
