/*
 * Tracks which sessions watch which operation ids, in a static table of id to session vector.
 * monitorOperation adds a session and returns the current status, while stopMonitorOperation and
 * session-removal events take sessions out and drop ids left with no sessions. statusUpdate and
 * addStatus send one reply event per watching session through InterconnectEngine, and do nothing
 * when no one watches the id. A static instance registers itself with SessionList when the class
 * loads.
 */
package compaq.OperationalGroup;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Discovery.DiscoveryStatusDisplay;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OperationStatusMonitor implements SessionListListener
{
    // operationId x session list
    public static Hashtable monitorList = new Hashtable(1);

    /**
     * Created during class initialization, so session removals are followed once the class is
     * loaded.
     */
    private static OperationStatusMonitor monitor =
        new OperationStatusMonitor();

    public OperationStatusMonitor()
    {
        SessionList.sessionList.addSessionListListener(this);
    }

    public void eventOccurred(SessionListEvent e)
    {
        // 72: a session was removed
        if (e.getEventId() == 72)
        {
            // Takes the removed session out of every operation's list and drops lists left empty.
            Enumeration en = monitorList.keys();
            while (en.hasMoreElements())
            {
                Integer o = (Integer)en.nextElement();
                Vector sessionList = (Vector)monitorList.get(o);
                sessionList.removeElement(e.getSource());
                if (sessionList.size() == 0)
                    monitorList.remove(o);
            }
        }
    }
    
    public static OperationStatusDisplay monitorOperation(Integer groupOperationId, Object session)
    {
        // Does this operation exist in monitorList yet?
        Vector sessionList = (Vector)monitorList.get(groupOperationId);
        if (sessionList == null)
        {
            sessionList = new Vector();
            monitorList.put(groupOperationId, sessionList);
        }
        // A session is added only once, however many times it asks.
        if (!sessionList.contains(session))
            sessionList.addElement(session);
        // Id 0 is answered from DiscoveryStatusDisplay.currentRun instead of a GroupOperation.
        if (groupOperationId.intValue() == 0)
            return DiscoveryStatusDisplay.currentRun;
            
		GroupOperation go = GroupOperation.getGroupOperation(groupOperationId, 0);
        return go.getStatusDisplay();
    }
    
    public static void stopMonitorOperation(Integer operationId, Object session)
    {
         Vector sessionList = (Vector)monitorList.get(operationId);
         if (sessionList == null)
            return;
         sessionList.removeElement(session);
         // Empty lists are removed so statusUpdate finds no entry and sends nothing.
         if (sessionList.size() == 0)
            monitorList.remove(operationId);
    }

	public static void statusUpdate(OperationStatusDisplay osd)
	{
        Integer goid = new Integer(osd.getOperationId());
        Vector sessions = (Vector)monitorList.get(goid);

        if (sessions == null)
            return;
        sendUpdate(osd, sessions);
    }

    private static void sendUpdate(OperationStatusDisplay osd, Vector sessions)
    {
        Enumeration e = sessions.elements();

        while (e.hasMoreElements())
        {
            UserSession o = (UserSession)e.nextElement();
            // Each session receives a reply named "compaq.OperationStatusOpened" that carries the
            // status as both source and payload.
            NetAutomationEvent event = new NetAutomationEventReply(osd, "compaq.OperationStatusOpened", osd, o, null);
            InterconnectEngine.maEngine.fireEvent(event);
        }
    }

    /**
    * Can be called even if no one is monitoring this operation.
    */
    public static void addStatus(OperationStatusDisplay osd)
    {
        Integer goid = new Integer(osd.getOperationId());
        Vector sessions = (Vector)monitorList.get(goid);

        if (sessions == null)
            return;
        sendUpdate(osd, sessions);
    }
}
