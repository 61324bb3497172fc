/*
 * Handles cluster-monitor scope requests from UI sessions and the CMX responses they lead to. It
 * fires Start, Stop and GetStatusRequest GenericEvents named "compaq.clustermonitor." plus the CMX
 * name for every CMX in a scope profile, at cluster and at node level. It keeps a cluster/node/CMX
 * status tree in the data manager, updates that tree from each CmxResponse, and forwards the
 * result to every session of the responding user. The static dvVector links each UI session to the
 * UUID it started with, the profile it saw, its visited context and a toss flag; start,
 * visited-info, status, change and session-deleted handling all read or edit it. The usual order
 * is start scope (save the session, build the status tree, fire Start), then status updates, then
 * config or device changes (stop, rebuild, reinit, restart), and last session deletion, which
 * stops the CMXs when the user's last session goes. New problems in a response become notices
 * whose text is written to the database.
 */
package compaq.clustermonitor.mam.cmxmanager.automation;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.DeletedDeviceInfo;
import compaq.Devices.Device;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.Security.SessionListEvent;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.api.OperationalGroup.NoticeException;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.identification.ClusterConfigChangeObj;
import compaq.clustermonitor.mam.GlobalSymbols;
import compaq.clustermonitor.mam.mammanager.automation.RedwoodGenericEvent;
import compaq.clustermonitor.mam.mammanager.data.DataManager;
import compaq.clustermonitor.mam.mammanager.profiles.CMXProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import compaq.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.NodeObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.NodeProfile;
import compaq.clustermonitor.mam.mammanager.profiles.RedwoodObjectStatus;
import compaq.clustermonitor.mam.mammanager.profiles.RunningCMX;
import compaq.clustermonitor.mam.mammanager.profiles.ScopeStatus;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import compaq.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.database.DatabaseManager;

import java.io.StringBufferInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The request handlers store the request they are unwrapping in nte, while the session table
 * dvVector is static, so every instance of this handler sees and changes the same DvSession
 * records.
 */
public class CmxEventHandler {

    String language = null;
    WbemUser user = null;
    int redwoodAccess = 0;
    String name = null;
    int startScopeID = -1;
    int stopScopeID = -1;
    /**
     * Set by processStartScopeEvent, processGetStatusRequest, saveVisited and getVisited to the
     * request being handled, and later passed to sendResponse as the event the reply answers, so
     * it must be assigned before any sendResponse call that depends on it.
     */
    NetAutomationEventRequest nte = null;
    boolean timerActive = true;

    // Data structure for storing user sessions, UUIDs and Scope profiles.
    static Vector dvVector = new Vector();

    public String ComponentName() {
        return new String("DummyComponent");
    }

    // A class to hold items how we can track sessions.
    class DvSession {
        /**
         * The UI session that started the scope; every lookup compares it with == against the
         * session of an incoming request or event, never with equals, so only the very same
         * session object matches.
         */
        private UserSession sess;
        /**
         * UUID taken from the start request; processStatusScopeEvent copies it into every status
         * response sent to this session so the UI can tie the response to its request.
         */
        private int UUID;
        /**
         * Starts out null because saveSession passes a null context; saveVisited replaces it with
         * the context sent by the UI, and getVisited returns whatever is stored, null included.
         */
        private ContextInfo contextInfo;
        /**
         * Profile the session was started with. The scope and device change handlers compare it
         * with the data manager's current profile and then overwrite it with that current profile.
         */
        private ClusterScopeProfile csProf;
        /**
         * While true, processStatusScopeEvent sends nothing to this session. The change handlers
         * set it, and only saveSession clears it, when the same session sends another start
         * request.
         */
        private boolean toss;

        /**
         * A new record forwards responses at once, because toss begins as false.
         */
        public DvSession(int u, UserSession s, ClusterScopeProfile p, ContextInfo c) {
            UUID = u;
            sess = s;
            contextInfo = c;
            csProf = p;
            toss = false;
        }

        public UserSession getSession() {
            return sess;
        }

        public int getUUID() {
            return UUID;
        }

        public ContextInfo getContextInfo() {
            return contextInfo;
        }

        public ClusterScopeProfile getProfile() {
            return csProf;
        }

        public boolean getToss() {
            return toss;
        }
    }

    // This method saves the session and UUID that is associated with the use of a scope.
    // A second start from the same session adds nothing and clears its toss flag.
    // Returns -1 when the user already has a session, otherwise 1.
    int saveSession(String userName, UserSession newSession, ClusterScopeProfile csProf, int UUID) {

        // Result flag: -1 tells processStartScopeEvent that the user's CMXs already run and only a
        // status refresh is needed, 1 that they must be started.
        int max = 0;
        int i = 0;
        ContextInfo contextInfo = null;
        UserSession checkSession = null;
        WbemUser user = null;

        boolean dupuser = false;
        // The size is read once before the scan, and the scan does not change the vector; any
        // append happens after it.
        max = dvVector.size();

        // Matches first by user name and then by session identity. Example: user admin has session
        // A saved. A second start from A clears A's toss flag, adds nothing and returns -1. A
        // start from a new session B finds A with the same name, so B is appended and -1 is
        // returned. A first start by a user with no saved session appends a record and returns 1.
        for (i = 0; i < max; i++) {
            DvSession dvSession = (DvSession) dvVector.elementAt(i);
            checkSession = dvSession.getSession();
            user = checkSession.getUser();
            if (userName.equals(user.getUserName())) {
                // The same session object starting again means the UI reinitialized after a
                // change; clearing toss lets the responses flow to it again.
                if (checkSession == newSession) { // start scope after start scope
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.processStartScopeEvent : Second start from same session");
                    dvSession.toss = false;
                    return -1;
                }
                dupuser = true;
            }
        }
        // At this point i equals max, because the scan ran to the end without returning.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processStartScopeEvent: Saved session for user: " + userName + " " + i + " " + max);
        // The record starts with no context info; saveVisited fills it in later.
        DvSession dvsession = new DvSession(UUID, newSession, csProf, contextInfo); // Save session for UUID
        dvVector.addElement(dvsession);

        // dupuser is true when another session of the same user was already saved, so the new
        // session shares the CMXs already started for that user.
        if (dupuser) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns the text that follows param in the first entry containing it, up to the next ';' or
     * to the end of the entry. Example: param "Name=" and entry "Type=x;Name=Automatic;Id=3":
     * "Name=" is found at index 7, the value starts at 12, the next ';' is at 21, and "Automatic"
     * is returned. Returns null for a null param, an empty list or no match; paramList itself must
     * not be null, so callers check it first.
     */
    String parseForParam(String param, String[] paramList) {

        String srtn = null;
        // A null key cannot be searched for, so null is returned with no scan.
        if (param == null) {
            return srtn;
        }

        String[] ss = paramList;
        // No entries means no value; srtn is still null here.
        if (ss.length == 0) {
            return srtn;
        }

        for (int i = 0; i < ss.length; i++) {
            String str = ss[i];
            // Empty entries are skipped because they cannot hold the key.
            if (str.length() > 0) {
                // The key may sit anywhere inside the entry, not only at its start; the first
                // occurrence is used.
                int loc = str.indexOf(param, 0);
                if (loc != -1) {
                    loc = loc + param.length();
                    // When the key ends the entry, as in "Name=", there is no value, so this entry
                    // is passed over and the scan goes on to the next one.
                    if (loc < str.length()) {
                        int loc1 = str.indexOf(";", loc);
                        // No ';' after the value means the value runs to the end of the entry, as
                        // in "Name=Automatic".
                        if (loc1 < 0) {
                            loc1 = str.length();
                        }
                        // An empty value such as "Name=;" leaves srtn null, and the method returns
                        // at once without looking at later entries.
                        if (loc1 > loc) {
                            srtn = str.substring(loc, loc1);
                        }
                        return srtn;
                    }
                }
            }
        }
        return srtn;
    }

    /**
     * Starts the scope profile named "Automatic" for user "admin" without any UI request. The CMXs
     * are started first, and the status tree is built only when the start reports NOERROR. The
     * outcome is recorded in a start-scope response object.
     */
    void processInitializeEvent() {

        String userName = "admin";
        WbemUser user = null;

        // dvVector is static and shared by every handler.
        if (dvVector == null) {
            dvVector = new Vector();
        }

        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);
        resp.setRequestType(GlobalSymbols.STARTSCOPEMONITORREQ);
        resp.setResponseType(GlobalSymbols.STARTSCOPEMONITORRESP);

        String name = "Automatic";
        // Looks up the fixed profile; when it is absent, only the response error code records
        // PROFILENOTFOUND.
        ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(name);

        if (csProf != null) {
            int errorcode = startThemCMXs(csProf, userName);
            if (errorcode == GlobalSymbols.NOERROR) {
                // The status tree is built only after a successful start, and its result replaces
                // the start result in the response.
                errorcode = BuildScopeStatus(csProf);
            }
            resp.setErrorCode(errorcode);
        } else {
            resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
        }
    }

