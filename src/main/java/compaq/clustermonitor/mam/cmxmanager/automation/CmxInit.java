package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.mam.mammanager.automation.RedwoodGenericEvent;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.insight.init.RegisterDatNotices;

/**
 * CmxInit does the appropriate initialization for the CMX.
 */
public class CmxInit
  extends ManagementAutomatableAdapter implements AutomationListener
{
  /**
   * Changing this value makes previously serialized instances unreadable.
   */
  final static long serialVersionUID = 7028250119001943482L;

  /**
   * Must equal GlobalSymbols.CMX_EVENTHDR. The initialization event name built from it has to
   * match CMXListenerStrings[0] and MAMListenerStrings[1].
   */
  public static final String CMX_EVENTHDR              = "compaq.clustermonitor.";

  int allEventIDs[] = null;
  transient NetAutomationEventRequest event;

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  */
  public String ComponentName()
  {
    return new String("CmxInit");
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  */
  public void destroy()
  {
    // do nothing
  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  */
  public boolean determineOutputState(boolean comingFromPath)
  {
    // Initialization happens here rather than in registerEvents; the method always reports true.
    System.out.println("MAM:CmxInit .");

    //Add CM notices to namespace
    System.out.println("Adding CM notices ");
    // Notices are loaded from cmxinit.dat before the initialization event is created, so that step
    // comes first.
    RegisterDatNotices registerCmaObj = new RegisterDatNotices();
    registerCmaObj.buildNotices("cmxinit.dat");

    // send initialization event
    RedwoodGenericEvent rge = new RedwoodGenericEvent(this, CMX_EVENTHDR + "Initialization");
    InterconnectEngine.maEngine.fireEvent(rge);

    return true;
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


  }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  *  This is also part of the AutomationListener Interface. This method will add the events
  *  that this component listens for.
  */
  public void registerEvents()
  {

      }

  /**
  *  The mandatory method expected by the InterConnect environment which
  *  describes the functionality associated with the class (Part of ManagmentAutomatable).
  *  This is also part of the AutomationListener Interface. This method will remove
  *  the events this component listens for.
  */
  public void deRegisterEvents()
  {
  }


  /**
   * Replies to the given request under the name equal to GlobalSymbols.UIRESPONSEEVENTSTR. The
   * request is passed along so the reply is tied to it.
   */
  void sendResponse(ClientNetResponse resp, NetAutomationEventRequest event)
  {
    NetAutomationEvent nae = new NetAutomationEventReply(this, CMX_EVENTHDR+"UIResponse", resp, event, null);

    System.out.println("CMA: firing event.");
    InterconnectEngine.maEngine.fireEvent(nae);

  }


}
