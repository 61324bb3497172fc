package compaq.clustermonitor.mam.mammanager.uisupport;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;

/**
 * The applets' side of the cluster monitor's requests. Each request goes to the server as a
 * ClientNetRequest in the event "compaq.clustermonitor.UIRequest"; the answers, and the statuses
 * the server pushes to a monitor, come back as ClientNetResponses in
 * "compaq.clustermonitor.UIResponse". Every UINetSupport has its own UUID and hands its listener
 * only the responses that carry it. A request method returns 100 (GlobalSymbols.NOERROR) once
 * the request is sent; the answer comes later.
 */
public class UINetSupport implements AutomationListener
{
	private static final String REQUEST_EVENT = GlobalSymbols.CMX_EVENTHDR + "UIRequest";

	private static int nextUUID = (int)(System.currentTimeMillis() & 0xffffff) * 64;

	private RedwoodUIListener listener;
	private int UUID;
	private boolean listening;

	public UINetSupport(RedwoodUIListener listener)
	{
		this.listener = listener;
		synchronized (UINetSupport.class)
		{
			UUID = nextUUID++;
		}
		listen();
	}

	private synchronized void listen()
	{
		if (!listening)
			InterconnectEngine.maEngine.addEventSink(this, GlobalSymbols.UIRESPONSEEVENTSTR);
		listening = true;
	}

	/**
	 * Asks for the user's profile (response 2000).
	 */
	public int initialize()
	{
		listen();
		return send(GlobalSymbols.UIINITIALIZEREQ, null, null);
	}

	/**
	 * No more responses reach the listener.
	 */
	public synchronized void stop()
	{
		if (listening)
			InterconnectEngine.maEngine.removeEventSink(this, GlobalSymbols.UIRESPONSEEVENTSTR);
		listening = false;
	}

	public void eventOccurred(AutomationEvent e)
	{
		if (!(e instanceof NetAutomationEvent))
			return;
		Object data = ((NetAutomationEvent)e).getParameterSet();
		if (data instanceof ClientNetResponse && ((ClientNetResponse)data).getUUID() == UUID)
			listener.eventOccurred((ClientNetResponse)data);
	}

	public int getUserNames()
	{
		return send(GlobalSymbols.GETUSERNAMESREQ, null, null);
	}

	public int getClusterProfileList()
	{
		return send(GlobalSymbols.GETCLUSTERPROFILELISTREQ, null, null);
	}

	public int getClusterProfile(String clusterName)
	{
		return send(GlobalSymbols.GETCLUSTERPROFILEREQ, name(clusterName), null);
	}

	public int replaceClusterProfile(ClusterProfile profile)
	{
		return send(GlobalSymbols.REPLACECLUSTERPROFREQ, null, profile);
	}

	public int getNodeProfile(String clusterName, String nodeName)
	{
		return send(GlobalSymbols.GETNODEPROFILEREQ, new String[] {
			GlobalSymbols.CLUSTERNAMEQUERYSTRING + clusterName, GlobalSymbols.NODENAMEQUERYSTRING + nodeName }, null);
	}

	public int replaceNodeProfile(NodeProfile profile)
	{
		return send(GlobalSymbols.REPLACENODEPROFILEREQ, null, profile);
	}

	public int getScopeProfile(String scopeName)
	{
		return send(GlobalSymbols.GETSCOPEPROFILEREQ, name(scopeName), null);
	}

	public int addScopeProfile(ClusterScopeProfile profile)
	{
		return send(GlobalSymbols.ADDSCOPEPROFILEREQ, null, profile);
	}

	public int replaceScopeProfile(ClusterScopeProfile profile)
	{
		return send(GlobalSymbols.REPLACESCOPERPROFILEREQ, null, profile);
	}

	public int getClusterCmxList()
	{
		return send(GlobalSymbols.GETCLUSTERCMXLISTREQ, null, null);
	}

	public int getNodeCmxList()
	{
		return send(GlobalSymbols.GETNODECMXLISTREQ, null, null);
	}

	/**
	 * Starts the monitoring of the user's scope; its statuses come as responses 2030.
	 */
	public int startScopeMonitoring(String scopeName)
	{
		return send(GlobalSymbols.STARTSCOPEMONITORREQ, name(scopeName), null);
	}

	/**
	 * Keeps the seen alerts with the session on the server.
	 */
	public int saveVisitedInfoReq(ContextInfo info)
	{
		return send(GlobalSymbols.SAVEVISITEDINFOREQ, null, info);
	}

	/**
	 * Asks for the seen alerts kept with the session (response 2033).
	 */
	public int getVisitedInfoReq()
	{
		return send(GlobalSymbols.GETVISITEDINFOREQ, null, null);
	}

	private static String[] name(String name)
	{
		return new String[] { GlobalSymbols.NAMEQUERYSTRING + name };
	}

	private int send(int requestType, String[] params, Object data)
	{
		ClientNetRequest req = new ClientNetRequest(requestType, UUID, params, data);
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, REQUEST_EVENT, req));
		return GlobalSymbols.NOERROR;
	}
}
