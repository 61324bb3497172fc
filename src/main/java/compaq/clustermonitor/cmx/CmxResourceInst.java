/*
 * Represents one monitored device, identified by name and address, together with its latest value
 * and the resource views attached to it. resType decides whether each view is created and cast as
 * a CmxClusterResView or a CmxNodeResView, so every branch must agree with the type given to the
 * constructor. updateStatusForAll stores a new value and hands it to each view, and
 * addResourceView attaches a new view, rejects duplicates and primes the view with the current
 * value. Data viewer start and stop requests are routed to the matching view, and cleanup ends the
 * data collector subscription.
 */
package compaq.clustermonitor.cmx;

import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.datacollector.Dc;
import compaq.clustermonitor.datacollector.SubscribeIdNotPresentException;

import java.util.Vector;

/*
  A monitored resource of a CMX. It keeps the latest value received
  from the data collector subscription and passes it on to the
  resource views attached to it.
*/
public class CmxResourceInst {
    private String deviceName; 
    private String deviceAddress; 
    private ClusterCmx cmxObject; 
    private Vector viewVector; 
    /**
     * Set through setSubscriptionId; cleanup passes it to unsubscribe, and it stays 0 if never
     * set.
     */
    private int subscriptionId; 
    /**
     * Null until the first updateStatusForAll, so views added before then get no initial update.
     */
    private Object valueObj; 
    int resType ; // 1 for a cluster CMX, otherwise a node CMX
    
    public CmxResourceInst(String deviceName,
                           String deviceAddress, int type ) {
        this.deviceName = deviceName; 
        this.deviceAddress = deviceAddress; 
        resType = type; 
        viewVector = new Vector(); 
    }

    /**
     * An unknown subscription id is printed and cleanup still continues. The views are not cleaned
     * here, since delAllViews does that.
     */
    public void cleanup() {
        try {
            Dc.dataCollector.unsubscribe(subscriptionId);
        }  catch (SubscribeIdNotPresentException e) {
            e.printStackTrace();
        }
        valueObj = null; 
        cmxObject = null; 
        viewVector = null; 
    }

    public int getNumViews() {
        return viewVector.size();
    }

    /**
     * The view is attached before the duplicate check, and contains compares it by its equals
     * against each stored view; for node views, a second request with the same user, scope,
     * cluster name and address throws ResViewPresentException.
     */
    public void addResourceView(CmxRequest cmxReq,
                                CmxPropertiesInterface prop) throws ResViewPresentException {
        if (resType == 1) {
            CmxClusterResView view = new  CmxClusterResView(cmxReq,
                                                            prop);

            view.attachTo(this);
            // If its not there, simply add it up, or else throw an exception 
            if (viewVector.contains(view) == false) {
                viewVector.addElement(view);
                // Primes the new view with the current value so it gets a status right away
                // instead of waiting for the next value.
                if (valueObj != null) {
                    view.updateStatus(valueObj);
                }
            } else {
                view.detachTo();
                view = null;
                throw new ResViewPresentException();
            }
        } else {
            CmxNodeResView view = new CmxNodeResView(cmxReq, prop);
            view.attachTo(this);
            if (viewVector.contains(view) == false) {
                viewVector.addElement(view);
                if (valueObj!=null) {
                    view.updateStatus(valueObj);
                }
            } else {
                view.detachTo();
                view = null; 
                throw new ResViewPresentException();
            }
        }
    }

    /*
      Delete an existing resource view ..
    */
    public void delResourceView(Object resView) {
        // The view is cleaned up before removeElement, which finds it through equals.
        if (resType == 1) {
            ((CmxClusterResView)resView).cleanUp();
        } else {
            ((CmxNodeResView)resView).cleanUp();
        }
        viewVector.removeElement(resView);
    }
    
