package compaq.clustermonitor.cmx.cpucmx;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.CmxProblemUtil;
import compaq.clustermonitor.cmx.CmxPropertyNotSetException;
import compaq.clustermonitor.cmx.CmxRequest;
import compaq.clustermonitor.cmx.CmxStatus;
import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;
import compaq.clustermonitor.cmx.UnknownRequestException;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.datacollector.DcReply;
import compaq.clustermonitor.datacollector.DcResponse;
import compaq.clustermonitor.datacollector.DcValue;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
* This class is a ClusterCmx object that monitors CPU. It gathers data from the SNMP agent
* and calculates the status.
*/

 
public class CpuCmx extends ClusterCmx implements AutomationListener,  PropertyChangeNotificationInterface
{
	//Initialization values
	private static final String ASN_NUMBER = ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#"
										+ ".11.2.3.1.1.1[CpuIndex],.11.2.3.1.1.3[CpuUtilFiveMin]";
	/**
	 * The '#' segments of this string line up with those of ASN_NUMBER. The first is a plain get
	 * of the revision values; the second fetches the index and utilization columns. The bracketed
	 * names are the ids later passed to getResponseWithId.
	 */
	private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";
	private static final String COMMUNITY_NAME = "public";
	private static final String TIMEOUT_VALUE = "10";
	private static final String NUMBER_OF_RETRIES = "2";

	/**
	*	Constructor for the cmx
	*
	*/
	public CpuCmx()
	{
		cmxName = "CPU" ;
        	cmxType = 2;

		asnNumber = ASN_NUMBER;
		requestType = REQUEST_TYPE;
		communityName = COMMUNITY_NAME;
		timeoutValue =  TIMEOUT_VALUE;
		numberOfRetries = NUMBER_OF_RETRIES;
	}

