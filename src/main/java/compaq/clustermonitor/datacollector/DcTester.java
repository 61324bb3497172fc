package compaq.clustermonitor.datacollector;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;

/**
 *
 * This classs can be used to test DataCollector component.
 * It subscribes for data of a device, changes the polling interval
 * after a while and finally unsubscribes again. The received
 * replies are logged.
 */

public class DcTester extends ManagementAutomatableAdapter {
	

	String numberOfRetries;
	String deviceName;
	String communityName;
	String timeout;
	String asnNumber;
	String response;
	String reqType;
	int pollingInterval;	
	
	
	public DcTester() {

	}

	public String ComponentName() {
		return "DcTester";	
	}

    /**
     * This method gets valued of the number of retries 
     */  
	public String getNumberofRetries() {
		return numberOfRetries;
	}

    /**
     * This method sets the value of number of retries
     * for the snmp test
     */

	public void setNumberofRetries(String retries) {
		numberOfRetries=retries;	
	}
        
    /**
     * This method gets the value of the device name
     */

	public String getDeviceName() {
		return deviceName;
	}

    /**
     * This method sets the value of the device name for
     * the snmp test which will be grabbed from the device
     * framework
     */

	public void setDeviceName(String deviceName) {
		this.deviceName=deviceName;	
	}

    /**
     * This method gets the value of communityName
     */
	public String getCommunityName() {
		return communityName;
	}

    /**
     * 
     * This method sets the value of community name
     */
	public void setCommunityName(String name) {
		communityName=name;	
	}

	/**
	 * 
	 * This method gets the value of the timeout
	 */
	public String getTimeout() {
		return timeout;
	}

	/**
	 * 
	 * This method sets the value of the timeout 
	 * desired for an snmp request
	 */

	public void setTimeout(String value) {
		timeout=value;	
	}

	/**
         *
         * This method gets the value of asnnumber
         */
	 public String getAsnNumber() {
		return asnNumber;
	}

	/**
	 *
	 * This method sets the value for the asnnumber
	 */

	public void setAsnNumber(String asn) {
		asnNumber=asn;	
	}

	/**
	 * 
	 * This method gets the value of the request type
	 */
	public String getReqType() {
		return reqType;
	}

	public void setReqType(String req) {
		reqType=req;	
	}

    /**
     *
     * This method sets the polling interval for the periodic gets
     */
	public void setPollingInterval(int poll) {
		pollingInterval=poll;	
	}

    /**
     * This method gets the polling interval
     */
	public int getPollingInterval() {
		return pollingInterval;
	}

	/**
	 * The tester registers as a sink before subscribing, so replies sent as soon as the thread
	 * starts reach eventOccurred.
	 */
	public boolean determineOutputState(boolean comingFromPath) { 
		int subscribeId = 0;
		String eventId = new String("subscribeResponse");

		InterconnectEngine.maEngine.addEventSink(this, eventId);
		

		Device resourceDevice;
		resourceDevice = Device.getDeviceByName(deviceName);		
		
		// An unknown device name returns false without subscribing.
		if(resourceDevice == null) {
			return false;		
		}

		try{ 
	
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				10 ,"DcTester.determineOutputState : doing a subscription");

			// On a syntax error subscribeId stays 0. Ids start at 1, so the later change and
			// unsubscribe calls both report the id as not present.
			subscribeId = Dc.dataCollector.subscribe(
				eventId,  	// eventId
				"100", 		// contextId
                                reqType, // request types 
				resourceDevice, // device
				communityName, 
				asnNumber, 
				timeout, 
				numberOfRetries, 
				pollingInterval);
		}catch(DcSyntaxErrorException e){
			e.printStackTrace();		
		}

		// Blocks the caller, taking pollingInterval as seconds. For 10 it sleeps 20 s, doubles the
		// interval to 20, sleeps 50 s and then unsubscribes. With 0 there is no wait and the
		// one-shot id is never registered.
		try {Thread.sleep(2*pollingInterval*1000);}catch(Exception e){}


		try {
			Dc.dataCollector.changePollingInterval(subscribeId , pollingInterval *2);	
		}catch(SubscribeIdNotPresentException e) {
			e.printStackTrace();
		}

		try {Thread.sleep(5*pollingInterval*1000);}catch(Exception e){}

		try {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				10 ,"DcTester.determineOutputState: calling unsubscribe");
			Dc.dataCollector.unsubscribe(subscribeId);

		}catch(SubscribeIdNotPresentException e) {
		        DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				0 ,"DcTester.determineOutputState: Subscribe Id "+
				subscribeId+" is not present");
		}

		return true;

	}  // end of determineoutput state function

	public void eventOccurred(AutomationEvent e) {
		if( e instanceof GenericEvent) {
			// The time is logged in seconds.
			long time = System.currentTimeMillis()/1000;
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				10 ,"DcTester.eventOccurred: Received the DcReply : "+time);
			// The data of every GenericEvent is assumed to be a DcReply; other data throws
			// ClassCastException.
			DcReply resp = (DcReply)((GenericEvent)e).getData();

			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				50 ,"DcTester.eventOccured: data is \n"+resp);

		}else {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				0 ,"DcTester.eventOccurred: "+e+
				" is not an instance of GenericEvent");

		}
	}

	public void destroy() {
	}

}