    /* This method is used (on request from the UI) to start a scope. The UUID sent with
     * the request is saved together with the users session. The UUID lets us know who
     * needs responses from the CMX subsystem. The session is used to send data to the
     * correct user on the UI.
     */
    void processStartScopeEvent(AutomationEvent e) {
        // Handles a UI start-scope request. The event must be a RedwoodGenericEvent wrapping a
        // NetAutomationEventRequest wrapping a ClientNetRequest; any other shape yields
        // INVALIDOBJECT.
        String userName = null;
        String userName2 = null;
        WbemUser user = null;
        int UUID = 0;

        if (dvVector == null) {
            dvVector = new Vector();
        }

        // Prepared as a start-scope response; success is not answered here but by the CMX status
        // responses that follow.
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);
        resp.setRequestType(GlobalSymbols.STARTSCOPEMONITORREQ);
        resp.setResponseType(GlobalSymbols.STARTSCOPEMONITORRESP);

        if (e instanceof RedwoodGenericEvent) {
            RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof NetAutomationEventRequest) {
                // Kept in the field so that the sendResponse calls below reply to this request.
                nte = (NetAutomationEventRequest) obj;
                obj = nte.getData();
                if (obj instanceof ClientNetRequest) {
                    ClientNetRequest req = (ClientNetRequest) obj;

                    // The UUID identifies, on the UI side, who waits for the CMX responses that
                    // processStatusScopeEvent later sends.
                    UUID = req.getUUID();

                    UserSession newSession = nte.getSession();
                    user = newSession.getUser();
                    userName = user.getUserName();

                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.Startscope for user" + userName);

                    // A request with no parameters cannot name a scope, so the error is sent at
                    // once and nothing is saved.
                    String[] s = req.getParams();
                    if (s == null) {
                        resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
                        sendResponse(resp, nte);
                        return;
                    }

                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.startThemCMXs");
                    // The scope to start is named by a "Name=" parameter, as parseForParam
                    // extracts it; a missing or empty value gives NAMEREQUIRED.
                    String name = parseForParam("Name=", s);
                    if (name != null) {
                        ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(name);
                        if (csProf != null) {
                            int errorcode = GlobalSymbols.NOERROR;
                            // The session is saved before any CMX is started or queried, so
                            // responses arriving later can find this session in dvVector.
                            errorcode = saveSession(userName, newSession, csProf, UUID);

                            // Either the same session started again or another session of this
                            // user exists; the CMXs are treated as running, so only status
                            // requests go out and the replies refresh the UI.
                            if (errorcode == -1) { // Saw this user before
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                        "CmxEventHandler.statusThemCMXs");
                                errorcode = statusThemCMXs(csProf, userName);
                                resp.setErrorCode(errorcode);
                            } else { // Have not seen this user before
                                // The status tree is built before the CMXs start, because
                                // processStatusScopeEvent drops a response when no scope status
                                // exists. Only the startThemCMXs result reaches the response,
                                // since it overwrites this one.
                                errorcode = BuildScopeStatus(csProf);
                                errorcode = startThemCMXs(csProf, userName);
                                resp.setErrorCode(errorcode);
                            }
                        } else {
                            // The name was given but no profile with that name exists in the data
                            // manager.
                            resp.setErrorCode(GlobalSymbols.PROFILENOTFOUND);
                        }
                    } else {
                        resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
                    }
                } else {
                    resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
                }
            } else {
                resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
            }
        } else {
            resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
        }
        // A started scope is answered by the statuses of its CMXs; only a failure is answered here.
        if (resp.getErrorCode() != GlobalSymbols.NOERROR) {
            sendResponse(resp, nte);
        }
    }

    // To start a configured cmx, we compute an object string to make the
    // job of routing the message easier.
    int startThemCMXs(ClusterScopeProfile csProf, String userName) {

        // Fires one Start event per configured CMX, first those of each cluster and then those of
        // each node of that cluster, and records each one as a running CMX. Returns 101 when the
        // profile has no cluster list and 100 otherwise, however many events were fired.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                "CmxEventHandler.startThemCMXs for user: " + userName);

        int rtn = 100;

        // Each cluster profile holds its own CMX list and a node list, and each node holds its own
        // CMX list, so the walk below has two levels.
        Vector cpList = csProf.getClusterProfileList();
        if (cpList != null) {
            for (int index = 0; index < cpList.size(); index++) {
                ClusterProfile clusterProfile = (ClusterProfile) cpList.elementAt(index);
                Vector list = clusterProfile.getCMXProfileList();
                if (list != null) {
                    for (int aindex = 0; aindex < list.size(); aindex++) {
                        // A cluster-level request carries the scope name, the user and the cluster
                        // name and address, but no node, which marks it as cluster-level for the
                        // CMX and for the running-CMX records.
                        CmxRequest cmxReq = new CmxRequest("Start",
                                csProf.getName().trim(),
                                userName,
                                clusterProfile.getName().trim(),
                                clusterProfile.getIPAddress());

                        String cmxname = ((CMXProfile) list.elementAt(aindex)).getName().trim();
                        // The event name routes the request to one CMX; for a CMX named MSCS the
                        // event is "compaq.clustermonitor.MSCS".
                        String eventstring = "compaq.clustermonitor." + cmxname;
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.startThemCMXs: fire CMX Start for: " + eventstring +
                                        " for cluster " + clusterProfile.getName().trim());
                        InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, eventstring, cmxReq));
                        // The running record keeps the request so that removeRunningCmxs and
                        // processStatusScopeEvent can later find this CMX by name, cluster, node,
                        // user and scope.
                        DataManager.dataManager.addRunningCMX(new RunningCMX(cmxname, cmxReq));
                        cmxReq = null;
                    }
                }

                list = null;
                // The same list variable is reused for the node profiles of this cluster.
                list = clusterProfile.getNodeProfileList();
                if (list != null) {
                    for (int bindex = 0; bindex < list.size(); bindex++) {
                        NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);

                        Vector cmxlist = nodeProfile.getCMXProfileList();
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.startThemCMXs: firing start CMXs for scope " +
                                        csProf.getName() + ", cluster " +
                                        clusterProfile.getName().trim() + ", node " + nodeProfile.getNodeName().trim());
                        if (cmxlist != null) {
                            for (int cindex = 0; cindex < cmxlist.size(); cindex++) {
                                // A node-level request adds the node name and address to the
                                // cluster fields, so one CMX can run once per node.
                                CmxRequest ncmxReq = new CmxRequest("Start",
                                        csProf.getName().trim(),
                                        userName,
                                        clusterProfile.getName().trim(),
                                        clusterProfile.getIPAddress(),
                                        nodeProfile.getNodeName().trim(),
                                        nodeProfile.getIPAddress());

                                String evtstring = "compaq.clustermonitor." + ((CMXProfile) cmxlist.elementAt(cindex)).getName().trim();
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                        "CmxEventHandler.startThemCMXs: firing CMX Start for: " + evtstring.trim());
                                InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
                                // Recorded under the trimmed CMX name, the same form used for the
                                // cluster-level entries above.
                                DataManager.dataManager.addRunningCMX(new RunningCMX(((CMXProfile) cmxlist.elementAt(cindex)).getName().trim(), ncmxReq));
                            }
                        }
                    }
                }
            }
        } else {
            return 101;
        }
        return rtn;
    }

    // Here we create the tree of status nodes that will be stored in
    // the ScopeStatus object. This tree holds cluster/node/cmx status.
    // It is also used when incoming CMX responses are applied.
    int BuildScopeStatus(ClusterScopeProfile prof) {

        // Builds a ScopeStatus named after the trimmed scope name, holding one ClusterObjectStatus
        // per cluster; each cluster holds its CMX statuses and a NodeObjectStatus per node, and
        // each node holds its own CMX statuses. The tree is stored with the data manager, and its
        // result is returned.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.BuildScopeStatus start");

        // Returned unchanged when the profile has no cluster list; in that case nothing is stored.
        int rtn = 100;

        Vector clusterStatusList = null;
        Vector clusterOnlyCmxList = null;
        Vector nodeStatusList = null;
        Vector nodeCMXStatusList = null;

        // Built fresh on each call; callers that rebuild call deleteScopeStatus first.
        ScopeStatus scopeStatus = new ScopeStatus();
        scopeStatus.setName(prof.getName().trim());

        Vector clusterList = prof.getClusterProfileList();
        if (clusterList != null) {
            clusterStatusList = new Vector();
            for (int index = 0; index < clusterList.size(); index++) {
                ClusterProfile clusterProfile = (ClusterProfile) clusterList.elementAt(index);
                ClusterObjectStatus clusterObjectStatus = new ClusterObjectStatus(clusterProfile.getName().trim());
                Vector cmxList = clusterProfile.getCMXProfileList();
                if (cmxList != null) {
                    // A new list for each cluster, so clusters never share CMX status entries.
                    clusterOnlyCmxList = new Vector();
                    // Add the CMXs to the Status List from Config list
                    for (int aindex = 0; aindex < cmxList.size(); aindex++) {
                        RedwoodObjectStatus objectStatus = new RedwoodObjectStatus();
                        objectStatus.setName(((CMXProfile) cmxList.elementAt(aindex)).getName().trim());
                        // Each CMX starts with the default status from its profile until a
                        // response sets its real status.
                        objectStatus.setStatus(((CMXProfile) cmxList.elementAt(aindex)).getDefaultStatus());
                        clusterOnlyCmxList.addElement(objectStatus);
                    }
                    // Add the cmxStatusList to clusterStatus List
                    clusterObjectStatus.setClusterCMXStatusList(clusterOnlyCmxList);
                }
                Vector nodeList = clusterProfile.getNodeProfileList();
                if (nodeList != null) {
                    // A new node list per cluster; a cluster with no node list has none set.
                    nodeStatusList = new Vector();
                    for (int bindex = 0; bindex < nodeList.size(); bindex++) {
                        NodeProfile nodeProfile = (NodeProfile) nodeList.elementAt(bindex);
                        // A node with no CMX list still gets a status entry, with no CMX list set.
                        NodeObjectStatus nodeStatus = new NodeObjectStatus();
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.BuildScopeStatus: Build node " + nodeProfile.getNodeName().trim());
                        nodeStatus.setName(nodeProfile.getNodeName().trim());
                        Vector nodecmxList = nodeProfile.getCMXProfileList();
                        if (nodecmxList != null) {
                            nodeCMXStatusList = new Vector();
                            // Add the CMXs to the Status List from Config list
                            for (int cindex = 0; cindex < nodecmxList.size(); cindex++) {
                                RedwoodObjectStatus cmxObjStatus = new RedwoodObjectStatus();
                                cmxObjStatus.setName(((CMXProfile) nodecmxList.elementAt(cindex)).getName().trim());
                                cmxObjStatus.setStatus(((CMXProfile) nodecmxList.elementAt(cindex)).getDefaultStatus());
                                nodeCMXStatusList.addElement(cmxObjStatus);
                            }
                            // Add the cmxStatusList to nodeStatus List
                            nodeStatus.setCMXStatusList(nodeCMXStatusList);
                        }
                        // Add the nodeStatus to nodeStatusList List
                        nodeStatusList.addElement(nodeStatus);
                    }
                    // Add the nodeStatusList to clusterStatus List
                    clusterObjectStatus.setNodeStatusList(nodeStatusList);
                }
                // Add the clusterStatus to clusterStatusList List
                clusterStatusList.addElement(clusterObjectStatus);
            }
            scopeStatus.setClusterStatusList(clusterStatusList);
            // Only a profile with a cluster list reaches this store, and its result becomes the
            // return value.
            rtn = DataManager.dataManager.addScopeStatus(scopeStatus);
        }
        return rtn;
    }

    // Removes the running CMX entries for every CMX configured in the scope,
    // at cluster and at node level.
    void removeRunningCmxs(String name, ClusterScopeProfile csProf) {

        // Deletes one running-CMX record per CMX in the profile, using the same cluster, node and
        // CMX names that startThemCMXs used when it recorded them; name is passed as the user
        // name.
        String scopeName = csProf.getName();
        String clusterName = null;
        String cmxName = null;
        String nodeName = null;

        Vector clusterList = csProf.getClusterProfileList();
        if (clusterList != null) {
            for (int index = 0; index < clusterList.size(); index++) {
                // The names are reset for each cluster, so the cluster-level deletions below pass
                // a null node name, matching records made from cluster-level requests.
                clusterName = null;
                cmxName = null;
                nodeName = null;

                ClusterProfile clusterProfile = (ClusterProfile) clusterList.elementAt(index);
                clusterName = clusterProfile.getName().trim();
                Vector cmxList = clusterProfile.getCMXProfileList();
                if (cmxList != null) {
                    for (int aindex = 0; aindex < cmxList.size(); aindex++) {
                        cmxName = ((CMXProfile) cmxList.elementAt(aindex)).getName().trim();
                        DataManager.dataManager.deleteRunningCMX(cmxName, clusterName, nodeName, name, scopeName);
                    }

                }
                // After the cluster-level CMXs come the node-level ones, with nodeName set for
                // each node in turn.
                Vector nodeList = clusterProfile.getNodeProfileList();
                if (nodeList != null) {
                    for (int bindex = 0; bindex < nodeList.size(); bindex++) {
                        NodeProfile nodeProfile = (NodeProfile) nodeList.elementAt(bindex);
                        nodeName = nodeProfile.getNodeName().trim();
                        cmxList = null;
                        // The same variable now holds this node's CMX list.
                        cmxList = nodeProfile.getCMXProfileList();
                        if (cmxList != null) {
                            for (int cindex = 0; cindex < cmxList.size(); cindex++) {
                                cmxName = ((CMXProfile) cmxList.elementAt(cindex)).getName().trim();
                                DataManager.dataManager.deleteRunningCMX(cmxName, clusterName, nodeName, name, scopeName);
                            }
                        }
                    }
                }
            }
        }
    }

    // When session deleted message is received, we find all the session info
    // saved when it was created. If there is a CMX session, we delete it and
    // count the sessions for the user. If this was the last session, then we
    // actually stop the CMXs associated with this user.
    void process_session_deleted(SessionListEvent ae) {

        WbemUser user = null;
        WbemUser checkUser = null;
        String userName = null;

        // The event source is the session that was closed; its user name is used to count the
        // user's remaining records.
        UserSession session = (UserSession) ae.getSource();
        user = session.getUser();
        userName = user.getUserName();

        int max = 0;
        int i = 0;
        boolean remove = false;
        int numberFound = 0;
        int savei = 0;
        // Scanning and removal happen under the lock, so the count and the removed index refer to
        // the same contents of the vector.
        synchronized (dvVector) {
            // Remove CMX session info for this user
            for (i = 0; i < dvVector.size(); i++) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                        "CmxEventHandler.process_session_deleted: i " + i);
                DvSession dvSession = (DvSession) dvVector.elementAt(i);
                UserSession checkSession = dvSession.getSession();
                checkUser = checkSession.getUser();
                if (userName.equals(checkUser.getUserName())) {
                    numberFound++;
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.process_session_deleted: numberFound " + numberFound);
                    // Matched by identity, so only the closing session's own record is removed.
                    if (session == checkSession) {
                        savei = i;
                        remove = true;
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.process_session_deleted: removed session for user" + userName + " " + numberFound);
                    }
                }
            }
            if (remove) {
                dvVector.removeElementAt(savei);
            } else {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                        "CmxEventHandler.process_session_deleted: Received a session_delete with no CMX session");
                // The session never started a scope, so there is nothing to stop.
                return;
            }
        }
        // The removed record was the user's only one, so no session of this user still needs the
        // CMXs.
        if (numberFound == 1) { // Last session, stop CMXs
            // Stop the CMXs
            ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(userName);
            if (csProf != null) {
                int errorcode = 0;
                // remove scope status entry
                errorcode = DataManager.dataManager.deleteScopeStatus(userName);
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                        "CmxEventHandler.process_session_deleted: delete ScopeStatus for " + userName + " status " + errorcode);

                removeRunningCmxs(userName, csProf);
                stopThemCMXs(csProf, userName);

                DataManager.dataManager.getCMXRunningList();

            }
        }
    }

    // Fire off events to stop all CMXs associated with the scope
    int stopThemCMXs(ClusterScopeProfile csProf, String userName) {

        // Mirrors startThemCMXs with "Stop" requests: cluster-level CMXs first, then node-level
        // ones, the same 100 and 101 results, but with no change to the running-CMX records, which
        // removeRunningCmxs deletes separately.
        int rtn = 100;

        Vector cpList = csProf.getClusterProfileList();
        if (cpList != null) {
            for (int index = 0; index < cpList.size(); index++) {
                ClusterProfile clusterProfile = (ClusterProfile) cpList.elementAt(index);
                Vector list = clusterProfile.getCMXProfileList();
                if (list != null) {
                    for (int aindex = 0; aindex < list.size(); aindex++) {
                        // Carries the same scope, user, cluster and address fields as the Start
                        // request, so the CMX can match it to the instance it started.
                        CmxRequest cmxReq = new CmxRequest("Stop",
                                csProf.getName().trim(),
                                userName,
                                clusterProfile.getName().trim(),
                                clusterProfile.getIPAddress());

                        String cmxname = ((CMXProfile) list.elementAt(aindex)).getName().trim();
                        String eventstring = "compaq.clustermonitor." + cmxname;
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.stopThemCMXs: Stop Cmx " + eventstring +
                                        " for cluster " + clusterProfile.getName().trim());
                        InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, eventstring, cmxReq));
                    }
                }

                list = null;
                list = clusterProfile.getNodeProfileList();
                if (list != null) {
                    for (int bindex = 0; bindex < list.size(); bindex++) {
                        NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);

                        Vector cmxlist = nodeProfile.getCMXProfileList();
                        if (cmxlist != null) {
                            for (int cindex = 0; cindex < cmxlist.size(); cindex++) {
                                // The node fields make this Stop reach the instance of the CMX
                                // started for this node.
                                CmxRequest ncmxReq = new CmxRequest("Stop",
                                        csProf.getName().trim(),
                                        userName,
                                        clusterProfile.getName().trim(),
                                        clusterProfile.getIPAddress(),
                                        nodeProfile.getNodeName().trim(),
                                        nodeProfile.getIPAddress());
                                String evtstring = "compaq.clustermonitor." + ((CMXProfile) cmxlist.elementAt(cindex)).getName().trim();
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                        "CmxEventHandler.stopThemCMXs: Stop CMX " + evtstring +
                                                " for cluster " + clusterProfile.getName().trim() +
                                                ", node " + nodeProfile.getNodeName());
                                InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
                            }
                        }
                    }
                }
            }
        } else {
            return 101;
        }
        return rtn;
    }

    // Much like start scope, but only requests the status of the running CMXs.
    void processGetStatusRequest(AutomationEvent e) {

        // Unwraps the request as processStartScopeEvent does, but only requests status from the
        // CMXs; it saves no session, builds no status tree and starts nothing.
        WbemUser user = null;
        String userName = null;

        // Unlike the start handler, this one always sends its response, on success as well as on
        // error.
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);
        resp.setRequestType(GlobalSymbols.GETCMXSTATUSREQ);
        resp.setResponseType(GlobalSymbols.GETCMXSTATUSRESP);

        if (e instanceof RedwoodGenericEvent) {
            RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof NetAutomationEventRequest) {
                // The user is taken from the request's session before its inner data is checked.
                nte = (NetAutomationEventRequest) obj;
                UserSession session = nte.getSession();
                user = session.getUser();
                userName = user.getUserName();
                obj = nte.getData();
                if (obj instanceof ClientNetRequest) {
                    ClientNetRequest req = (ClientNetRequest) obj;
                    String s[] = req.getParams();
                    // Without parameters there is no scope name, so NAMEREQUIRED is sent and the
                    // method returns.
                    if (s == null) {
                        resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
                        sendResponse(resp, nte);
                        return;
                    }
                    String name = parseForParam("Name=", s);
                    if (name != null) {
                        ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(name);

                        if (csProf != null) {    // just a status of running Cmxs
                            int errorcode = statusThemCMXs(csProf, userName);
                            resp.setErrorCode(errorcode);
                        } else {
                            // A name that matches no profile gives OBJECTNOTFOUND here, where the
                            // start handler uses PROFILENOTFOUND.
                            resp.setErrorCode(GlobalSymbols.OBJECTNOTFOUND);
                        }
                    } else {
                        resp.setErrorCode(GlobalSymbols.NAMEREQUIRED);
                    }
                } else {
                    resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
                }
            } else {
                resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
            }
        } else {
            resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
        }
        // The reply goes to the request stored in nte.
        sendResponse(resp, nte);
    }

    // Compute the request strings we need to send to CMX in order to get a refresh
    int statusThemCMXs(ClusterScopeProfile csProf, String userName) {
        // Fires one "GetStatusRequest" per configured CMX, cluster-level then node-level, so each
        // CMX answers with a CmxResponse that processStatusScopeEvent applies. Returns 101 without
        // a cluster list, else 100; the running list and sessions are left as they are.
        int rtn = 100;

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.StatusThemCmxs for user: " + userName);

        Vector cpList = csProf.getClusterProfileList();
        if (cpList != null) {
            for (int index = 0; index < cpList.size(); index++) {
                ClusterProfile clusterProfile = (ClusterProfile) cpList.elementAt(index);
                Vector list = clusterProfile.getCMXProfileList();
                if (list != null) {
                    for (int aindex = 0; aindex < list.size(); aindex++) {
                        // Same fields as a Start request, so the CMX identifies which running
                        // instance to report on.
                        CmxRequest cmxReq = new CmxRequest("GetStatusRequest",
                                csProf.getName().trim(),
                                userName,
                                clusterProfile.getName().trim(),
                                clusterProfile.getIPAddress());

                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                "CmxEventHandler.statusThemCMXs: RefreshReq CMX_GET_STATUS: MSCS");
                        String cmxname = ((CMXProfile) list.elementAt(aindex)).getName().trim();
                        String eventstring = "compaq.clustermonitor." + cmxname;
                        InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, eventstring, cmxReq));
                    }
                }

                list = null;
                list = clusterProfile.getNodeProfileList();
                if (list != null) {
                    for (int bindex = 0; bindex < list.size(); bindex++) {
                        NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);

                        Vector cmxlist = nodeProfile.getCMXProfileList();
                        if (cmxlist != null) {
                            for (int cindex = 0; cindex < cmxlist.size(); cindex++) {
                                // The node fields ask the instance for this node, not the
                                // cluster-level one.
                                CmxRequest ncmxReq = new CmxRequest("GetStatusRequest",
                                        csProf.getName().trim(),
                                        userName,
                                        clusterProfile.getName().trim(),
                                        clusterProfile.getIPAddress(),
                                        nodeProfile.getNodeName().trim(),
                                        nodeProfile.getIPAddress());
                                String evtstring = "compaq.clustermonitor." + ((CMXProfile) cmxlist.elementAt(cindex)).getName().trim();
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                        "CmxEventHandler.statusThemCMXs: RefreshReq CMX_GET_STATUS: " +
                                                evtstring + " for node " + nodeProfile.getNodeName().trim());
                                InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
                            }
                        }
                    }
                }
            }
        } else {
            return 101;
        }
        return rtn;
    }

    /**
     * Stores the ContextInfo sent by the UI in the DvSession of the requesting session, so
     * getVisited can return it later. Only the first record with the same user name and the same
     * session object is updated; without such a record the vector is left as it was.
     */
    void saveVisited(AutomationEvent e) {

        WbemUser user = null;
        String userName = null;
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                "CmxEventHandler.save visited info");

        resp.setRequestType(GlobalSymbols.SAVEVISITEDINFOREQ);
        resp.setResponseType(GlobalSymbols.SAVEVISITEDINFORESP);

        if (e instanceof RedwoodGenericEvent) {
            RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof NetAutomationEventRequest) {
                nte = (NetAutomationEventRequest) obj;
                UserSession session = nte.getSession();
                user = session.getUser();
                userName = user.getUserName();
                obj = nte.getData();
                if (obj instanceof ClientNetRequest) {
                    ClientNetRequest req = (ClientNetRequest) obj;
                    // The request data is cast to ContextInfo; data of another type raises a
                    // ClassCastException.
                    ContextInfo contextInfo = (ContextInfo) req.getData();

                    UserSession checkSession = null;
                    int UUID = 0;
                    int i = 0;
                    int max = 0;
                    // Read once; the loop stops at the first match.
                    max = dvVector.size();

                    for (i = 0; i < max; i++) {
                        DvSession dv = (DvSession) dvVector.elementAt(i);
                        checkSession = dv.getSession();
                        user = checkSession.getUser();
                        String userName2 = user.getUserName();
                        if (userName2.equals(userName)) {
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                    "CmxEventHandler.saveVisited: located user " + userName);
                            // Another session of the same user is skipped; only the requesting
                            // session's record takes the context.
                            if (checkSession == session) {
                                dv.contextInfo = contextInfo;
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                        "CmxEventHandler.save visited info for user " + userName);
                                break;
                            }
                        }
                    }
                } else {
                    resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
                }
            } else {
                resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
            }
        } else {
            resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
        }
    }

    /**
     * Returns to the requesting session the ContextInfo that saveVisited stored for it. A reply is
     * fired only when a record with the same user name and session object exists; it may carry a
     * null context if none was saved. Wrong event types and unknown sessions only set an error
     * code on the local response.
     */
    void getVisited(AutomationEvent e) {

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.getVisitedinfo");

        WbemUser user = null;
        String userName = null;

        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);
        resp.setRequestType(GlobalSymbols.GETVISITEDINFOREQ);
        resp.setResponseType(GlobalSymbols.GETVISITEDINFORESP);

        if (e instanceof RedwoodGenericEvent) {
            RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof NetAutomationEventRequest) {
                nte = (NetAutomationEventRequest) obj;
                UserSession session = nte.getSession();
                user = session.getUser();
                userName = user.getUserName();
                obj = nte.getData();
                if (obj instanceof ClientNetRequest) {
                    ClientNetRequest req = (ClientNetRequest) obj;
                    ContextInfo contextInfo = null;

                    UserSession checkSession = null;
                    int UUID = 0;
                    int i = 0;
                    int max = 0;

                    // A null table is handled by finding no record, so nothing is sent.
                    if (dvVector != null) {
                        max = dvVector.size();

                        for (i = 0; i < max; i++) {
                            DvSession dv = (DvSession) dvVector.elementAt(i);
                            checkSession = dv.getSession();
                            user = checkSession.getUser();
                            String userName2 = user.getUserName();
                            if ((userName2.equals(userName)) && (checkSession == session)) {
                                // Get the data and send it back in a reply event
                                contextInfo = dv.contextInfo;
                                // The stored context is sent as it is, whether set or null.
                                resp.setData(contextInfo);
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                        "CmxEventHandler.GetVisitedInfo User: " + userName);
                                // Addressed to the session rather than to the request event, and
                                // sent as a clone of the response.
                                NetAutomationEvent nae =
                                        new NetAutomationEventReply(
                                                this,
                                                "compaq.clustermonitor.UIResponse",
                                                (ClientNetResponse) resp.clone(),
                                                session,
                                                null);
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                        "CmxEventHandler.GetVisitedInfo: Firing event : " + nae);
                                InterconnectEngine.maEngine.fireEvent(nae);
                                // One reply is enough; records later in the table are not visited.
                                return;
                            }
                        }
                    }
                } else {
                    resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
                }
            } else {
                resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
            }
        } else {
            resp.setErrorCode(GlobalSymbols.INVALIDOBJECT);
        }
    }

    /* This method is called with every Cmx response. Find the scope status and update it
     * with incoming cmx data. If we detect a new problem via newproblems vector we add a notice.
     * The incoming CMX data is forwarded to every session of this user.
     */

    void processStatusScopeEvent(AutomationEvent e, int secondStart) {

        // Applies one CmxResponse to the stored status tree, forwards the result to the user's
        // sessions, and, unless secondStart is 0, turns new problems into a notice. Events that
        // are not a GenericEvent carrying a CmxResponse are dropped.
        if (!(e instanceof GenericEvent)) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                    "CmxEventHandler.processStatusScopeEvent: New Cmx: Mangled Generic Event - tossed");
            return;
        }

        if (!(((GenericEvent) e).getData() instanceof CmxResponse)) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                    "CmxEventHandler.processStatusScopeEvent: New Cmx: Mangled CmxResponse - event tossed");
            return;
        }
        CmxResponse cmxresp = (CmxResponse) ((GenericEvent) e).getData();

        // Sent as a start-scope response, the same type the UI expects after a start request.
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);
        resp.setRequestType(GlobalSymbols.STARTSCOPEMONITORREQ);
        resp.setResponseType(GlobalSymbols.STARTSCOPEMONITORRESP);

        // Carries to the UI the status of the reporting node, the recomputed cluster status and
        // the raw CMX response.
        CmxToUIStatus RWCStatus = new CmxToUIStatus();

        String cmxName = cmxresp.getCmxName();
        String clusterName = cmxresp.getClusterName();
        String nodeName = cmxresp.getNodeName();
        String scopeName = cmxresp.getScopeId();
        // The user name in the response picks which sessions receive it below; the scope id picks
        // the status tree.
        String userName = cmxresp.getUserName();
        int cmxStatus = cmxresp.getStatus();

        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processStatusScopeEvent: New Cmx: " + cmxName + " Status " +
                        cmxStatus + " for node " + nodeName + ", cluster " +
                        clusterName + ", Scope " + scopeName);

        // Update the running CMX lists
        RunningCMX rcmx =
                DataManager.dataManager.getRunningCMX(cmxName, clusterName, nodeName, userName, scopeName);
        DataManager.dataManager.replaceRunningCMX(cmxName, clusterName, nodeName, userName, scopeName, rcmx);

        ScopeStatus scopeStatus = new ScopeStatus();
        // The new ScopeStatus above is replaced at once by the stored one; with none stored for
        // this scope id, nothing is forwarded and no notice is made.
        scopeStatus = DataManager.dataManager.getScopeStatus(cmxresp.getScopeId());
        if (scopeStatus == null) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 1,
                    "CmxEventHandler.processStatusScopeEvent: getScopeStatus is null");
            return;
        }

        // Walk through scope status object to update status of the node
        int clusterStatus = 0;
        int nodeStatus = 0;
        int thisnodeStatus = 0;
        ClusterObjectStatus clusterObjectStatus = null;
        NodeObjectStatus nodeObjectStatus = null;
        Vector cmxList = null;
        RedwoodObjectStatus thisCmx = null;
        String thisNodeName = null;

        Vector list = scopeStatus.getClusterStatusList();
        Vector nlist = null;

        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                clusterObjectStatus = (ClusterObjectStatus) list.elementAt(index);
                // Only the cluster named in the response is updated; other clusters keep their
                // stored status.
                if (clusterName.equals(clusterObjectStatus.getName().trim())) { // Match ClusterName
                    cmxList = clusterObjectStatus.getClusterCMXStatusList();
                    if (cmxList != null) {
                        for (int aindex = 0; aindex < cmxList.size(); aindex++) {
                            thisCmx = (RedwoodObjectStatus) cmxList.elementAt(aindex);
                            // A cluster-level entry is matched on the CMX name alone, whatever
                            // node the response names.
                            if (cmxName.equals(thisCmx.getName())) { // Record cluster-level CMX status
                                thisCmx.setStatus(cmxStatus);
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                        "CmxEventHandler.processStatusScopeEvent: Cluster level Cmx " +
                                                thisCmx.getName() + " status set to: " + cmxStatus + " for node " +
                                                thisNodeName);
                            }
                            // The maximum covers every cluster-level CMX, not only the one just
                            // updated.
                            if (thisCmx.getStatus() > clusterStatus) {
                                clusterStatus = thisCmx.getStatus();
                            }
                        }
                    }
                    // update node status loop based on CMX status.
                    nodeStatus = 0;
                    // Node statuses are recomputed from scratch for every node of the cluster on
                    // every response.
                    nlist = clusterObjectStatus.getNodeStatusList();
                    if (nlist != null) {
                        for (int nindex = 0; nindex < nlist.size(); nindex++) {
                            thisnodeStatus = 0;
                            nodeObjectStatus = (NodeObjectStatus) nlist.elementAt(nindex);
                            thisNodeName = nodeObjectStatus.getName();
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                    "CmxEventHandler.processStatusScopeEvent: Walk through new node " + thisNodeName);
                            cmxList = nodeObjectStatus.getCMXStatusList();
                            if (cmxList != null) {
                                for (int aindex = 0; aindex < cmxList.size(); aindex++) {
                                    thisCmx = (RedwoodObjectStatus) cmxList.elementAt(aindex);
                                    // A node-level entry is updated only when both the CMX and the
                                    // node names match; a cluster-level response has a null node
                                    // name, which equals no node.
                                    if (cmxName.equals(thisCmx.getName()) && thisNodeName.equals(nodeName)) {
                                        thisCmx.setStatus(cmxStatus);
                                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                                                "CmxEventHandler.processStatusScopeEvent: Cmx " +
                                                        thisCmx.getName() + " status set to Cmx status " + cmxStatus +
                                                        " node " + thisNodeName);
                                    }
                                    if (thisCmx.getStatus() > thisnodeStatus) {
                                        thisnodeStatus = thisCmx.getStatus();
                                    }
                                }
                            }
                            // The node's status is the highest status among its own CMXs, or 0
                            // when it has none.
                            nodeObjectStatus.setStatus(thisnodeStatus);
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                                    "CmxEventHandler.processStatusScopeEvent: Node " +
                                            nodeObjectStatus.getName() + " set to status " + thisnodeStatus);
                            // Only the node named in the response reports its status to the UI;
                            // for cluster-level responses nodestatus keeps its initial value.
                            if (nodeName != null && nodeName.equals(nodeObjectStatus.getName())) {
                                RWCStatus.nodestatus = thisnodeStatus;
                            }

                            if (thisnodeStatus > nodeStatus) {
                                nodeStatus = thisnodeStatus;
                            }
                        }
                        // A node worse than the cluster-level CMXs raises the cluster's status.
                        if (nodeStatus > clusterStatus) {
                            clusterStatus = nodeStatus;
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 50,
                                    "CmxEventHandler.processStatusScopeEvent: Cluster status set to node status " +
                                            nodeStatus);
                        }
                    }
                    clusterObjectStatus.setStatus(clusterStatus);
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                            "CmxEventHandler.processStatusScopeEvent: Finish: cluster " +
                                    clusterName + " status set to " + clusterStatus);
                }
            }
        } else // Forward anyway
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                    "CmxEventHandler.processStatusScopeEvent: scope list is null");
        }

        // Stays 0 when no cluster in the tree matches the response.
        RWCStatus.clusterstatus = clusterStatus;
        RWCStatus.cmxresponse = cmxresp;
        resp.setData(RWCStatus);

        // The data has been added to the scope status - send to the UI
        // Send to each session of the user setting the UUID to keep the UI consistent.
        int i2 = 0;
        int max = 0;
        // Each session of the responding user whose toss flag is clear gets its own copy of the
        // response.
        max = dvVector.size();

        for (i2 = 0; i2 < max; i2++) {
            DvSession dv = (DvSession) dvVector.elementAt(i2);
            UserSession s = dv.getSession();
            // The UUID is set before the clone is taken, so each copy carries the UUID its own
            // session started with.
            resp.setUUID(dv.getUUID());
            WbemUser user = s.getUser();
            String userName2 = user.getUserName();
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                    "CmxEventHandler.processStatusScopeEvent: Check to send to User " + userName2 +
                            " against incoming " + userName);
            if (userName2.equals(userName)) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                        "CmxEventHandler.processStatusScopeEvent : Send to User " + userName2 +
                                " with UUID " + resp.getUUID());
                // Sessions flagged by a change handler get nothing until they start again.
                boolean toss = dv.getToss();
                if (!toss) {
                    NetAutomationEvent nae =
                            new NetAutomationEventReply(
                                    this,
                                    "compaq.clustermonitor.UIResponse",
                                    (ClientNetResponse) resp.clone(),
                                    s,
                                    null);
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 30,
                            "CmxEventHandler.processStatusScopeEvent: Firing event : " + nae);
                    InterconnectEngine.maEngine.fireEvent(nae);
                }
            }
        }

        // With secondStart 0 the status is applied and forwarded, but no notice is made.
        if (secondStart == 0) // No notices in this case
        {
            return;
        }

        String severity = null;

        // Add notices for new problems
        String NoticeStr = null;
        Device cmxdevice;
        int severity_int;
        // A node-level response raises its notice on the node's device, a cluster-level one on the
        // cluster's device.
        if (nodeName != null) {
            cmxdevice = Device.getDeviceByName(nodeName);
            NoticeStr = "CM.Node";
            severity_int = cmxStatus;
        } else {
            cmxdevice = Device.getDeviceByName(clusterName);
            NoticeStr = "CM.Cluster";
            severity_int = cmxStatus;
        }

        // The CMX status is turned into a severity name; a status of 0 or one matching none of the
        // listed constants stays INFORMATIONAL, and STATUSUNKNOWN maps to MAJOR. processNotices
        // then maps the name to a NoticeSeverity.
        severity = "INFORMATIONAL";
        if (severity_int != 0) {
            if (severity_int == GlobalSymbols.STATUSCRITICAL) {
                severity = "CRITICAL";
            }
            if (severity_int == GlobalSymbols.STATUSMAJOR) {
                severity = "MAJOR";
            }
            if (severity_int == GlobalSymbols.STATUSMINOR) {
                severity = "MINOR";
            }
            if (severity_int == GlobalSymbols.STATUSNORMAL) {
                severity = "NORMAL";
            }
            if (severity_int == GlobalSymbols.STATUSUNKNOWN) {
                severity = "MAJOR";
            }
        }

        String cmxText = null;
        // The response must carry a problem vector; an empty one creates no notice.
        Vector plist = cmxresp.getNewProblemsVec();
        // The problem strings are joined with single spaces: ["disk full", "net down"] becomes
        // "disk full net down".
        if (plist.size() > 0) {
            for (int index1 = 0; index1 < plist.size(); index1++) {
                if (cmxText == null) {
                    cmxText = (String) plist.elementAt(index1);
                } else {
                    cmxText = cmxText + " " + (String) plist.elementAt(index1);
                }
            }
            int errorcode = processNotices(NoticeStr, severity, cmxdevice, cmxText);
            if (errorcode != GlobalSymbols.NOERROR) {
                // A failure is only logged; the status has already been applied and forwarded.
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                        "CmxEventHandler.processStatusScopeEvent: Process New Notices Error  " + errorcode);
            }
        }
    }

    // Stores the CMX text for a notice. Always returns -1.
    public int addCmxData(Connection con, int nNoticeId, String cmxText) throws
            SQLException {

        // Inserts one row into dbo.cmProblemText linking the notice id to the CMX text. The notice
        // id is placed in the SQL text, and the comments column is bound as parameter 1.
        PreparedStatement p = null;
        try {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                    "CmxEventHandler.addCmxData: Notice ID " + nNoticeId + " written, cmxText Length = " +
                            cmxText.length());
            String insertRequest = "INSERT  dbo.cmProblemText (NoticeId, Comments) VALUES (";
            insertRequest += nNoticeId;
            insertRequest += ",?)";
            // Built from the int id, so the statement text depends only on that number.
            p = con.prepareStatement(insertRequest);
            // JDBC just happens to have a method that takes a StringStream as an argument.
            p.setAsciiStream(1,
                    new StringBufferInputStream(cmxText),
                    cmxText.length());
            p.executeUpdate();
        } catch (SQLException e) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                    "CmxEventHandler.addCmxData: Sql Exception on: " + cmxText + " Notice ID " + nNoticeId);
            e.printStackTrace();
            // The failure is logged with the text and id, then rethrown to processNotices, which
            // returns -1.
            throw e;
        } finally {
            // Runs on success and on failure, so the statement is always closed when it was
            // prepared.
            if (p != null) {
                p.clearParameters();
                p.close();
            }
        }
        return -1;
    }

    /* Adds a notice for the device and stores the CMX text with it.
     */
    int processNotices(String noticeStr,
                       String severity,
                       Device cmxDevice,
                       String cmxText) {

        // Creates an active notice on the device with the mapped severity and, when a notice id
        // comes back, writes the text with addCmxData. Returns 100 unless an SQLException occurs,
        // in which case it returns -1; the connection is released in either case.
        String severityStr = null;
        String cmxName = null;
        Connection con = null;

        try {
            con = DatabaseManager.theDatabase.getConnection();

            // A severity name is matched by prefix; one matching no branch, such as "NORMAL",
            // stays INFORMATIONAL. Example: "MAJOR" gives NoticeSeverity.MAJOR.
            NoticeSeverity severity_id = NoticeSeverity.INFORMATIONAL;
            if (severity != null) {
                if (severity.startsWith("CRITICAL")) {
                    severity_id = NoticeSeverity.CRITICAL;
                }
                if (severity.startsWith("MAJOR")) {
                    severity_id = NoticeSeverity.MAJOR;
                }
                if (severity.startsWith("MINOR")) {
                    severity_id = NoticeSeverity.MINOR;
                }
                if (severity.startsWith("UNKNOWN")) {
                    severity_id = NoticeSeverity.UNKNOWN;
                }
                if (severity.startsWith("INFORMATIONAL")) {
                    severity_id = NoticeSeverity.INFORMATIONAL;
                }
            }
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                    "CmxEventHandler.processNotices: Add New Notice for " + cmxDevice + " text: " +
                            cmxText + " severity:  " + severity);

            // -1 remains when addNewNotice throws a NoticeException; then no text is written, and
            // the method still returns 100.
            int notice_id = -1;
            try {
                notice_id = NoticeApi.addNewNotice(noticeStr,
                        NoticeState.ACTIVE,
                        severity_id,
                        cmxDevice);
            } catch (NoticeException ne) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                        "CmxEventHandler.processNotices: AddNewNotice error ");
            }
            // A null text becomes a single space, so the stream written has length 1.
            if (cmxText == null) {
                cmxText = new String(" ");
            }
            if (notice_id != -1) {
                addCmxData(con, notice_id, cmxText);
            }

            // Reached whether or not a notice was created.
            return (100);
        } catch (SQLException e) {
            e.printStackTrace();
            return (-1);
        } finally {
            // Releasing the connection in finally returns it even when the insert failed; any
            // error while releasing is ignored.
            try {
                if (con != null) {
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Dispatches a cluster config change by the type of its change object.
    void processConfigChange(AutomationEvent e) {

        // Only a GenericEvent carrying a ClusterConfigChangeObj is handled; change object types 0
        // and 1 both go to processDeviceChange, type 2 goes to processScopeConfigChange, and other
        // types are ignored.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processConfigChange");

        if (e instanceof GenericEvent) {
            GenericEvent rge = (GenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof ClusterConfigChangeObj) {
                ClusterConfigChangeObj changeObj = (ClusterConfigChangeObj) obj;
                switch (changeObj.getChangeObjectType()) {
                    case 0:
                        processDeviceChange(changeObj.getChangeList());
                        break;
                    case 1:
                        processDeviceChange(changeObj.getChangeList());
                        break;
                    case 2:
                        processScopeConfigChange(changeObj.getChangeList());
                        break;
                }
            }
        }
    }

    // For each changed scope: rebuild the scope status, stop the CMXs and reinit the
    // sessions of the affected users, then start the CMXs again.
    void processScopeConfigChange(Vector cList) {
        // cList holds Integer scope ids. For each id, a first pass rebuilds the status tree, marks
        // and refreshes every session whose saved profile has that id, stops the CMXs once from
        // the saved profile and tells the sessions to reinit; a second pass starts the CMXs again
        // for those sessions.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processScopeConfigChange");

        int UUID = 0;
        int imax = 0;
        int jmax = 0;
        int i = 0;
        int j = 0;
        String userName = null;
        String userNameSave = null;
        WbemUser user = null;
        int errorcode = GlobalSymbols.NOERROR;
        ClusterScopeProfile csProfSave = null;
        ClusterScopeProfile csProf = null;

        imax = cList.size();
        for (i = 0; i < imax; i++) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                    "CmxEventHandler.processScopeConfigChange:  Scope Change No = " + i);
            // Reset for each changed scope, so the stop phase runs for the first matching session
            // of each scope id.
            userNameSave = null;
            userName = null;
            if (dvVector != null) {
                jmax = dvVector.size();
            }
            // The first pass; sessions are picked by the scope id of the profile they saved, not
            // by user name.
            for (j = 0; j < jmax; j++) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                        "CmxEventHandler.processScopeConfigChange:  Session = " + j);
                DvSession dv = (DvSession) dvVector.elementAt(j);
                UserSession s = dv.getSession();

                csProfSave = dv.getProfile();
                user = s.getUser();
                userName = user.getUserName();
                // Read from the saved profile before it is replaced below, so the match uses the
                // profile the session was started with.
                int scopeIdSave = csProfSave.getID();

                if (scopeIdSave == ((Integer) cList.elementAt(i)).intValue()) { // A user we care about
                    // The current profile is fetched under the user name; it is used to rebuild
                    // the tree and, in the second pass, to start the CMXs.
                    csProf = DataManager.dataManager.getScopeProfile(userName);
                    errorcode = GlobalSymbols.NOERROR;
                    // Deleting and rebuilding are done under the table's lock.
                    synchronized (dvVector) {
                        DataManager.dataManager.deleteScopeStatus(userName);
                        errorcode = BuildScopeStatus(csProf);
                        if (errorcode != GlobalSymbols.NOERROR) {
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                                    "CmxEventHandler.processScopeConfigChange : Build Scope Error" + errorcode);
                        }
                    }
                    // Set so that responses from CMXs about to stop are not shown; it stays set
                    // after the restart until the session starts again and saveSession clears it.
                    dv.toss = true; // the responses for this session are outdated.
                    // Take the data manager's current copy of the profile.
                    dv.csProf = DataManager.dataManager.getScopeProfile(userName);

                    if (userNameSave == null) {
                        userNameSave = userName;
                        // The comparison result is only logged; the stop and reinit below happen
                        // in either case.
                        if (processProfiles(csProfSave, csProf)) {
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                                    "CmxEventHandler.processScopeChange: No Changes");
                        }
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                "CmxEventHandler.processScopeChange: Stop phase for " + userName);
                        // The saved profile is used to stop, so the CMXs stopped are the ones that
                        // were started before the change.
                        errorcode = stopThemCMXs(csProfSave, userName);
                        processSendReinit(s);
                    } else {
                        // Later matching sessions of the same scope only get a reinit, because the
                        // CMXs were stopped once already.
                        processSendReinit(s);
                    }
                }
            }
            // The second pass; the records were marked and refreshed in the first one.
            for (j = 0; j < jmax; j++) { // LOOP TWO
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 20,
                        "CmxEventHandler.processScopeConfigChange: Start Phase Session = " + j);
                DvSession dv = (DvSession) dvVector.elementAt(j);
                UserSession s = dv.getSession();
                csProfSave = dv.getProfile();
                user = s.getUser();
                userName = user.getUserName();
                // The saved profile was replaced in the first pass, so this id comes from the
                // current profile.
                int scopeIdSave = csProfSave.getID();
                if (scopeIdSave == ((Integer) cList.elementAt(i)).intValue()) { // User is identified
                    dv.toss = true; // toss CMX responses from CMXs being stopped
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.processStarts for " + userName);
                    errorcode = GlobalSymbols.NOERROR;
                    // Starts with csProf, the profile fetched for the last session matched in the
                    // first pass; Start events are fired once for each matching session.
                    errorcode = startThemCMXs(csProf, userName);
                }
            }
        }
    }

    // Compares the saved and the current profile; true when there are no changes.
    boolean processProfiles(ClusterScopeProfile csProfSave, ClusterScopeProfile csProf) {
        // Returns the result of reduceScopeProfiles, true meaning no changes; any exception during
        // the comparison counts as a change, giving false.
        boolean result = true;
        try {
            result = ClusterScopeProfile.reduceScopeProfiles(csProfSave, csProf);
            return (result);
        } catch (Exception e) {
            result = false;
            return (result);
        } finally {
            // The value returned from finally is the one each branch already set.
            return (result);
        }
    }

    /**
     * Fires a reinit response with no error to one session, addressed to the session itself; only
     * the response type is set, not a request type.
     */
    void processSendReinit(UserSession s) {
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(GlobalSymbols.NOERROR);

        resp.setResponseType(GlobalSymbols.REINITILIZERESP);
        NetAutomationEvent nae =
                new NetAutomationEventReply(
                        this,
                        "compaq.clustermonitor.UIResponse",
                        (ClientNetResponse) resp.clone(),
                        s,
                        null);
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processReInitMessages: Firing event : " + resp.getResponseType() + " AE = " + nae);
        InterconnectEngine.maEngine.fireEvent(nae);
    }

    /* Compares the saved profile of the user with the current one. On a change the
     * CMXs are stopped, the scope status is rebuilt, the session is told to reinit
     * and the CMXs are started again.
     */
    void processAllChanges(ClusterScopeProfile csProfSave, ClusterScopeProfile csProf, String username, UserSession s) {
        // Compares the user's saved profile with the one the data manager holds now. If they
        // differ, it stops the old CMXs, deletes and rebuilds the status tree from csProf, tells
        // the session to reinit and starts the CMXs from the profile fetched here. Equal profiles,
        // or a user with no current profile, leave everything as it is, with no reinit.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processAllChanges for " + username);
        // Fetched again here, at the time the change is handled, rather than taken from the
        // caller.
        ClusterScopeProfile csProf1 = DataManager.dataManager.getScopeProfile(username);

        boolean result = true;
        int errorcode = 0;

        if (csProf1 != null) {
            if (processProfiles(csProfSave, csProf1)) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                        "CmxEventHandler.processScopeChange: No Changes");
            } else {
                errorcode = GlobalSymbols.NOERROR;
                // Each step's error is only logged, and the next step runs anyway.
                errorcode = stopThemCMXs(csProfSave, username);
                if (errorcode != GlobalSymbols.NOERROR) {
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                            "CmxEventHandler.processScopeChange: Stop CMX error" + errorcode);
                }
                errorcode = 0;
                errorcode = DataManager.dataManager.deleteScopeStatus(username);
                if (errorcode != GlobalSymbols.NOERROR) {
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                            "CmxEventHandler.processScopeChange: deleteScopeStatus error" + errorcode);
                }

                // The tree is built from the profile the caller passed in, while the start below
                // uses the one fetched here.
                errorcode = BuildScopeStatus(csProf);
                if (errorcode != GlobalSymbols.NOERROR) {
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 0,
                            "CmxEventHandler.processScopeChange: BuildScopeStatus error" + errorcode);
                }
                // The session is told to reinit before the new CMXs are started.
                processSendReinit(s);
                errorcode = startThemCMXs(csProf1, username);
            }
        }
    }

    // Get the changed device keys and find the users whose scope contains them.
    // The first session of a user gets all changes processed, further sessions
    // of the same user are only told to reinit.
    void processDeviceChange(Vector cList) {
        // cList holds Integer device keys. For each key, every session whose saved profile
        // contains the device is marked to toss responses and given the current profile; the first
        // such session of a user gets processAllChanges, and later sessions of that user only a
        // reinit.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processDeviceChange");

        int UUID = 0;
        int imax = 0;
        int jmax = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        int kmax = 0;

        imax = cList.size();
        String username = null;
        // Persists across all device keys in this call. Example: keys 5 and 7 both lie in admin's
        // scope and admin has one session; key 5 runs processAllChanges, and key 7 only sends that
        // session a reinit.
        Vector dvNameSave = new Vector();

        for (i = 0; i < imax; i++) {
            Integer deviceKey = (Integer) cList.elementAt(i);
            if (dvVector != null) {
                jmax = dvVector.size();
            }
            for (j = 0; j < jmax; j++) {
                DvSession dv = (DvSession) dvVector.elementAt(j);
                dv = (DvSession) dvVector.elementAt(j);
                // The saved profile decides whether the device is in scope; the current one is
                // fetched before the record is refreshed below.
                ClusterScopeProfile csProfSave = dv.getProfile();
                UserSession s = dv.getSession();
                WbemUser user = s.getUser();
                username = user.getUserName();
                ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(username);
                csProfSave.getID();

                // This change is relevant to the scope of a searching user
                if (csProfSave.isDeviceInScope(deviceKey)) {
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                            "CmxEventHandler.processDeviceChange for user " + username);

                    // Take the data manager's current copy of the profile.
                    dv.csProf = DataManager.dataManager.getScopeProfile(username);
                    // Set so that responses from CMXs about to stop are not shown; only a new
                    // start from this session clears it.
                    dv.toss = true;

                    kmax = 0;
                    if (dvNameSave != null) {
                        kmax = dvNameSave.size();
                    }
                    // A user already handled in this call only has this session told to reinit.
                    for (k = 0; k < kmax; k++) {
                        if (((String) dvNameSave.elementAt(k)).equals(username)) {
                            processSendReinit(s);
                            username = null;
                        }
                        if (username == null) // processed using the session
                        {
                            break;
                        }
                    }
                    // The first session of a user seen in this call: remember the name, then
                    // compare, stop, rebuild and restart.
                    if (username != null) {
                        dvNameSave.addElement(username);
                        processAllChanges(csProfSave, csProf, username, s);
                    }
                }
            }
        }
    }

    // Handles deleted devices the same way as a device change.
    void processMapleDeleteDevice(AutomationEvent ae) {
        // Handles a list of deleted devices in the same way processDeviceChange handles changed
        // ones, taking each device key from a DeletedDeviceInfo. Only a GenericEvent whose data is
        // a Vector is handled.
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                "CmxEventHandler.processMapleDeleteDevice");

        Vector dList = null;
        // As in processDeviceChange, a user handled for one deleted device only gets reinits for
        // later ones in the same event.
        Vector dvNameSave = new Vector();
        Integer deviceKey = null;

        if (ae instanceof GenericEvent) {
            GenericEvent rge = (GenericEvent) ae;
            Object obj = rge.getData();
            if (obj instanceof Vector) {
                dList = (Vector) obj;

                int UUID = 0;
                int imax = 0;
                int jmax = 0;
                int i = 0;
                int j = 0;
                int kmax = 0;
                int k = 0;

                imax = dList.size();
                WbemUser user = null;
                String username = null;

                for (i = 0; i < imax; i++) {
                    // Each element must be a DeletedDeviceInfo; another type raises a
                    // ClassCastException.
                    DeletedDeviceInfo deletedObj = (DeletedDeviceInfo) dList.elementAt(i);
                    deviceKey = deletedObj.getDeletedDevKey();
                    if (dvVector != null) {
                        jmax = dvVector.size();
                    }
                    for (j = 0; j < jmax; j++) {
                        DvSession dv = (DvSession) dvVector.elementAt(j);
                        ClusterScopeProfile csProfSave = dv.getProfile();
                        UserSession s = dv.getSession();
                        user = s.getUser();
                        username = user.getUserName();
                        ClusterScopeProfile csProf = DataManager.dataManager.getScopeProfile(username);
                        csProfSave.getID();

                        // This change is relevant to the scope of a searching user
                        if (csProfSave.isDeviceInScope(deviceKey)) {
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCmxManager"), 10,
                                    "CmxEventHandler.processMapleDeleteDevice for user " + username);

                            // Take the data manager's current copy of the profile.
                            dv.csProf = DataManager.dataManager.getScopeProfile(username);

                            // Marked before the user's CMXs are stopped and restarted by
                            // processAllChanges.
                            dv.toss = true;

                            kmax = 0;
                            if (dvNameSave != null) {
                                kmax = dvNameSave.size();
                            }
                            for (k = 0; k < kmax; k++) {
                                if (((String) dvNameSave.elementAt(k)).equals(username)) {
                                    processSendReinit(s);
                                    username = null;
                                }
                                if (username == null) // processed using the session
                                {
                                    break;
                                }
                            }
                            // The first session of a user in this event gets the full compare,
                            // stop, rebuild and restart.
                            if (username != null) {
                                dvNameSave.addElement(username);
                                processAllChanges(csProfSave, csProf, username, s);
                            }
                        }
                    }
                }
            }
        }
    }

    /* This method is used to send back a response to the UI as a reply to the
     * request event.
     */
    void sendResponse(ClientNetResponse resp, NetAutomationEventRequest event) {
        // The reply is tied to the request event, not to a session, and the response object is
        // passed without cloning, unlike the session-addressed replies elsewhere.
        NetAutomationEvent nae =
                new NetAutomationEventReply(
                        this,
                        "compaq.clustermonitor.UIResponse",
                        resp,
                        event,
                        null);
        InterconnectEngine.maEngine.fireEvent(nae);
    }
}
