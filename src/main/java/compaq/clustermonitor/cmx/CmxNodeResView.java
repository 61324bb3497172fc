/*
 * Tracks one user's view of a node resource: it keeps the request's identity, the last changed
 * status computed by the attached resource instance's CMX object, and the data viewer sessions
 * that want data. updateStatus turns each new value into a status, fires a status update event
 * when the status changed, answers a get-status request that sendStatus had to defer, and pushes
 * data while any viewer session is registered. attachTo must be called before updateStatus,
 * sendStatus, fireData or fireEvent, since they all read the resource instance. Equality rests on
 * user, scope, cluster name and cluster address.
 */
package compaq.clustermonitor.cmx;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.io.Serializable;
import java.util.Vector;

/*
  The resource instance is transient, so it is not serialized
  together with the view.
*/ 

public class CmxNodeResView implements Serializable {
    /**
     * The four identity fields are copied once from the start request and are compared by equals
     * and sent in every CmxResponse.
     */
    private String userName;
    private String scopeId;
    private String clusterName;
    private String clusterAddress; 
    /**
     * Set by attachTo and cleared by detachTo and cleanUp; updateStatus, fireData and fireEvent
     * dereference it.
     */
    private transient CmxResourceInst instObj;
    /**
     * Stays null until the first status reported as changed; while null, no status response or
     * data can be sent.
     */
    private CmxStatus oldStatus;
    /**
     * Set by sendStatus when no status exists yet and cleared in updateStatus once the deferred
     * response has been fired.
     */
    private boolean getStatusRespPending;
    /**
     * Set by startGetData and cleared by stopGetData when the session list becomes empty; it gates
     * the broadcast in updateStatus.
     */
    private boolean sendData; 
    /**
     * Holds CmxDvSession entries, one per UserSession object, each with its own viewer count;
     * start, stop and broadcast code lock on this vector.
     */
    private Vector dvVector;
    /**
     * Kept for its cluster and node names in property lookups, and passed on to status computation
     * and data viewer responses.
     */
    private CmxRequest startReq;
    private CmxPropertiesInterface cmxProp; 


    public CmxNodeResView(CmxRequest cmxReq, 
                          CmxPropertiesInterface cmxProp) {
        startReq = cmxReq; 
        this.cmxProp = cmxProp; 
        this.userName = cmxReq.getUserName(); 
        this.scopeId = cmxReq.getScopeId();
        this.clusterName = cmxReq.getClusterName();
        this.clusterAddress = cmxReq.getClusterAddress(); 
        getStatusRespPending = false; 
        sendData = false; 
        dvVector = new Vector(); 
        oldStatus = null; 
    }

    /**
     * Called by the owning CmxResourceInst from delResourceView and delAllViews; afterwards the
     * view has no resource, properties or session list.
     */
    public void cleanUp() {
        this.instObj = null; 
        cmxProp = null; 
        dvVector = null; 
    }

    /**
     * CmxResourceInst calls this right after constructing the view, before checking it for
     * duplicates.
     */
    public void attachTo(CmxResourceInst prevObj) {
        instObj = prevObj;
    }

    public void detachTo() {
        instObj = null; 
    }

    /**
     * The CMX object gets the new value, the cluster properties, the previous status and the start
     * request, and decides whether the status changed.
     */
    public void updateStatus(Object valueObject) {
        // Get the CMX properties
        Object clxProp = cmxProp.getProperties(startReq.getClusterName(), 
                                               startReq.getNodeName());
        CmxStatus tempStatus = instObj.getCmxObject().getStatus(valueObject, 
                                                                clxProp, 
                                                                oldStatus, 
                                                                startReq);
        // An unchanged result is discarded, so oldStatus always holds the last changed status, and
        // that status is fed back into the next getStatus call.
        if (tempStatus.isStatusChanged()) { 
            // Update the old status and fire the event
            oldStatus = tempStatus; 
            fireEvent(oldStatus,
                      "compaq.clustermonitor.cmx.StatusUpdateEvent");
        } 
        // Runs after the change check so that a deferred request gets the newest status; for
        // example, sendStatus before any update sets the flag, and the first changed update fires
        // StatusUpdateEvent and then GetStatusResponseEvent with the same status.
        if (getStatusRespPending && oldStatus != null) {
            getStatusRespPending = false; 
            fireEvent(oldStatus, 
                      "compaq.clustermonitor.cmx.GetStatusResponseEvent");
        }
        // Broadcasts after oldStatus is updated so that viewers receive data built with the status
        // just computed.
        if (sendData) {
            fireData(); // This fires the data to all the dataviewer sessions 
        }
    }

