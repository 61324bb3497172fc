package compaq.clustermonitor.cmx;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.util.Vector;

/**
 * This class represents the view of the CMX from
 * a single MAM. 
 */

public class CmxClusterResView {

    /**
     * One view per MAM requester, identified by user name and scope id; see equals.
     */
    private String userName;
    private String scopeId;
    private CmxResourceInst instObj;
    /**
     * Null until the first status is computed. Until then, status requests are deferred.
     */
    private CmxStatus oldStatus;
    private boolean getStatusRespPending;
    private boolean sendData;
    /**
     * Holds one CmxDvSession per data viewer user session, each with its own count of open
     * viewers.
     */
    private Vector dvVector;
    private CmxRequest startReq;
    private CmxPropertiesInterface cmxProp;


    /**
     * Constructor for the CmxClusterResView object
     * @param cmxReq The request object from the MAM to start this CMX
     * @param cmxProp The properties object of this CMX
     */

    public CmxClusterResView(CmxRequest cmxReq, 
                             CmxPropertiesInterface cmxProp)
    {
        startReq = cmxReq;
	this.cmxProp = cmxProp;

        userName = cmxReq.getUserName();
        scopeId = cmxReq.getScopeId();
        getStatusRespPending = false;
        sendData = false;
        dvVector = new Vector();


    }

    /**
     * Drops the references to the parent instance, the properties and the data viewer sessions.
     */
    public void cleanUp() {
        instObj = null;
	cmxProp = null;
        dvVector = null;

    }

    /**
     * Attaches this view to its parent CmxResourceInst object
     * @param obj a CmxResourceInst object
     */

    public void attachTo(CmxResourceInst obj)
    {

        instObj = obj;

    }

    /**
     * Effectively detached from its parent CmxResourceInst object
     */

    public void detachTo()
    {

        instObj = null;

    }


    /**
     * Gets called if there is a change or update in the value of the monitored 
     * object.
     *<BR>It fires an event to the MAM which subscribed to this CMX.
     * @param value The value object of the monitored Resource, which is 
     *extracted from the DcReply.
     */

    public void 
        updateStatus(Object value)
    {
        // Properties are fetched again on every update, using the cluster and node names of the
        // start request.
        Object properties = cmxProp.getProperties(
            startReq.getClusterName(), startReq.getNodeName());
        CmxStatus newStatus = instObj.getCmxObject().
            getStatus(value, properties,oldStatus, startReq);

        // Only a changed status replaces oldStatus and fires UPDATE_EVENT. A pending GetStatus
        // response is sent after this, so it carries the newest status.
        if (newStatus.isStatusChanged()) {
            oldStatus = newStatus;
            fireEvent(oldStatus, ClusterCmx.UPDATE_EVENT);
        }
        if (getStatusRespPending) {
            getStatusRespPending = false;
            fireEvent(oldStatus, ClusterCmx.STATUS_RESP_EVENT);
        }

        // Data viewers receive data on every update, not only when the status changes.
        if (sendData) {
                fireData();
        }

    }

    /**
     * Sends the status of the monitored resource to the MAM that
     * subscribed to this CMX.
     * <BR>If the status information of the monitored resource is not 
     * yet set this will cause the registration of a pending GetStatusResponse
     * for the MAM and the CMX will send the status of the resource, once it 
     * is obtained and evaluated.
     */

    public void sendStatus()
    { 
        // With no status yet, the response is sent on the next updateStatus instead.
        if (oldStatus == null) {
            getStatusRespPending = true;
        }
        else {
            fireEvent(oldStatus, ClusterCmx.STATUS_RESP_EVENT);
        }
    }