	/**
	*	This method is part of the PropertyChangeNotificationInterface
	* used to notify the cmx that its attributes have changed.
	*
	*@param prop the new polling interval as an Integer
	*/
	public void propertiesChanged(Object prop)
	{
		// Anything other than an Integer, including null, is only logged, and the polling interval
		// stays as it was.
		if (prop instanceof Integer)
		{
			int newPoll = (Integer) prop;
			changePollingInterval(newPoll);
		}
		else
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
			"CpuCmx.propertiesChanged: Global properties not an Integer");

	}
	/**
	* Use this method to get the Component Name
	*/
	public String ComponentName() {
		return cmxName;
	}
	/**
	* This method is used by the request context to set the ASN Number
	*/
	public void setAsnNumber(String oid) {
		asnNumber = oid;
	}

	/**
	* This method is used by the request context to returns the ASN Number
	*/
	public String getAsnNumber() {
		return asnNumber;
	}

	/**
	* This method is used by the request context to set the Request Type
	*/
	public void setRequestType(String type) {
		requestType = type;
	}

	/**
	* This method is used by the request context to get the Request Type
	*/
	public String getRequestType() {
		return requestType;
	}

		/**
	* This method is used by the request context to set the Community Name
	*/
	public void setCommunityName(String name) {
		communityName = name;
	}

	/**
	* This method is used by the request context to get the Community Name
	*/
	public String getCommunityName() {
		return communityName;
	}

	/**
	* This method is used by the request context to set Number of retries
	*/
	public void setNumberOfRetries(String retries) {
		numberOfRetries = retries;
	}
	/**
	* This method is used by the request context to get Number of retries
	*/
	public String getNumberOfRetries() {
		return numberOfRetries;
	}
	/**
	* This method is used by the request context to set Timeout
	*/
	public void setTimeoutValue(String value) {
		timeoutValue  = value;
	}
	/**
	* This method is used by the request context to get Timeout
	*/
	public String getTimeoutValue() {
		return timeoutValue;
	}

	/**
	* Get the cpuProperties object and
	* get the polling interval from the cpu properties file
	*/
	public void registerEvents()
	{

		// The properties object must exist before the interval is read from it and before this cmx
		// registers as a listener. All three happen before startListening.
		prop = new CpuCmxProperties(this);
		pollingInterval = prop.getPollingInterval();
		prop.addGlobalPropertyChangeListener(this);

	 	try {
 				DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 10,
				"CpuCmx.registerEvents: Calling startListening");
				startListening();
		}
		catch(CmxPropertyNotSetException e) {
			// A CmxPropertyNotSetException is only printed. The caller gets no exception, and the
			// property listener stays registered.
			e.printStackTrace();
		}
	}

    /**
    * This method is not used by the CPU CMX
    *
    * @param state the state (ignored)
    * @return always true
    */
    public boolean determineOutputState(boolean state)
    {
        return true;
    }

	public void eventOccurred(AutomationEvent request) {
 		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 20,
		"CpuCmx.eventOccurred: Got an Event");
 		try{
 				// An UnknownRequestException is only printed, and the event is dropped.
 				processEvents(request);
 		}
 		catch(UnknownRequestException e) {
			e.printStackTrace();
		}
 	}


	/**
	* This method receives the both the CPU data and threshold objects, and creates a
    * new status object based on the status of the CPU parts
	*
	*@param values the actual CpuData taken from the snmp reply
  * @param thresholds the thresholds of the CPU elements
	*@return	Status CmxStatus the new status for the CPU
	*/
	public CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus, CmxRequest req)
	{
		// Throws ClassCastException unless it is given CpuData and NodeThresholds.
		CpuData data = (CpuData) values;
    NodeThresholds cpuInfo = (NodeThresholds)thresholds;

		CmxStatus statusObj = createStatusObject(data, cpuInfo, oldStatus, req);

		return statusObj;
	}

  /**
	*	This method takes the current CPU data and the CmxStatus
	*	and creates the new status for the particular CPU instant of data.
  *	<p>
	*	@param	data				the current CPU data
	* @param	thresholds	the thresholds of the CPU elements
	*	@param	oldStatus		the old status objects to determine current CPU status
	*	@param	req					the request from the user
	*	@return							the newly created status
	*/
	private CmxStatus createStatusObject(CpuData data, NodeThresholds thresholds,
														CmxStatus oldStatus, CmxRequest req)
	{
		//just initializing all the vectors that will be used
		Vector newProblemList = new Vector();	//the current problems

		Vector updateProbList = new Vector();	//the combined problem vector
		Vector updateNewProbList = new Vector();//the newly added problems

		Vector tempProbList = new Vector();	//the old problem list
		//if there is an old status
		if (oldStatus != null)
		{
			//have to copy this over because if not the vector is binded to the status
			Vector list = oldStatus.getProbObjectVector();
			// The old problems are cloned so that merging into the new list cannot alter the old
			// status's vector.
			if (list != null && list.size() != 0)
			{
				for (int count = 0; count <= list.size() - 1; count++)
				{
					CpuProblem tempProb = (CpuProblem)list.elementAt(count);
					tempProbList.addElement(tempProb.clone());
				}
			}
		}

		//making a new status object
		CmxStatus newStatus = new CmxStatus(data.getDate());
		//if old status is not null, then set the "last status change"
		if (oldStatus != null)
    {
			// Carries the old change time forward. The new status itself is stamped with the
			// sample's date.
			newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
  	}

		//this is if there was an actual error in the data
		if (data.getError() != 0)
   	{
			//there was no old status: report unknown (100)
			if (oldStatus == null)
      {
				newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
				CpuProblem cpuProblem =  new CpuProblem(data, 100, req);
				newProblemList.addElement(cpuProblem.clone());
				//this maps the new problem to the problem list
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem);
				newStatus.setStatusChanged(true);
				// These early returns skip the tooltip and dialog and data viewer description
				// calls made at the end of the normal path.
				return newStatus;
      }
			//if there was a a previous unknown
			else if (oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN)
      {
				//reporting unknown again
				newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
				CpuProblem cpuProblem =  new CpuProblem(data, 100, req);
				newProblemList.addElement(cpuProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem);
				newStatus.setStatusChanged(false);
				return newStatus;
      }
			else
      {
				//error after a known status is reported as 600
				newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
				CpuProblem cpuProblem =  new CpuProblem(data, 600, req);
				newProblemList.addElement(cpuProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem);
				if (oldStatus.getStatus() != GlobalSymbols.STATUSCRITICAL)
      	{
					newStatus.setStatusChanged(true);
      	}
				return newStatus;
      }
    }
		else
    {
			boolean statusChanged = false;
			// The overall status is the worst of 200, 400 and 500 over all CPUs. A CPU reporting
			// -1 gets 100 for itself but leaves the overall status unchanged.
			int status = GlobalSymbols.STATUSNORMAL; //default everthing to ok

			//there was no old status
			if (oldStatus == null)
      {
				// The first sample always counts as a change, even when every CPU is normal.
				statusChanged = true;
				//iterate throught the cpus
				Enumeration cpuElements = data.getCpuElements();

				while (cpuElements.hasMoreElements())
        {
					CpuElem cpu = (CpuElem) cpuElements.nextElement();
					String cpuIndex = String.valueOf(cpu.getCpuIndex());
					int percentUsed = cpu.getCpuUtil();
					//means these is an error in the data received
					if (percentUsed == -1)
        	{
						newStatus.setStatusFor(cpuIndex, 100);
						CpuProblem cpuProb = new CpuProblem(data, cpu, 100, req);
						newProblemList.addElement(cpuProb.clone());
					}
					else
          {
						// Both limits are inclusive. For instance, with warning 70 and critical
						// 80, a reading of 79 gives 400 and 80 gives 500.
						if (percentUsed >= thresholds.getCritical(cpuIndex))
            {
					 		// This is the case where previous state is undefined and current it CRITICAL
							newStatus.setStatusFor(cpuIndex, 500);
							CpuProblem cpuProb = new CpuProblem(data, cpu, 500, req);
					 		newProblemList.addElement(cpuProb.clone());
							status = GlobalSymbols.STATUSMAJOR;
            }
						else if (percentUsed >= thresholds.getWarning(cpuIndex))
            {
							//this is the case where previous state is undefined and current it WARNING
							newStatus.setStatusFor(cpuIndex, 400);
							CpuProblem cpuProb = new CpuProblem(data, cpu, 400, req);
							newProblemList.addElement(cpuProb.clone());
							if (status != GlobalSymbols.STATUSMAJOR)
                		{
									status = GlobalSymbols.STATUSMINOR;
                		}
            	}
            	else
            	{
								//this is the case where previous state is undefined and current it Normal
								newStatus.setStatusFor(cpuIndex, 200);
							}
						}
          }//end while
        }
				//end if  "no previous status"
        else
        {
					//status already exists
					Enumeration cpuElements = data.getCpuElements();
					while (cpuElements.hasMoreElements())
          {
						CpuElem cpu = (CpuElem) cpuElements.nextElement();
						String cpuIndex = Integer.toString(cpu.getCpuIndex());
						int oldCpuStatus = oldStatus.getStatusFor(cpuIndex);
						int percentUsed = cpu.getCpuUtil();
						//means these is an error in the data received
						if (percentUsed == -1)
						{
							newStatus.setStatusFor(cpuIndex, 100);
							CpuProblem cpuProb = new CpuProblem(data, cpu, 100, req);
 			 				// Marked as a change only when the CPU enters unknown, not while it
 			 				// stays unknown.
 			 				newProblemList.addElement(cpuProb.clone());
						//	set the statuschanged flag if old state was not unknown
							if (oldCpuStatus != GlobalSymbols.STATUSUNKNOWN)
 			   			statusChanged = true;
						}
						else
	 	 				{
								//	previous state ok, unknown or error: test against critical and warning
								if (oldCpuStatus == GlobalSymbols.STATUSNORMAL || oldCpuStatus == GlobalSymbols.STATUSUNKNOWN || oldCpuStatus == GlobalSymbols.STATUSCRITICAL)
 			   				{
										if (percentUsed >= thresholds.getCritical(cpuIndex))
					 		  	{
	 				  					newStatus.setStatusFor(cpuIndex,500);
									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 500, req);
 			  					newProblemList.addElement(cpuProb.clone());
 											statusChanged = true;
					 		  		status = GlobalSymbols.STATUSMAJOR;
										}
 										else if (percentUsed >= thresholds.getWarning(cpuIndex))
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,400);
 									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 400, req);
 			  					newProblemList.addElement(cpuProb.clone());
											statusChanged = true;
 			  					if (status != GlobalSymbols.STATUSMAJOR)
		    			    		status = GlobalSymbols.STATUSMINOR;
 			  				}
 			  				else
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,200);
								//	set the statuschanged flag if old state was not normal
 									if (oldCpuStatus == GlobalSymbols.STATUSUNKNOWN || oldCpuStatus == GlobalSymbols.STATUSCRITICAL)
 										statusChanged = true;
 			  				}
 			  			}
 			  			// Hysteresis: a CPU in warning keeps 400 until it drops to or below the
 			  			// warning reset. For example, with reset 65, 66 stays 400 and 65 gives
 			  			// 200. Staying at 400 is not marked as a change.
 			  			if (oldCpuStatus == GlobalSymbols.STATUSMINOR)
 			  			{
 			  			//	previous state warning: leave it only below the warning reset value
									if (percentUsed >= thresholds.getCritical(cpuIndex))
					 		  	{
	 				  					newStatus.setStatusFor(cpuIndex,500);
									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 500, req);
 			  					newProblemList.addElement(cpuProb.clone());
 											statusChanged = true;
					 		  		status = GlobalSymbols.STATUSMAJOR;
										}
 										else if (percentUsed > thresholds.getWarningReset(cpuIndex))
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,400);
 									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 400, req);
 			  					newProblemList.addElement(cpuProb.clone());
 			  					if (status != GlobalSymbols.STATUSMAJOR)
														status = GlobalSymbols.STATUSMINOR;
 			  				}
 			  				else
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,200);
								//	set the statuschanged flag since the present state does not equal the prev state
 									statusChanged = true;
 			  				}
 			  			}
						// A CPU in critical keeps 500 while above the critical reset. It falls to
						// 400 while above the warning reset, and otherwise to 200. Staying at 500
						// is not marked as a change.
						if (oldCpuStatus == GlobalSymbols.STATUSMAJOR)
						{
							//	previous state critical: leave it only below the critical reset value
							if (percentUsed > thresholds.getCriticalReset(cpuIndex))
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,500);
 									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 500, req);
										newProblemList.addElement(cpuProb.clone());
										status = GlobalSymbols.STATUSMAJOR;
 			  				}
 										else if (percentUsed > thresholds.getWarningReset(cpuIndex))
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,400);
 									  	CpuProblem cpuProb = new CpuProblem(data, cpu, 400, req);
										newProblemList.addElement(cpuProb.clone());
											statusChanged = true;
 			  					if (status != GlobalSymbols.STATUSMAJOR)
          			  	status = GlobalSymbols.STATUSMINOR;
 			  				}
 			  				else
 			  				{
 			  					newStatus.setStatusFor(cpuIndex,200);
								//	set the statuschanged flag since the present state does not equal the prev state
 									statusChanged = true;
 			  				}
 			  			}
 	 	 				} 
 	 	 			}//end while loop
              }

 			// Set once, after every CPU is evaluated, so one changed CPU marks the whole status as
 			// changed.
 			newStatus.setStatusChanged(statusChanged);
 			newStatus.setStatus(status);
 			//mapping the list of new problems from this instance to the problem list
			CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList, updateNewProbList);
			newStatus.setProbObjectVector(updateProbList);
			//creating the tooltip
			newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList,updateNewProbList));
			//setting the problem description
			newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
			newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
			newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
			return newStatus;
	 	} } // createStatusObject


	/**
	 * There is nothing to release.
	 */
	public void destroy(){}

	public Object extractValueObject(DcReply reply) {
		return  extractCpuDataObject(reply);
	}
	public	 CpuData extractCpuDataObject(DcReply reply) {
 		CpuData data = new CpuData();
		try{
			int ver;
        		// Error codes: 1 means a failed response or a caught exception. 2 means the major
        		// revision is not 1. 3 means the minor revision is below 4, or the index or
        		// utilization data is missing. Each error returns the data filled so far.
        		DcResponse resp = reply.getResponseWithId("revMajor");
        		if(resp.getError() == 1){
				data.setError(1);
				return data;
			}
			// Revision values are hex, so "0A" gives 10. A non-hex value gives error 1.
			ver = Integer.valueOf(resp.getFirstValue(),16);
			data.setRevMajor(ver);
			if(ver != 1){
				data.setError(2);
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
				"CpuCmx.extractCpuDataObject: Wrong Major Version number");
				return data;
			}
        		resp = reply.getResponseWithId("revMinor");
        		if(resp.getError() == 1){
				data.setError(1);
				return data;
			}
			ver = Integer.valueOf(resp.getFirstValue(),16);
			data.setRevMinor(ver);
                	if(ver < 4){
				data.setError(3);
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
				"CpuCmx.extractCpuDataObject: Wrong Minor Version number");
				return data;
			}
			resp = reply.getResponseWithId("CpuIndex");
			Enumeration e = resp.getValues();
       
			if(e == null){
				data.setError(3);
				return data;
			}
			while(e.hasMoreElements()) {
				String tempString = ((DcValue)e.nextElement()).getValue();
				if(tempString == null){
					data.setError(3);
					return data;
				}
				// Index values are hex and become the keys under which each CpuElem is stored.
				int crdevIndex = Integer.valueOf(tempString,16);
				CpuElem cpu = new CpuElem(crdevIndex);
		 		data.addCpu(crdevIndex,cpu);
			}
			resp = reply.getResponseWithId("CpuUtilFiveMin");
			e = resp.getValues();
       
			if(e == null){
				data.setError(3);
				return data;
			}
			while(e.hasMoreElements()) {
				DcValue value = (DcValue)e.nextElement();
				//the cpu index is the last part of the ASN number
				String tempString = value.getAsnNumber();
				// The row's CPU index is the decimal last part of its ASN number. The index column
				// itself is hex, so ".11" here matches the value "0B" there.
				int dot = tempString.lastIndexOf('.')+1;
				tempString = tempString.substring(dot);
				int index = new Integer(tempString);
				// A utilization row with no matching index row leaves cpu null. The
				// NullPointerException handler below then sets error 1.
				CpuElem cpu = data.getCpuAt(index);
        		     	try{
					// index is reused to hold the utilization. An unparsable value becomes -1,
					// which createStatusObject treats as unknown for that CPU.
					index =  Integer.parseInt((value.getValue()),16);
        		     	} 
				catch(NumberFormatException ex){
					index = -1;
				}
		 		cpu.setCpuUtil(index);
			}

			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),50,
				"CpuCmx.extractCpuDataObject: Data is \n" + data.toString());
		}
		catch(InvalidParameterException e){
			e.printStackTrace();
			data.setError(1);
		}
		catch(NullPointerException e){
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
			"CpuCmx.extractCpuDataObject: NullPointerException in CPU data");
			e.printStackTrace();	
			data.setError(1);
		}
		catch(NumberFormatException e){
			e.printStackTrace();
			data.setError(1);
		}

 	return data;
	}
}// CpuCmx