    /**
     * Answers a get-status request at once when a status exists; otherwise the answer waits for
     * the first changed status in updateStatus.
     */
    public void sendStatus() {
        // Never been updated, mark the request as pending
        if (oldStatus == null) { 
            getStatusRespPending = true; 
        } else {
            // The oldStatus is not null, so fire the event back
            fireEvent(oldStatus,
                      "compaq.clustermonitor.cmx.GetStatusResponseEvent");
        }
    }

    /* 
       Registers the data viewer session of the request, or counts one more
       data viewer on an already registered session, and sends the current
       data to it.
    */
    public void startGetData(NetAutomationEventRequest event) {
        // The request's parameter set must be a DataViewerRequest; its response id addresses
        // replies to this viewer.
        DataViewerRequest dvReq = (DataViewerRequest) ((NetAutomationEvent)event).getParameterSet();
        UserSession u = ((NetAutomationEvent) event).getSession();
        boolean alreadyPresent = false; 
        synchronized(dvVector) {
            int max = dvVector.size(); 
            for(int i = 0; i < max; i++) {
                CmxDvSession session = (CmxDvSession) dvVector.elementAt(i);
                // Sessions are matched by reference, so only the same UserSession object counts as
                // already present.
                if (u == session.getSession()) {
                    session.incrementNumberOfDvs(); 
                    alreadyPresent = true; 
                    break; 
                }
            }
            // Only the first request from a session stores its response id; later requests from
            // that session just raise the count, so broadcasts keep using the first id.
            if (alreadyPresent == false) {
                CmxDvSession session = new CmxDvSession(dvReq.getResponseId(), ((NetAutomationEvent) event).getSession());
                dvVector.addElement(session);
            }
        }
        // Set outside the lock, after the session is registered.
        sendData = true; 
        // In case we already have something, fire that back to the
        // dataviewer
        fireData(((NetAutomationEvent)event).getSession(), dvReq.getResponseId());
    }

