/*
 * Builds one ClientNetResponse per browser request and fills it from the DataManager singleton,
 * read fresh on each call. receiveEvent unwraps the request, presets the response and picks the
 * response type in one switch. The helpers param, named and found turn each lookup into either
 * data or an error code. passOn instead fires the whole request onward and returns null, so no
 * response is built for those three request types. The handler keeps no state of its own between
 * calls.
 */
package compaq.clustermonitor.mam.mammanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;

/**
 * Answers the browser's requests (a ClientNetRequest in "compaq.clustermonitor.UIRequest") from
 * the DataManager. The response type is the request's own response code of GlobalSymbols, the
 * error code one of GlobalSymbols' 100 to 118, and the response goes to the requesting
 * UINetSupport by its UUID. Starting a scope and saving or getting the seen alerts are passed on
 * to the CMX event manager as RedwoodGenericEvents carrying the request, which answers them
 * itself; a request type this handler does not serve gets the response UNKNOWNRESPONSE.
 */
public class UIEventHandler
{
	/**
	 * @return the response, or null when the request is passed on or is not a ClientNetRequest
	 */
	public ClientNetResponse receiveEvent(AutomationEvent e)
	{
		// Anything other than a net request carrying a ClientNetRequest returns null, so nothing
		// is answered.
		if (!(e instanceof NetAutomationEventRequest))
			return null;
		NetAutomationEventRequest nte = (NetAutomationEventRequest)e;
		if (!(nte.getParameterSet() instanceof ClientNetRequest))
			return null;
		ClientNetRequest req = (ClientNetRequest)nte.getParameterSet();
		DataManager dm = DataManager.dataManager;
		Object data = req.getData();
		// The response starts with the request's type and UUID and NOERROR, so each case below
		// only sets its response type and overwrites the error code when something fails.
		ClientNetResponse resp = new ClientNetResponse();
		resp.setRequestType(req.getRequestType());
		resp.setUUID(req.getUUID());
		resp.setErrorCode(GlobalSymbols.NOERROR);
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"), 20,
			"UIEventHandler.receiveEvent: request " + req.getRequestType());

