package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;

/**
 * The CMXEventManager reads the incoming even command and passes
 * it to the correct handler for processing
 */
public class CmxEventManager
  extends ManagementAutomatableAdapter implements AutomationListener, SessionListListener
{
  /**
   * Changing this value makes previously serialized instances unreadable. CmxInit uses a different
   * value.
   */
  final static long serialVersionUID = 7028250119001943413L;

  /**
   * Parallel to GlobalSymbols.CMXListenerStrings: entry i holds the message id of string i. It is
   * null until registerEvents has run.
   */
  int allEventIDs[] = null;
  // Transient, like the CMXs' properties, so the idle construction can be unloaded.
  transient CmxEventHandler cmxEventHndlr = null;
  transient NetAutomationEventRequest event;
  NetAutomationEventRequest nte = null;
  boolean timerActive = true;

  public void CmxEventManager()
  {
    if(DataManager.dataManager == null)
    {
      DataManager dm = new DataManager();
    }
    SessionList.sessionList.addSessionListListener(this);
  }


  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  */
  public String ComponentName()
  {
    // Must stay equal to GlobalSymbols.CMXEVENTMANAGERSTR.
    return new String("CMXEventManager");
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  */
  public void destroy()
  {
    // do nothing
  }

  public boolean determineOutputState(boolean comingFromPath)
  {
    return true;
  }

  /*
  * Passes a session deletion (event id 72) on to the event handler.
  */
  public void eventOccurred(SessionListEvent e)
  {
    if (e.getEventId() == 72)
    {
      UserSession session = (UserSession) e.getSource();

        // The handler is created lazily and shared by both eventOccurred overloads, whichever runs
        // first.
        if (cmxEventHndlr == null)
             cmxEventHndlr = new CmxEventHandler();

        cmxEventHndlr.process_session_deleted(e);

    }
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  *  This is also part of the AutomationListener Interface. This method is called by the
  *  InterConnect Automation Engine whenever an Automation Event occurrs.  Events that
  *  a component expects to see much be "added" to the Engine using "addEventSink" method.
  */
  public void eventOccurred(AutomationEvent e)
  {
    // Depends on registerEvents having filled allEventIDs; otherwise the lookup throws a
    // NullPointerException.
    boolean found = false;
    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"),30,"CMXEventManager.eventoccurred");

    if (cmxEventHndlr == null)
         cmxEventHndlr = new CmxEventHandler();

    int index;
    int eventID = e.getEventId();
    // A linear search; if two strings map to the same id, the first position wins. The position
    // found, not the id, is the switch key.
    for( index = 0; index < GlobalSymbols.CMXListenerStrings.length; index++)
    {
      if( allEventIDs[index] == eventID)
      {
        found = true;
        break;
      }
    }
 
if(found) DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"),21,"CMXEventManager.switch " + index + " EventID " + eventID);

    if( found )
    {
       switch( index )
       {
          case GlobalSymbols.CMXREQEVENTSTR:
             cmxEventHndlr.processInitializeEvent();
             // Initialization starts the timer only while timerActive is set, and a start-scope
             // event starts it only while it is clear. The flag therefore decides which of the two
             // paths starts it.
             if(timerActive)
                getConstruction().startTimer(GlobalSymbols.CMX_TIMER);
             break;

		  case GlobalSymbols.CMXSTARTSCOPESTR:
             cmxEventHndlr.processStartScopeEvent(e);
             if(!timerActive)
                getConstruction().startTimer(GlobalSymbols.CMX_TIMER);
             break;

          case GlobalSymbols.CMXSTOPSCOPESTR:
             break;

          case GlobalSymbols.CMXGETSTATUSUPDATESTR:
             // A flag of 0 marks the reply to a status request (GetStatusResponseEvent); 1 marks a
             // status update event.
             cmxEventHndlr.processStatusScopeEvent(e, 0);
             break;

          case GlobalSymbols.CMXSTATUSUPDATESTR:
             cmxEventHndlr.processStatusScopeEvent(e, 1);
             break;

          case GlobalSymbols.CMXSAVEVISITEDINFOSTR:
             cmxEventHndlr.saveVisited(e);
             break;

          case GlobalSymbols.CMXGETVISITEDINFOSTR:
             cmxEventHndlr.getVisited(e);
             break;

          case GlobalSymbols.CMXCONFIGCHANGE:
             cmxEventHndlr.processConfigChange(e);
             break;

          case GlobalSymbols.CMXMAPLEDEVICEDELETE:
             cmxEventHndlr.processMapleDeleteDevice(e);
             break;

          default:
             break;
      }
    }
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  *  This is also part of the AutomationListener Interface. This method will add the events
  *  that this component listens for.
  */
  public void registerEvents()
  {
    // Rebuilds the id table on every call. Each string is registered with the engine and its id is
    // stored at the same index, which keeps the table parallel to CMXListenerStrings.
    if (allEventIDs != null)
      allEventIDs = null;

    allEventIDs = new int[GlobalSymbols.CMXListenerStrings.length];

    for( int index = 0; index < GlobalSymbols.CMXListenerStrings.length; index++)
    {
      InterconnectEngine.maEngine.addEventSink(this,GlobalSymbols.CMXListenerStrings[index]);
      allEventIDs[index] = Message.getMessageId(GlobalSymbols.CMXListenerStrings[index]);
    }

    InterconnectEngine.maEngine.addEventSink(this,2);
    SessionList.sessionList.addSessionListListener(this);
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  *  This is also part of the AutomationListener Interface. This method will remove
  *  the events this component listens for.
  */
  public void deRegisterEvents()
  {
    for( int index = 0; index < GlobalSymbols.CMXListenerStrings.length; index++)
    {
      InterconnectEngine.maEngine.removeEventSink(this,GlobalSymbols.CMXListenerStrings[index]);
    }

    InterconnectEngine.maEngine.removeEventSink(this,2);
    SessionList.sessionList.removeSessionListListener(this);
  }

}
