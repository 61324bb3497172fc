package compaq.clustermonitor.datacollector;

import compaq.Devices.Device;
import compaq.Utility.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Data Collector class does
 *     1. snmp requests as described by the request types.
 *     2. management event generation of dc replies
 *     3. synchronous data collection mechanism as well as asynchronous data collection
 */

public class Dc {
	// data collector static strings which are acceptable
	public static final String GET_COLUMN = new String("SNMP_GETCOLUMN");
	public static final String GET_NEXT = new String("SNMP_GETNEXT");
	public static final String GET = new String("SNMP_GET");
	public static final String COMPAQ_ENTERPRISE = new String("1.3.6.1.4.1.232"); 
	
	// constructor is made private for a singleton class
	private Dc() {
		threadTable = new Hashtable();
	}
	
	/**
	 * The only instance, created when the class loads; the private constructor allows no other.
	 */
	public static Dc dataCollector=new Dc();
	
	
	//this variable stores the currrent subscription ID
	private int subscriptionId = 0;
	
	// this hashtable stores polling thread instances according to the subscription id
	private Hashtable threadTable;
	
	
	// public functions

	/**
	* This method starts the repetitive data collection throught the device passed
	* to the method. This method returns a unique ID which can be later used to
	* stop the data collection
	*
	* @param  eventId			event id under which the replies are delivered
	* @param  contextId			Meaningful string to recognise request at user's end
	* @param  snmpRequestType	This parameter contains request types,
	* 							one per OID group, separated by #
	* @param device 			Device instance from Device framework
	* @param communityName		community name / community string
	* @param asnNumber			ASN numbers of data requested
	* @param timeoutValue		timeout value of each snmp request
	* @param numOfRetries		number of retries for failed requests
	* @param pollingInterval	Period of polling
	* @returns unique subscription id
	*
	* @see Dc
	*/
 