		switch (req.getRequestType())
		{
			case GlobalSymbols.UIINITIALIZEREQ:
				resp.setResponseType(GlobalSymbols.UIINITIALIZERESP);
				// The profile is looked up under the session's user name; a request with no
				// session gets PROFILENOTFOUND and no data.
				UserSession session = nte.getSession();
				if (session != null)
					found(resp, dm.getUserProfile(session.getUser().getUserName()), GlobalSymbols.PROFILENOTFOUND);
				else
					resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
				break;

			case GlobalSymbols.GETUSERNAMESREQ:
				resp.setResponseType(GlobalSymbols.GETUSERNAMESRESP);
				found(resp, dm.getUserNamesList(), GlobalSymbols.LISTNOTFOUND);
				break;

			case GlobalSymbols.GETUSERPROFILEREQ:
				resp.setResponseType(GlobalSymbols.GETUSERPROFILERESP);
				// named sets NAMEREQUIRED and skips the lookup when the parameter is missing, so
				// the lookup never sees a null name.
				if (named(resp, req, GlobalSymbols.NAMEQUERYSTRING))
					found(resp, dm.getUserProfile(param(req, GlobalSymbols.NAMEQUERYSTRING)), GlobalSymbols.PROFILENOTFOUND);
				break;

			case GlobalSymbols.GETUSERPROFILELISTREQ:
				resp.setResponseType(GlobalSymbols.GETUSERPROFILELISTRESP);
				// Unlike the other lists, no null check runs here: a null list is sent with
				// NOERROR.
				resp.setData(dm.getUserProfileList());
				break;

			case GlobalSymbols.GETCLUSTERPROFILEREQ:
				resp.setResponseType(GlobalSymbols.GETCLUSTERPROFILERESP);
				if (named(resp, req, GlobalSymbols.NAMEQUERYSTRING))
					found(resp, dm.getClusterProfile(param(req, GlobalSymbols.NAMEQUERYSTRING)), GlobalSymbols.PROFILENOTFOUND);
				break;

			case GlobalSymbols.GETCLUSTERPROFILELISTREQ:
				resp.setResponseType(GlobalSymbols.GETCLUSTERPROFILELISTRESP);
				found(resp, dm.getClusterProfileList(), GlobalSymbols.LISTNOTFOUND);
				break;

			case GlobalSymbols.REPLACECLUSTERPROFREQ:
				resp.setResponseType(GlobalSymbols.REPLACECLUSTERPROFRESP);
				// The DataManager's return value becomes the error code as it is; data of any
				// other class, or null, gets PROFILEREQUIRED without a call.
				if (data instanceof ClusterProfile)
					resp.setErrorCode(dm.replaceClusterProfile((ClusterProfile)data));
				else
					resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
				break;

			case GlobalSymbols.GETNODEPROFILEREQ:
				resp.setResponseType(GlobalSymbols.GETNODEPROFILERESP);
				// Both names must be present; when the cluster name is missing, && skips the node
				// check, and NAMEREQUIRED is set either way.
				if (named(resp, req, GlobalSymbols.CLUSTERNAMEQUERYSTRING) && named(resp, req, GlobalSymbols.NODENAMEQUERYSTRING))
					found(resp, dm.getNodeProfile(param(req, GlobalSymbols.CLUSTERNAMEQUERYSTRING),
						param(req, GlobalSymbols.NODENAMEQUERYSTRING)), GlobalSymbols.PROFILENOTFOUND);
				break;

			case GlobalSymbols.REPLACENODEPROFILEREQ:
				resp.setResponseType(GlobalSymbols.REPLACENODEPROFILERESP);
				if (data instanceof NodeProfile)
					resp.setErrorCode(dm.replaceNodeProfile((NodeProfile)data));
				else
					resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
				break;

			case GlobalSymbols.GETSCOPELISTREQ:
				resp.setResponseType(GlobalSymbols.GETSCOPELISTRESP);
				found(resp, dm.getClusterScopeProfileList(), GlobalSymbols.LISTNOTFOUND);
				break;

			case GlobalSymbols.GETSCOPEPROFILEREQ:
				resp.setResponseType(GlobalSymbols.GETSCOPEPROFILERESP);
				if (named(resp, req, GlobalSymbols.NAMEQUERYSTRING))
					found(resp, dm.getScopeProfile(param(req, GlobalSymbols.NAMEQUERYSTRING)), GlobalSymbols.PROFILENOTFOUND);
				break;

			case GlobalSymbols.ADDSCOPEPROFILEREQ:
				resp.setResponseType(GlobalSymbols.ADDSCOPEPROFILERESP);
				if (data instanceof ClusterScopeProfile)
					resp.setErrorCode(dm.addScopeProfile((ClusterScopeProfile)data));
				else
					resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
				break;

			case GlobalSymbols.REPLACESCOPERPROFILEREQ:
				resp.setResponseType(GlobalSymbols.REPLACESCOPEPROFILERESP);
				if (data instanceof ClusterScopeProfile)
					resp.setErrorCode(dm.replaceScopeProfile((ClusterScopeProfile)data));
				else
					resp.setErrorCode(GlobalSymbols.PROFILEREQUIRED);
				break;

			case GlobalSymbols.DELETESCOPEPROFILEREQ:
				resp.setResponseType(GlobalSymbols.DELETESCOPEPROFILERESP);
				// No named check runs here, so a missing name reaches deleteScopeProfile as null
				// and its return value is the error code.
				resp.setErrorCode(dm.deleteScopeProfile(param(req, GlobalSymbols.NAMEQUERYSTRING)));
				break;

			case GlobalSymbols.GETNODECMXLISTREQ:
				resp.setResponseType(GlobalSymbols.GETNODECMXLISTRESP);
				found(resp, dm.getNodeCMXProfileList(), GlobalSymbols.LISTNOTFOUND);
				break;

			case GlobalSymbols.GETCLUSTERCMXLISTREQ:
				resp.setResponseType(GlobalSymbols.GETCLUSTERCMXLISTRESP);
				found(resp, dm.getClusterCMXProfileList(), GlobalSymbols.LISTNOTFOUND);
				break;

			// The whole NetAutomationEventRequest, with its session, travels as the event's data,
			// not just the ClientNetRequest; the null return leaves the answer to the event's
			// receiver.
			case GlobalSymbols.STARTSCOPEMONITORREQ:
				return passOn(GlobalSymbols.STARTSCOPEMONITORSTR, nte);

			case GlobalSymbols.SAVEVISITEDINFOREQ:
				return passOn(GlobalSymbols.SAVEVISITEDINFOSTR, nte);

			case GlobalSymbols.GETVISITEDINFOREQ:
				return passOn(GlobalSymbols.GETVISITEDINFOSTR, nte);

			// Any other request type still gets a response, carrying its UUID, so the requester is
			// answered rather than left waiting.
			default:
				resp.setResponseType(GlobalSymbols.UNKNOWNRESPONSE);
				resp.setErrorCode(GlobalSymbols.GENERALERROR);
		}
		return resp;
	}

	private ClientNetResponse passOn(String eventName, NetAutomationEventRequest nte)
	{
		InterconnectEngine.maEngine.fireEvent(new RedwoodGenericEvent(this, eventName, nte));
		return null;
	}

	/**
	 * Sets the data of the response, or the error code when there is none.
	 */
	private static void found(ClientNetResponse resp, Object data, int errorCode)
	{
		// Data is set even when null, so a missing result is sent as null data with the given
		// error code; found data keeps NOERROR.
		if (data == null)
			resp.setErrorCode(errorCode);
		resp.setData(data);
	}

	/**
	 * Sets NAMEREQUIRED when the request lacks the parameter.
	 */
	private static boolean named(ClientNetResponse resp, ClientNetRequest req, String param)
	{
		if (param(req, param) != null)
			return true;
		resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
		return false;
	}

	/**
	 * @return the value of the parameter "param&lt;value&gt;", null if the request has none
	 */
	private static String param(ClientNetRequest req, String param)
	{
		// The first entry that starts with the prefix and has at least one more character wins.
		// For example, with prefix "name=" and params {null, "name=", "name=alpha"}, null is
		// skipped, "name=" has no value and "alpha" is returned. An empty value therefore counts
		// as absent.
		String[] params = req.getParams();
		if (params != null)
			for (int i = 0; i < params.length; i++)
				if (params[i] != null && params[i].startsWith(param) && params[i].length() > param.length())
					return params[i].substring(param.length());
		return null;
	}
}