    /*
      Simple function to call a cleanUp on all the 
      CmxClusterResView or CmxNodeResView
    */
    public synchronized void delAllViews() {
        // Cleans up every view but leaves them in the vector, so getNumViews does not change.
        int size = viewVector.size();
        if (resType == 1) {
            for (int i = 0; i < size; i++) {
                ((CmxClusterResView)viewVector.elementAt(i)).cleanUp();
            }
        } else {
            for (int i = 0; i < size; i++) {
                ((CmxNodeResView)viewVector.elementAt(i)).cleanUp();
            }
        }
    }

    /*
      Passes a get data request on to the matching resource view.
    */
    public void startGetData(NetAutomationEventRequest event) {
        // The DataViewerRequest serves as the CmxRequest key when the view is looked up.
        DataViewerRequest dvReq = (DataViewerRequest) ((NetAutomationEvent)event).getParameterSet();
        Object view = getResourceView(dvReq);
        // A request with no matching view is logged and dropped.
        if (view == null) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0, "CmxResourceInst.startGetData: NO VIEW : Got GET DATA request");
            return;
        }
        String eventId = dvReq.getResponseId(); 
        if (resType == 1) {
            ((CmxClusterResView)view).startGetData(event);
        } else {
            ((CmxNodeResView)view).startGetData(event);
        }
    }
    
    /*
      Passes a stop data request on to the matching resource view.
    */
    public void stopGetData(NetAutomationEventRequest event) {
        DataViewerRequest dvReq = (DataViewerRequest) ((NetAutomationEvent)event).getParameterSet();
        Object view = getResourceView(dvReq);
        if (view == null) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"), 0, "CmxResourceInst.stopGetData: NO VIEW : Got STOP DATA request");
        } else {
            if (resType == 1) {
                ((CmxClusterResView)view).stopGetData(event);
            } else {
                ((CmxNodeResView)view).stopGetData(event);
            }
        }
    }

    /*
     Return a saved copy of the already existing resource 
     views
     Return null if there is none
    */
    public Object getResourceView(CmxRequest cmxReq) {
        // Vector.indexOf calls req.equals on each stored view, so InternalCmxReq's equality
        // decides the match.
        InternalCmxReq req =  new InternalCmxReq(cmxReq);
        int index = viewVector.indexOf(req);
        if (index == -1) {
            return null; 
        } else {
            return viewVector.elementAt(index);
        }
    }

    public void updateStatusForAll(Object newValue) {
        // Stored before the loop because the views' fireData reads the value back through
        // getValueObject.
        valueObj = newValue;
        int size;
        if (resType == 1) {
            size = viewVector.size();
            for (int i = 0; i < size; i++) {
                ((CmxClusterResView)viewVector.elementAt(i)).updateStatus(valueObj);
            }
        } else {
            size = viewVector.size();
            for (int i = 0; i < size; i++) {
                ((CmxNodeResView)viewVector.elementAt(i)).updateStatus(valueObj);
            }
        }
    }
    
    public ClusterCmx getCmxObject() {
        return cmxObject;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Object getValueObject() {
        return valueObj;
    }

    public void setSubscriptionId(int id) {
        subscriptionId = id; 
    }

    public int getSubscriptionId() {
        return subscriptionId; 
    }

    // Just a setter thing.
    public void attachTo(ClusterCmx cmxObj) {
        // Views call getCmxObject().getStatus, so this must be set before any status update.
        cmxObject = cmxObj; 
    }


    /**
     * Only deviceName and deviceAddress count, each compared null-safely; the CMX object, type,
     * subscription and value are ignored.
     */
    public boolean equals(Object eql) {
        if (eql instanceof CmxResourceInst) {
            CmxResourceInst other = (CmxResourceInst)eql;
            if ((deviceName == null ? other.deviceName == null : deviceName.equals(other.deviceName)) && 
                (deviceAddress == null ? other.deviceAddress == null : deviceAddress.equals(other.deviceAddress))) {
                return true; 
            } else {
                return false; 
            }
        } else {
            return false; 
        }
    }
}