    /* 
       Decrements the number of data viewers of the request's session and
       removes the session when none are left. Data is no longer sent once
       no sessions remain.
    */
    public void stopGetData(NetAutomationEventRequest event) {
        boolean shallRemove = false; // Set when the session was found
        UserSession u = ((NetAutomationEvent) event).getSession(); 
        synchronized(dvVector) {
            int max = dvVector.size(); 
            for(int i = 0; i < max; i++) {
                CmxDvSession session = (CmxDvSession) dvVector.elementAt(i);
                if (u == session.getSession()) {
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10,"CmxNodeResView.stopGetData: decrementing number of DVs for a session");

                    // Each stop removes one viewer; for example, two starts from one session
                    // followed by two stops leave a count of 1 after the first stop and remove the
                    // entry on the second. The break right after removal keeps the loop from using
                    // the stale bound max.
                    if (session.decrementNumberOfDvs() == 0) {
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10,"CmxNodeResView.stopGetData: Removing the DV session");
                        dvVector.removeElementAt(i);
                    }
                    shallRemove = true; 
                    break; 
                }
            }
            if (shallRemove == false) {
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0, "CmxNodeResView.stopGetData: Recieved a stop for non existing session");
            }
            // Checked even when no session matched, so broadcasting stops whenever the list is
            // empty.
            if (dvVector.size() == 0) {
                sendData = false; 
            }
        }
    }

    /* 
       This is the main function that fires data to each and every 
       dataviewer that is attached to me
    */
    private void fireData() {
        // The properties are fetched before the check, but nothing is sent until both a value and
        // a status exist.
        Object clxProp = cmxProp.getProperties(startReq.getClusterName(), 
                                               startReq.getNodeName());
        Object statusData = instObj.getValueObject(); 
        if (statusData == null || oldStatus == null) {
            return;
        }
        // The response that would go back
        DataViewerResponse DvResponse = new DataViewerResponse(statusData,
                                                               clxProp, 
                                                               oldStatus.getInternalStatusObject(),
                                                               oldStatus.getDataViewerDesc(),
                                                               startReq); 
        // A single copy of the response is sent to every data viewer session
        synchronized(dvVector) {
        int max = dvVector.size(); 
        for(int i = 0; i < max; i++) {
            CmxDvSession session = (CmxDvSession) dvVector.elementAt(i);
            // Each reply is addressed with the event id and session stored for that viewer
            // session.
            NetAutomationEventReply replyEvent = new NetAutomationEventReply(this, 
                                                                             session.getEventId(),
                                                                             DvResponse, 
                                                                             session.getSession(), 
                                                                             null);
            InterconnectEngine.maEngine.fireEvent(replyEvent);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.fireData: Fired data to a exiting dataviewer session for "+instObj.getCmxObject().getCmxName()+" cmx");
        }
        }

    }

    /* 
       This is to be executed to send the data to one single data viewer, and 
       one single data viewer session only
       Supply the session and event Id copy
    */
    public void fireData(UserSession s, String eventId) {
        // Sends to the given session and event id whether or not that session is registered in the
        // session list, with the same conditions and response contents as the broadcast.
        UserSession userSession = null; 
        Object clxProp = cmxProp.getProperties(startReq.getClusterName(), 
                                               startReq.getNodeName());
        Object statusData = instObj.getValueObject(); 
        if (statusData == null || oldStatus == null) {
            return;
        }
        // The response that would go back
        DataViewerResponse DvResponse = new DataViewerResponse(statusData,
                                                               clxProp, 
                                                               oldStatus.getInternalStatusObject(),
                                                               oldStatus.getDataViewerDesc(),
                                                               startReq); 
        NetAutomationEventReply replyEvent = new NetAutomationEventReply(this,
                                                                         eventId, 
                                                                         DvResponse, 
                                                                         s,
                                                                         null);
        InterconnectEngine.maEngine.fireEvent(replyEvent);
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.fireData(s,e): Fired data to existing dataviewer session for "+instObj.getCmxObject().getCmxName()+" cmx");
    }

    /**
     * Builds a CmxResponse from the resource's CMX name and device name, this view's identity and
     * the status fields, then fires it as a GenericEvent named by the name argument.
     */
    private void fireEvent(CmxStatus status, String name) {
        CmxResponse cmxResp = new CmxResponse(instObj.getCmxObject().getCmxName(),
                                              scopeId, clusterName, 
                                              instObj.getDeviceName(),
                                              userName,
                                              status.getStatus(),
                                              status.getToolTipText(),
                                              status.getProblemVector(),
                                              status.getNewProblemVector(),
                                              status.getDate(),
                                              status.getLastStatusChanged());
        GenericEvent respEvent = new GenericEvent(this, name);
        respEvent.setData(cmxResp);
        InterconnectEngine.maEngine.fireEvent(respEvent);
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxNodeResView.fireEvent: Fired an event to MAM from "+instObj.getCmxObject().getCmxName()+" cmx");
    }
    

    /*
      Notice that we are dependent on cluster address too
    */
    public boolean equals(Object eql) {
        // Used by Vector.contains in CmxResourceInst.addResourceView, where a match with an
        // existing view makes the new view be rejected.
        if (eql instanceof CmxNodeResView)  {
            CmxNodeResView temp = (CmxNodeResView)eql;
            if (temp.getUserName().equals(this.userName) && 
                temp.getScopeId().equals(this.scopeId) && 
                temp.getClusterName().equals(this.clusterName) &&
                temp.getClusterAddress().equals(this.clusterAddress)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getClusterName() {
        return clusterName;
    }

    public String getClusterAddress() {
        return clusterAddress;
    }

    public String getUserName() {
        return userName;
    }

    public CmxResourceInst getResourceInst() {return instObj;} 

    public String getScopeId() {
        return scopeId;
    }
}