	public int subscribe(String eventId ,String contextId ,String snmpRequestType ,Device device ,
		String communityName ,String asnNumber ,
		String timeoutValue ,String numOfRetries ,int pollingInterval) throws DcSyntaxErrorException {

		if (eventId == null)
			throw new InvalidParameterException("eventId parameter is null");

		if (snmpRequestType == null)
			throw new InvalidParameterException("snmpRequestType parameter is null");

		if (device == null)
			throw new InvalidParameterException("device parameter is null");

		if (communityName == null)
			throw new InvalidParameterException("communityName parameter is null");

		if (asnNumber == null)
			throw new InvalidParameterException("asnNumber parameter is null");

		if (timeoutValue == null)
			throw new InvalidParameterException("timeoutValue parameter is null");

		if (numOfRetries == null)
			throw new InvalidParameterException("numOfRetries parameter is null");

		// This is only logged; the subscription still goes ahead with whatever address the device
		// reports.
		if (device.getIsIpAddressable() == 0) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				0 ,"Dc.subscribe: device not IP addressable : FATAL!!");

		}

		String deviceAddress = device.getWorkingAddress();
		
		// A null address is logged but still passed on to the reply and the polling thread.
		if(deviceAddress==null) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
				0 ,"Dc.subscribe: No working IP address : FATAL !!");
		}

		// Parsing happens before an id is taken, so a syntax error throws without using up a
		// subscription id.
		DcReply request = MakeReplyObject(deviceAddress ,asnNumber ,snmpRequestType);
		int currSubId = getNewSubscriptionId();

		request.setSubscribeId(currSubId);
		request.setContextId(contextId);

		DcThread newThread = new DcThread(request ,eventId ,pollingInterval ,deviceAddress ,
			communityName ,timeoutValue ,numOfRetries ,device);

		// A one-shot request (interval 0) is started but never stored in threadTable, so
		// unsubscribe or changePollingInterval on its id throws SubscribeIdNotPresentException.
		newThread.start();

		if (pollingInterval != 0) {
			// this is not one shot data gathering request
			threadTable.put(new Integer(currSubId) ,newThread);
		}

		// Ids start at 1 and rise by one per call, one-shot requests included.
		return currSubId;

	} // end of the function 

	/**
	* This method does the synchronous (one-shot) data collection by the SNMP.
	* The synchronous data collection is a blocking call.
	* This waits till it returns the all the asked values along with the reason
	* of failure if there is any.
	*  
	* @param  snmpRequestType	This parameter contains request types,
	* 							one per OID group, separated by #
	* @param deviceAddress		address of the device
	* @param communityName		community name / community string
	* @param asnNumber			ASN numbers of data requested
	* @param timeoutValue		timeout value of each snmp request
	* @param numOfRetries		number of retries for failed requests
	*
	* @see Dc
	*/

	 public DcReply SynchGetData(String snmpRequestType ,String deviceAddress ,
		String communityName ,String asnNumber ,String timeoutValue ,
		String numOfRetries) throws DcSyntaxErrorException {

		if (snmpRequestType == null)
			throw new InvalidParameterException("snmpRequestType parameter is null");

		if (deviceAddress == null)
			throw new InvalidParameterException("deviceAddress parameter is null");

		if (communityName == null)
			throw new InvalidParameterException("communityName parameter is null");

		if (asnNumber == null)
			throw new InvalidParameterException("asnNumber parameter is null");

		if (timeoutValue == null)
			throw new InvalidParameterException("timeoutValue parameter is null");

		if (numOfRetries == null)
			throw new InvalidParameterException("numOfRetries parameter is null");

		// Syntax errors are thrown here, before any thread object exists.
		DcReply request = MakeReplyObject(deviceAddress ,asnNumber ,snmpRequestType);

		// There is no event id and the interval is 0, because the reply is returned to the caller
		// rather than delivered as an event.
		DcThread newThread = new DcThread(request ,null ,0 ,deviceAddress ,
			communityName ,timeoutValue ,numOfRetries);

		// The thread is never started; the caller's thread runs the collection and the request is
		// filled in place.
		newThread.ExtractReplyData(request); // doing this synchronous method call

		return request;

	} // end of the function SynchGetData
        
	// local functions

	/**
	* This function takes request types and oids and builds a DcReply holding
	* one DcResponse per oid. OID groups are separated by #, the oids within a
	* group by , and each oid may be followed by a user index in [ ].
	* Oids starting with . get the Compaq enterprise prefix.
	* @param deviceAddress Ip address of the device where snmp query is made
	* @param asnNumber oids of the data needed in the format as mentioned above
	* @param snmpRequestType snmp request types in the fromat as mentioned above
	*
	* @see Dc
	*/
	public DcReply MakeReplyObject(String deviceAddress , String asnNumber ,
		String snmpRequestType) throws DcSyntaxErrorException {

		// Groups pair with request types by position, e.g. ".1.2,.1.3#.1.4" with
		// "SNMP_GET#SNMP_GETNEXT" gives three responses, the first two as SNMP_GET.
		// StringTokenizer skips empty tokens, so "a##b" counts two groups. Empty input gives an
		// empty reply.
		StringTokenizer stOidGroup = new StringTokenizer(asnNumber ,"#");
		int numGroups = stOidGroup.countTokens();

		StringTokenizer stReqType = new StringTokenizer(snmpRequestType ,"#");
		if (numGroups != stReqType.countTokens()) {
			throw new DcSyntaxErrorException("Number of OID groups do not match number of request types");
		}

		DcReply request = new DcReply(deviceAddress);
		int requestIndex = 0;
        
		while (numGroups > 0) {

			numGroups--;
			String oidGroup = stOidGroup.nextToken();
			String reqType = stReqType.nextToken();
            
			// now for each group get the oids
			StringTokenizer stOid = new StringTokenizer(oidGroup ,",");
			// The oids are counted with commas only, then the group is tokenized again returning
			// the delimiters, e.g. ".1[5],.2" counts 2 oids but yields tokens ".1 [ 5 ] , .2".
			int numOids = stOid.countTokens();

			stOid = new StringTokenizer(oidGroup ,",[]" ,true);

			while (numOids > 0) {
				numOids--;

				String userIndex = "-1"; // -1 means user index is not provided
				int state = 0;
				String oid = null;
                
				try {
                        
					// An oid such as ".1.2.0" becomes "1.3.6.1.4.1.232.1.2.0".
					oid = stOid.nextToken();

					// for the compaq oids prepend the enterprise part
					if (oid.charAt(0) == '.') {
						oid = COMPAQ_ENTERPRISE.concat(oid);
					}

					// The state records how far parsing got: 0 means no oid read yet, 1 an oid
					// that is complete as it stands, 2 inside [ ].
					state = 1;

					// a missing token from here on means the oid was the last one

					String token = stOid.nextToken();

					if (token.equals(",")) {
						// do nothing jump to the end of the while loop
					} else if (token.equals("[")) {
						// there is index which means state == 2
						state = 2;

						// user index will be a token after [
						userIndex = stOid.nextToken();

						//token after this should be ]
						token = stOid.nextToken();
						if (!token.equals("]")) {
							throw new DcSyntaxErrorException("Index" +
								userIndex +"is not followed by a ]");
						}
						// Back in state 1, so a group ending with "]" is accepted with its index.
						state = 1;

						// now should be a comma
						token = stOid.nextToken();
						if (!token.equals(",")) {
							throw new DcSyntaxErrorException("[" +
								userIndex +"] is not followed by ," );
						}

						// we are done with this state
					} // end of else clause

					else {
						throw new DcSyntaxErrorException("OID " + oid +
							"is not followed by a , or [");
					}

					DcResponse resp = new DcResponse(oid ,reqType ,userIndex);
					request.addResponse(resp);
					requestIndex++;

				}catch(NoSuchElementException e) {
					// catch block for stOid.nextToken()
						if (state == 1) {
							DcResponse resp = new DcResponse(oid ,reqType,userIndex);
							request.addResponse(resp);
							requestIndex++;

						}else if(state == 2) {
							throw new DcSyntaxErrorException("Insufficient number of tokens");

						}else {
							DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),
								0,"Dc.MakeReplyObject: case 0/default: should not occur");
						}
       
				}// end of catch.. 
                
			} // end of while 
            
		}// end of while

		DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"), 50 ,
			"Dc.MakeReplyObject: request is" + request);

		return request;

	} // end of the function

	/**
	* This function stops asynchronous data gathering call which is periodic
	* @param subscribeId provides which subscription has to be stopped
	* 
	* @exception SubscribeIdNotPresentException thrown
	*  when subscribeID is invalid and it can not be located in the hashtable.
	*
	* @see Dc
	*/
    
	public void unsubscribe(int subscribeId) throws SubscribeIdNotPresentException {
               
	 	// The entry is removed before stopping, so a second unsubscribe of the same id throws.
	 	DcThread stopHandle = (DcThread) threadTable.remove(new Integer(subscribeId));

		if (stopHandle == null) {
			throw new SubscribeIdNotPresentException();
		}

		stopHandle.stop();
	}

	/**
	* This method can change the polling interval of an subsription
	*
	* @param subscribeId takes the subsription id
	* @param pollingInterval new desired polling interval
	* @return old polling interval
	*
	* @see Dc
	*/

	public int changePollingInterval(int subscribeId,int pollingInterval)
			throws SubscribeIdNotPresentException {
		// Only periodic subscriptions are found here. The old interval comes from the thread.
		DcThread threadHandle = (DcThread) threadTable.get(new Integer(subscribeId));

		if (threadHandle == null) {
			throw new SubscribeIdNotPresentException();
		}

		return threadHandle.changePollingInterval(pollingInterval);

	} // end of changePollingInterval function

	/**
	* This method provides a new subscription id 	
	*
	* @returns integer value as subscription id
	*
	* @see Dc
	*/
         
	private synchronized int getNewSubscriptionId() {

		// This is synchronized so concurrent subscribers never share an id. After
		// Integer.MAX_VALUE subscriptions the id wraps to negative.
		subscriptionId++;
		return subscriptionId;

	}
} // end of Data Collector