    /**
     * Sessions are matched by identity (==), not equals. A repeated open from the same session
     * only raises its count and keeps the response id of its first request. The requester gets the
     * current data at once, under this request's response id.
     */
    public void startGetData(NetAutomationEventRequest e) {
        DataViewerRequest dvReq= 
            (DataViewerRequest)((NetAutomationEvent)e).getParameterSet(); 

        UserSession u = ((NetAutomationEvent)e).getSession(); 
        
        synchronized(dvVector) {
            int max = dvVector.size();
            boolean alreadyPresent = false;
            for(int i = 0 ; i < max ; ++i) {
                CmxDvSession session = (CmxDvSession)dvVector.elementAt(i);
                if (u == session.getSession()) {
                    
                    session.incrementNumberOfDvs();
                    alreadyPresent = true;
                    break;
                }
                
            }
            if (alreadyPresent == false) {
                CmxDvSession session = 
                    new CmxDvSession(dvReq.getResponseId(),
                                     ((NetAutomationEvent)e).getSession());
                dvVector.addElement(session);
            }

        }

        sendData = true;
        fireData(((NetAutomationEvent)e).getSession(), dvReq.getResponseId());


    }
    /**
     * Each stop lowers the count once. A session is removed when its count reaches 0. The loop
     * breaks right after removeElementAt, so the shifted indexes are never read. Data sending
     * stops when no sessions remain.
     */
    public void stopGetData(NetAutomationEventRequest e) {
        boolean removed = false;

        UserSession u = ((NetAutomationEvent)e).getSession(); 
        synchronized(dvVector) {

            int max = dvVector.size();

            for(int i = 0 ; i < max ; ++i) {
                CmxDvSession session = (CmxDvSession)dvVector.elementAt(i);
                if (u == session.getSession()) {

                    DebugOutput
                        .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.stopGetData: decrementing number of DVs for a session");
                    if (session.decrementNumberOfDvs() == 0) {
                        DebugOutput
                            .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.stopGetData: Removing the DV session");
                        dvVector.removeElementAt(i);

                    }
                    removed = true;
                    break;
                }
                
            }
            if (removed == false) {
                DebugOutput
                    .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0,
                         "CmxClusterResView.stopGetData: Recieved a stop for non existing session");
            }

            if (dvVector.size() == 0) {
                sendData = false;
            }
        }


    }

    /**
     * Nothing is sent until both a value and a status exist. Each session gets the same response
     * under the event id stored in its CmxDvSession.
     */
    private void fireData() {
        Object dataObject = instObj.getValueObject();
        Object properties = cmxProp.getProperties(
            startReq.getClusterName(), startReq.getNodeName());

        if ((dataObject == null ) || ( oldStatus == null)) {
            return;
        }
        DataViewerResponse resp =  
            new DataViewerResponse(dataObject, properties,
                    oldStatus.getInternalStatusObject(),
                    oldStatus.getDataViewerDesc(), startReq);

        synchronized(dvVector) {
        int max = dvVector.size();
        for(int i = 0 ; i < max ; ++i) {
            CmxDvSession s = (CmxDvSession)dvVector.elementAt(i);
            NetAutomationEventReply reply =  
                new NetAutomationEventReply(this, s.getEventId(), 
           resp, s.getSession(), null);
            InterconnectEngine.maEngine.fireEvent(reply);

            DebugOutput
                .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.fireData: Fired data to a exiting dataviewer session for ".concat(String.valueOf((instObj.getCmxObject().getCmxName()))).concat(String.valueOf((" cmx"))));
        }
        }

    }


    /**
     * Fires a DataViewerResponse event to a data viewer session.
     * @param s UserSession object 
     * @param eventId Request ID, an unique identifier against which a MAM can
     * match its request with this response
     */
    public void fireData(UserSession s , String eventId) {

        // Sends to one session only, under the caller's event id. It returns silently when the
        // value or status is not yet known.
        UserSession target = null;
        Object dataObject = instObj.getValueObject();
        Object properties = cmxProp.getProperties(
            startReq.getClusterName(), startReq.getNodeName());


        if ((dataObject == null ) || ( oldStatus == null)) {
            return;
        }
        DataViewerResponse resp =  
            new DataViewerResponse(dataObject, properties,
                    oldStatus.getInternalStatusObject(),
                    oldStatus.getDataViewerDesc(), startReq);


            NetAutomationEventReply reply =  
                new NetAutomationEventReply(this, eventId , 
                                            resp, s, null);
            InterconnectEngine.maEngine.fireEvent(reply);
            DebugOutput
                .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.fireData(s,e): Fired first data to a dataviewer session for ".concat(String.valueOf((instObj.getCmxObject().getCmxName()))).concat(String.valueOf((" cmx"))));




    }

    /**
     * eventType is either UPDATE_EVENT or STATUS_RESP_EVENT.
     */
    private void  fireEvent(CmxStatus statusObj, String eventType)
    {

        CmxResponse resp = new CmxResponse(
                instObj.getCmxObject().getCmxName(), scopeId,
                instObj.getDeviceName(), null,
                userName, 
                statusObj.getStatus(),
                statusObj.getToolTipText(),
                statusObj.getProblemVector(),
                statusObj.getNewProblemVector(),
                statusObj.getDate(),
                statusObj.getLastStatusChanged());

        GenericEvent respEvent = new GenericEvent(this, eventType);
        respEvent.setData(resp);
        InterconnectEngine.maEngine.fireEvent(respEvent);

        DebugOutput
            .log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 10, "CmxClusterResView.fireEvent: Fired an event to MAM from ".concat(String.valueOf((instObj.getCmxObject().getCmxName()))).concat(String.valueOf((" cmx"))));


    }

  
    /**
     * Matches another view or a CmxRequest by user name and scope id, so an incoming request can
     * be compared directly with the view it belongs to.
     */
    public boolean  equals(Object eql)
    {

        if (eql instanceof CmxClusterResView) {
            CmxClusterResView temp = (CmxClusterResView)eql;
            if (temp.getUserName().equals(userName) 
                && temp.getScopeId().equals(scopeId)) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (eql instanceof CmxRequest) {
            CmxRequest temp = (CmxRequest)eql;
            if (temp.getUserName().equals(userName) 
                && temp.getScopeId().equals(scopeId)) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    public String  getUserName()
    {
        return userName;
    }

    public CmxResourceInst getResourceInst()
    {
        return instObj;
    }

    public String getScopeId() {
        return scopeId;
    }

}
