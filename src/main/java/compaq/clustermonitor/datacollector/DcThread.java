/*
 * Polls one device over SNMP on its own thread and publishes the results as events. In each cycle,
 * run clones the template DcReply. ExtractReplyData then splits the clone's responses into runs of
 * the same request type, and processOidGroup sends each run as one SNMP request and writes the
 * parsed values back into the clone. The filled clone is fired through InterconnectEngine.maEngine
 * under eventId. The polling interval is held in milliseconds, and changePollingInterval can
 * change it from another thread while run sleeps.
 */
package compaq.clustermonitor.datacollector;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Devices.Device;
import compaq.Utility.DebugOutput;
import compaq.protocol.snmp.SnmpRequest;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DcThread extends Thread {
    private String eventId;
    /**
     * Milliseconds; volatile so that a change from changePollingInterval is seen by the running
     * loop at its next check.
     */
    private volatile long pollingInterval;
    private String deviceAddress;
    private String communityName;
    private String timeoutInterval;
    private String numOfRetries;
    private DcReply request;
    private Device device=null;
    
    
    
    /**
     * pollingInterval arrives in seconds and is stored times 1000; a value of 0 makes run fire a
     * single event and end. This constructor leaves device null, which run logs as fatal on every
     * cycle.
     */
    public DcThread(DcReply request, 
                    String eventId, 
                    int pollingInterval, 
                    String deviceAddress, 
                    String communityName,
                    String timeoutInterval, 
                    String numOfRetries) {
        
        this.eventId = eventId;
        this.pollingInterval = pollingInterval*1000;
        this.deviceAddress = deviceAddress;
        this.communityName = communityName;
        this.timeoutInterval = timeoutInterval;
        this.numOfRetries = numOfRetries;
        this.request = request;
    }

    
    public DcThread(DcReply request, 
                    String eventId, 
                    int pollingInterval, 
                    String deviceAddress, 
                    String communityName,
                    String timeoutInterval, 
                    String numOfRetries,
                    Device device) {
        
        this.eventId = eventId;
        this.pollingInterval = pollingInterval*1000;
        this.deviceAddress = deviceAddress;
        this.communityName = communityName;
        this.timeoutInterval = timeoutInterval;
        this.numOfRetries = numOfRetries;
        this.request = request;
        this.device=device;
    }
    
    
    public void run(){
        DcReply reply = null;
        String requestType=null;
        String oidGroup=null;
        DcResponse oidReq=null;
        long startTime, endTime, sleepTime;
        GenericEvent respEvent=null;
        
        try{
            while(true){
                startTime = System.currentTimeMillis();
                // A null device is logged but still polled, because the next test treats null like
                // a live device.
                if (device==null) DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),0,"DcThread.run: device object null : FATAL !!");
                if (device==null || !device.isDeviceDeleted()){
                	 reply = (DcReply)request.clone();
                	 ExtractReplyData(reply);
                }
                else {
                	// For a deleted device no SNMP traffic is sent; listeners still get an
                	// unfilled copy whose null address marks it.
                	reply=(DcReply) request.clone();
                	reply.setDeviceAddress(null);
                	
                }
                respEvent = new GenericEvent(this, eventId);
                respEvent.setData(reply);
                
                InterconnectEngine.maEngine.fireEvent(respEvent);
                
                // Zero means one-shot: one event is fired and the thread ends.
                if(pollingInterval == 0)
                    return;
                        
                endTime = System.currentTimeMillis();
                
                // The cycle's own work time is subtracted to keep a steady period; e.g. a 30000 ms
                // interval with 1200 ms of polling sleeps 28800 ms.
                sleepTime = pollingInterval - (endTime - startTime);
                if(sleepTime > 0)
                    {
                    try{
                        Thread.sleep(sleepTime);
                    }catch(Exception exp){}
                }			
        
                else
                {
                    // No sleep happens on this branch, so the next cycle starts at once.
                    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),50,"DcThread.run: pollingInterval is smaller than the processing TimeThe request is \n"+request);
                }			
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
       
    
    /**
     * Builds comma-separated "oid[index]" groups from consecutive responses that share a request
     * type, and sends each group in one call. For responses GET a, GET b, GET_COLUMN c, it calls
     * processOidGroup with "a[0],b[1]" and GET, then with "c[2]" and GET_COLUMN. The bracketed
     * index is what the parser later uses to find the response to fill.
     */
    public void ExtractReplyData(DcReply reply) {
        int i=0;
        boolean firstRequest=true;
        DcResponse  oidReq=null;
        String oidGroup=null;
        String requestType=null;
        
        int numResponses = reply.getNumResponses();
        while (i < numResponses) {
            oidReq = reply.getResponseAt(i);
            if (firstRequest) {
                oidGroup = oidReq.getOid()+
                                "["+i+"]";
                requestType = oidReq.getReqType();
                firstRequest = false;
            }
            else {
                if (oidReq.getReqType().equals(requestType)==false) {
                    firstRequest = true;
                    processOidGroup(reply, oidGroup, requestType);
                    // i is not advanced, so the current item starts the next group
                    continue;
                }
                else {
                    oidGroup = oidGroup+","+oidReq.getOid()+"["+
                                i+"]";
                }
            }
            i++;
        }
        // Sends the last group, which the loop itself never flushes.
        processOidGroup(reply, oidGroup, requestType);
	
    }


    //extract data into the data structures
    private void processOidGroup(DcReply reply, String oidGroup,
                                 String reqType) {
        int        state = 0;
        DcValue     dcValue;
        // Each group gets a fresh SnmpRequest built from the thread's address, community, timeout
        // and retries.
        SnmpRequest snmpReq= new SnmpRequest();
        snmpReq.setDeviceAddress(deviceAddress);
        snmpReq.setCommunityName(communityName);
        snmpReq.setTimeout(timeoutInterval);
        snmpReq.setNumberOfRetries(numOfRetries);
	
    	DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),10,"DcThread.processsOidGroup: reqType = "+reqType);
    	DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),50,"DcThread.processsOidGroup: oidGroup = "+oidGroup);

        
	if (reqType.equals(Dc.GET) || reqType.equals(Dc.GET_NEXT)) {
	    String resBuffer;
	    snmpReq.setAsn1Numbers(oidGroup);
	    if (reqType.equals(Dc.GET))
		snmpReq.SnmpGet();
	    else
		snmpReq.SnmpGetNext();
	    resBuffer = snmpReq.getResponseBuffer();
	    state = 0;
	    // The buffer is read as pairs of lines. The first line, split on '[', ']' and '=', gives
	    // oid, response index and type; the second line holds the value after '='. Running out of
	    // lines throws NoSuchElementException, which ends the loop.
	    StringTokenizer stLine = new StringTokenizer(resBuffer, "\n");
	    try{
		while(true){
		    state = 0;  // state 0 means an unhandled exception
		    String line = stLine.nextToken();
		    // State 1 marks a record as begun, so running out of tokens from here on is a
		    // malformed reply rather than the normal end.
		    state = 1;
		    StringTokenizer st = new StringTokenizer(line,"[]=");
		    String oid = st.nextToken();
		    int index =Integer.valueOf(st.nextToken()).intValue();
		    String oidType = st.nextToken();
		    // Type "E5" flags the response at that index as an error, and its value line is
		    // skipped.
		    if (oidType.equals("E5"))  {
			reply.getResponseAt(index).setError(1);
			line =stLine.nextToken();
			continue;
		    }
		    else{
			line =stLine.nextToken();
			st = new StringTokenizer(line,"=");
			st.nextToken();
			String oidValue;
			// An empty value after '=' is stored as null.
			try{
			    oidValue = st.nextToken();
			}catch(NoSuchElementException exp){
			    oidValue = null;
			}
			dcValue = new DcValue(oid, oidType,oidValue);
			reply.getResponseAt(index).addValue(dcValue);
		    }
		}
	    }
	    catch(NoSuchElementException exp){
		if(state == 1)
		    exp.printStackTrace();
		// Returning here keeps GET and GET_NEXT from reaching the GET_COLUMN test below, whose
		// else branch would log a wrong request type.
		return;
	    }
	}
	// end of GET or GET_NEXT
	if (reqType.equals(Dc.GET_COLUMN)) {
	    boolean toProcessMore = true;
	    while (toProcessMore) {
		toProcessMore = false;
		snmpReq.setAsn1Numbers(oidGroup);
                        
		snmpReq.SnmpGetNext();
		String resBuffer = snmpReq.getResponseBuffer();
		StringBuffer newOidGroup = new StringBuffer();
                        
		StringTokenizer stLine = new StringTokenizer(resBuffer,"\n"); 
		try {
		    while(true){
                                
			state = 0;  // state 0 means an unhandled exception
			String line = stLine.nextToken();
			state = 1;
			StringTokenizer st = new StringTokenizer(line,"[]=");
			String oid = st.nextToken();
			int index = Integer.valueOf(st.nextToken()).intValue();
			String oidType = st.nextToken();
			// Unlike the GET path, E5 here does not mark the response; the entry is dropped and
			// that column stops advancing.
			if (oidType.equals("E5"))  {
			    line =stLine.nextToken();
			    continue;
			}
			else{
			    line =stLine.nextToken();
			    st = new StringTokenizer(line,"=");
			    st.nextToken();
			    String oidValue;
			    try{
				oidValue = st.nextToken();
			    }
			    catch(NoSuchElementException exp){
				oidValue = null;
			    }
			    DcResponse tempRespHandle = reply.getResponseAt(index);
			    String reqOid = tempRespHandle.getOid();
			    int reqOidLen = reqOid.length();
			    StringTokenizer oidTokens =
				new StringTokenizer(oid, ".");
			    int newTokens = oidTokens.countTokens();
			    oidTokens = new StringTokenizer(reqOid, ".");
			    int oldTokens = oidTokens.countTokens();
			    // An oid is kept only if it starts with the response's request oid and has exactly
			    // one more dot-separated part. E.g. request 1.3.6.1.2 (5 parts) keeps 1.3.6.1.2.7
			    // (6 parts) but not 1.3.6.1.3.1, which ends the walk for that column.
			    if (oid.regionMatches(0, reqOid, 0, reqOidLen) &&
				newTokens==oldTokens+1) {
				if (toProcessMore)
				    newOidGroup.append(","+oid+
						       "["+index+"]");
				else {
				    toProcessMore = true;
				    newOidGroup.append(oid+"["+
						       index+"]");
				}
				dcValue = new DcValue(oid, oidType,
						      oidValue);
				tempRespHandle.addValue(dcValue);
			    }
			}
		    }
		}
		catch(NoSuchElementException exp) {
		    if(state == 1)
			exp.printStackTrace();
		    // The inner loop ends only through this catch, so the next pass's group is always set
		    // here; an empty group leaves toProcessMore false.
		    oidGroup = newOidGroup.toString();
		}
	    }  // end of while(toProcessMore)
	} // end of GET_COLUMN
	else {
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),0,"DcThread.processOidGroup: Wrong Request Type");
	}
    }// end of processOidGroup
	
    /**
     * Takes and returns seconds, and the loop picks up the new value after its current sleep. E.g.
     * from 30000 ms, passing 60 stores 60000 and returns 30.
     */
    public int changePollingInterval(int newPollingInterval) {
        int oldPollingInterval = 0;
        oldPollingInterval = (int)(pollingInterval / 1000);
        pollingInterval = newPollingInterval * 1000L;  //internal bookkeeping
        return oldPollingInterval;
    }


}
