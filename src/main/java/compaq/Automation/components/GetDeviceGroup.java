/*
 * Answers a device request with a fixed device list, in two steps. eventOccurred builds a
 * NetAutomationEventReply from the incoming request, and determineOutputState fires that stored
 * reply through the engine and passes the path on. The event sink for id 5 is added when a
 * construction is set and removed in destroy. The reply can also be injected or read through
 * setReply and getReply.
 */
package compaq.Automation.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;

import java.io.Serializable;
import java.util.Vector;

/** 
 * This class is a test component to receive a request for a device
 * group and to return a fixed reply.
 */
public class GetDeviceGroup extends ManagementAutomatableAdapter implements Serializable, AutomationListener
{
    NetAutomationEventReply Reply;
    
    
    public String ComponentName()
    {
        return new String("HandleDeviceGroupRequest");
    }
    
    
    public boolean determineOutputState(boolean comingFromPath)
    {
	System.out.println("GetDeviceGroup: firing reply and returning output=TRUE");
	// Fires whatever reply is stored. That is null until an event arrives or setReply is called,
	// and a second run fires the same reply again.
	InterconnectEngine.maEngine.fireEvent(Reply);
	return true;
    }
    
    
    public void destroy()
    {
        // Assumes setConstruction has run, since the sink was added there.
        getConstruction().removeEventSink(this, 5);
    }
    
    public void setConstruction(Construction construction) 
    {
	super.setConstruction(construction);

        // listen for device requests (event id 5)
        int id2 = 5;
        System.out.println("GetDeviceGroup: adding listener for event=" + id2);
        getConstruction().addEventSink(this, id2);
    }

    
    public void eventOccurred(AutomationEvent event) 
    {
	int replyId;

	// Id 5 is answered with reply id 6, and any other id gets 4.
	if (event.getEventId() == 5) {
		replyId = 6;
		System.out.println("GetDeviceGroup: received AUTOMATION_EVENT_REPLY_GET_DEVICES");
	} else {
		replyId = 4;
		System.out.println("GetDeviceGroup: received AUTOMATION_EVENT_REPLY_GET_DEVICE_GROUP");
	}

	// list of Strings
	Vector deviceList = new Vector();
	// The names Device 1 to Device 10 are added four times, so the reply lists 40 entries with
	// repeats.
	deviceList.addElement("Device 1");
	deviceList.addElement("Device 2");
	deviceList.addElement("Device 3");
	deviceList.addElement("Device 4");	
	deviceList.addElement("Device 5");
	deviceList.addElement("Device 6");
	deviceList.addElement("Device 7");
	deviceList.addElement("Device 8");	
	deviceList.addElement("Device 9");
	deviceList.addElement("Device 10");
	deviceList.addElement("Device 1");
	deviceList.addElement("Device 2");
	deviceList.addElement("Device 3");
	deviceList.addElement("Device 4");	
	deviceList.addElement("Device 5");
	deviceList.addElement("Device 6");
	deviceList.addElement("Device 7");
	deviceList.addElement("Device 8");	
	deviceList.addElement("Device 9");
	deviceList.addElement("Device 10");
	deviceList.addElement("Device 1");
	deviceList.addElement("Device 2");
	deviceList.addElement("Device 3");
	deviceList.addElement("Device 4");	
	deviceList.addElement("Device 5");
	deviceList.addElement("Device 6");
	deviceList.addElement("Device 7");
	deviceList.addElement("Device 8");	
	deviceList.addElement("Device 9");
	deviceList.addElement("Device 10");
	deviceList.addElement("Device 1");
	deviceList.addElement("Device 2");
	deviceList.addElement("Device 3");
	deviceList.addElement("Device 4");	
	deviceList.addElement("Device 5");
	deviceList.addElement("Device 6");
	deviceList.addElement("Device 7");
	deviceList.addElement("Device 8");	
	deviceList.addElement("Device 9");
	deviceList.addElement("Device 10");

	// The event must be a NetAutomationEventRequest, or the cast throws ClassCastException. The
	// reply is only stored here; determineOutputState sends it.
	Reply = new NetAutomationEventReply( this, replyId, deviceList, (NetAutomationEventRequest) event, null);
    }
    
    
    public void setReply(NetAutomationEventReply reply)
    {
        Reply = reply;
    }
    
    public NetAutomationEventReply getReply()
    {
        return Reply;
    }
}
