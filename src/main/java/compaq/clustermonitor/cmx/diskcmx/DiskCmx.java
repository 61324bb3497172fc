package compaq.clustermonitor.cmx.diskcmx;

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
 * This class is used to get the current percentage used values for the mounted
 * disks on a particular node. 
 * The implementation in turn supports events
 * generated on UI for the setting of properties
 * (polling interval and threshold values) global (that is for all clusters) and
 * node specific.
 */


public class DiskCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface
{
	/*
	** Name: ASN_NUMBER
	** Description: ASN numbers that would be used for retrieving information.
	** Thesee are encoded into this program.
	*/	

	private static final String ASN_NUMBER =
	".11.1.1.0[revMajor],.11.1.2.0[revMinor]#.11.2.4.1.1.1[DiskIndex],.11.2.4.1.1.2[DiskDesc],.11.2.4.1.1.3[DiskSize],.11.2.4.1.1.4[DiskUsed],.11.2.4.1.1.5[DiskPercUsed]";

	/*
	** Name: REQUEST_TYPE
	** Description: Describes the type of the requests.
	*/	

	private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";

	/*
	** Name: COMMUNITY_NAME
	** Description: The community name...... Should be read from a properties
	** file.
	*/	

	private static final String COMMUNITY_NAME = "public";

	/*
	** Name: TIMEOUT_VALUE
	** Description: Default Time Out Value... Should be read
	** from a properties file.
	*/

	private static final String TIMEOUT_VALUE = "10";

	/*
	** Name: NUMBER_OF RETRIES
	** Description: The number of Retries to be made if SNMP request fails....
	** Should be read from a properties file.
	*/	

	private static final String NUMBER_OF_RETRIES = "2";

	/*
	**
	** Constructor
	**
	*/

	/**
	 * The constructor.
	 */

	public DiskCmx() 
	{
		// All SNMP settings are held as strings, and the setters below replace them without
		// checking their format.
		cmxName = "DISK";
		cmxType = 2;
		// Each bracketed name in the ASN string is an id that extractDiskDataObject passes to
		// getResponseWithId, so a name changed here must also change there. The ASN string and
		// REQUEST_TYPE each contain one '#', which splits each of them into two groups.
		asnNumber =  ASN_NUMBER;
		requestType = REQUEST_TYPE;
		communityName = COMMUNITY_NAME;
		timeoutValue = TIMEOUT_VALUE;
		numberOfRetries = NUMBER_OF_RETRIES;
	}

	/*
	**
	** Public Members
	**
	*/

	/**
	 * The method implements propertiesChanged()method of the
	 * PropertyChangeNotification interface. 
	 * @param prop the new properties.
	 */

	public void propertiesChanged(Object prop) 
	{
		// Only an Integer changes the polling interval. Anything else is logged and the current
		// interval is kept.
		if (prop instanceof Integer)
		{
			int newPoll = ((Integer)prop).intValue();;
			changePollingInterval(newPoll);
		} 
		else
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),0,
			"DiskCmx.propertiesChanged: Global properties not an Integer");
		}
	}

	/**
	 * The method ComponentName returns the name of the component.
	 * @return String the name of the CMX component.
	 */
    
	public String ComponentName()
	{
		return cmxName;
	}

	/**
	 * Method to set the ASN Numbers required for this Component.
	 * @param oid String the ASN Numbers required for this Component.
	 */

	public void setAsnNumber(String oid)
	{

		asnNumber = oid;
	}

	/**
	 * Method to return the ASN Numbers required for this Component.
	 * @return String the ASN Numbers required for this Component.
	 */

	public String getAsnNumber()
	{
		return asnNumber;
	}

	/**
	 * Method called to set the request type for this Component.
	 * @param type String the request type as SNMP_GET etc.
	 */

	public void setRequestType(String type)
	{
		requestType = type;
	}

	/**
	 * Method called to get the Request Type for this Component.
	 * @return String the request type as SNMP_GET etc.
	 */

	public String getRequestType()
	{
		return requestType;
	}

	/**
	 * Method to set the community name for SNMP GET requests for this
	 * component.
	 * @param name String the community name as public or private etc.
	 */

	public void setCommunityName(String name)
	{
		communityName = name; 
	}

	/**
	 * Method to get the community name for SNMP GET requests for this
	 * component.
	 * @return String the community name as public or private etc.
	 */

	public String getCommunityName()
	{
		return communityName; 
	}

	/**
	 * Method to set the number of retires to be made by the component
	 * interface when a timeout occurs
	 * @param retries String the number of retires to be made.
	 */

	public void setNumberOfRetries(String retries)
	{
		numberOfRetries = retries; 
	}

	/**
	 * Method to get the number of retires to be made by the component
	 * interface when a timeout occurs
	 * @return String the number of retires to be made.
	 */


	public String getNumberOfRetries()
	{
		return numberOfRetries; 
	}

	/**
	 * Method to set the SNMP timeout value for this component interface.
	 * @param value String the SNMP timeout value for this component
	 * interface.
	 */

	public void setTimeoutValue(String value)
	{
		timeoutValue = value; 
	}

	/**
	 * Method to get the SNMP timeout value for this component interface.
	 * @return String the SNMP timeout value for this component
	 * interface.
	 */

	public String getTimeoutValue()
	{
		return timeoutValue; 
	}

	/**
	 * Method to be called by CMM or CMX objects to register with the User
	 * Interface for the Global and Local events.
	 */

	public void registerEvents()
	{
		//
		// Create DiskCmxProperties object and register a
		// listener for it with UI.
		//
		prop = new DiskCmxProperties(this);
		// The interval is read from the new properties object before the listener is added and
		// listening starts. Later changes arrive through propertiesChanged.
		pollingInterval = prop.getPollingInterval();
		prop.addGlobalPropertyChangeListener(this);
		try
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
			10,
			"DiskCmx.registerEvents: Calling startListening");
			// If a required property is not set, the exception is only printed, and the properties
			// listener stays registered.
			startListening();
		}
		catch (CmxPropertyNotSetException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * This method has to be implemented as it is an abstract
	 * method defined in the ClusterCM Class.
	 */

	public boolean determineOutputState(boolean comingFromPath)
	{
		// Always true, whatever the argument.
		return true;
	}

	/**
	 * This method implements the eventOccured method of the Automation
	 * Listener.
	 * This is used to handle events generated by the UI objects when 
	 * the Global or Local properties are set.
         * @param request object holding event parameters.
	 */

	public void eventOccurred(AutomationEvent request)
	{
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
		20,"DiskCmx.eventOccurred: Got an Event");
		try
		{
			processEvents(request);
		}
		catch (UnknownRequestException e)
		{
			// An unknown request is printed and dropped, and the caller sees no error.
			e.printStackTrace();
		}

	}

	/**
	 * The abstract method of the ClusterCmx class called each time
	 * new data arrives to recompute the status of this Component.
	 * @param values Object the extracted value object.
	 * @param thresholds Object the thresholds object for this Component.
	 * @param oldStatus CmxStatus the old status object.
	 * @param req the request originating result from a 
	 * get status interface call.
	 * @return CmxStatus the new status object based on the new and old data.
	 */

	public CmxStatus getStatus(Object values, Object thresholds,
	CmxStatus oldStatus, CmxRequest req)
	{
		// Throws ClassCastException unless values is a DiskData and thresholds is a
		// NodeThresholds.
		DiskData data = (DiskData)values;
		NodeThresholds diskInfo = (NodeThresholds)thresholds;
		return createStatusObject(data,diskInfo,oldStatus,req);
	}

	//END OF PUBLIC MEMBERS


	/*
	**
	** Private Members
	**
	*/

	/**
	 * Method utility method to create the CMX Status object.
	 * @param data DiskData objetct containing all information related
	 * to disks on this node.
	 * @param thresholds NodeThresholds containing threshold information about
	 * all disks.
	 * @param oldStatus CmxStatus holds old status of this element.
	 */

	private CmxStatus createStatusObject(DiskData data,
	NodeThresholds thresholds, CmxStatus oldStatus, CmxRequest req)
	{
		Vector updateProbList = new Vector();
		Vector updateNewProbList = new Vector();

		Vector newProblemList = new Vector();

		Vector tempProbList =  new Vector();

		if (oldStatus != null)
		{
			Vector list  = oldStatus.getProbObjectVector();
			if (list == null || list.size() == 0)
			{
			}
			else
			{
				// Problems of the previous status are collected as clones. mapNewProbToProblemlist
				// combines them with this poll's problems into updateProbList and
				// updateNewProbList.
				for (int count = 0; count <= list.size() - 1; count++)
				{
					DiskProblem tempProb = (DiskProblem) list.elementAt(count);
					tempProbList.addElement(tempProb.clone());
				}
			}
		}

		CmxStatus newStatus = new CmxStatus(data.getDate());
		if (oldStatus != null) 
		{
			// The last change time is carried forward, while this status is stamped with the time
			// of the new data.
			newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
		}

		//
		// This is the error condition check.
		//
		if (data.getError() != 0)
		{
			if (oldStatus == null)
			{
				newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
				DiskProblem diskProblem = new DiskProblem(data,100,req);
				newProblemList.addElement(diskProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				diskProblem.cmxStatusUnknown(newStatus,oldStatus,diskProblem);
				newStatus.setStatusChanged(true);
				return newStatus;
			}
			else
			{
				if (oldStatus.getStatus() == GlobalSymbols.STATUSUNKNOWN)
				{
					newStatus.setStatus(GlobalSymbols.STATUSUNKNOWN);
					DiskProblem diskProblem = new DiskProblem(data,100,req);
					newProblemList.addElement(diskProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
					newStatus.setProbObjectVector(updateProbList);
					diskProblem.cmxStatusUnknown(newStatus,oldStatus,diskProblem);
					newStatus.setStatusChanged(false);
					return newStatus;
				}
				else
				{
					newStatus.setStatus(GlobalSymbols.STATUSCRITICAL);
					DiskProblem diskProblem = new DiskProblem(data,600,req);
					newProblemList.addElement(diskProblem.clone());
					CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
					newStatus.setProbObjectVector(updateProbList);
					diskProblem.cmxStatusCritical(newStatus,oldStatus,diskProblem);
					if (oldStatus.getStatus() != GlobalSymbols.STATUSCRITICAL)
					{
						newStatus.setStatusChanged(true);
					}
					return newStatus;
				}
			}
		}

		// The overall status starts at 200 and only rises, and a 400 never replaces a 500. A disk
		// at 100 does not raise it.
		int status = GlobalSymbols.STATUSNORMAL;
		boolean statusChanged = false;

		//
		// This is the info for the first time.
		//

		if (oldStatus == null)
		{
			// Every first status counts as changed, even when all disks are normal.
			statusChanged = true;
			Enumeration diskElements = data.getDiskElements();
			while (diskElements.hasMoreElements())
			{
				DiskElem disk = (DiskElem) diskElements.nextElement();
				String diskName = disk.getDriveLetter();

				//
				// Check for the devices which don't have a mount point.
				//

				if (diskName.equals(" "))
				{
					// No status entry and no problem are recorded for such a device.
					continue;
				}

				// Check for failures.
				int percentUsed = disk.getPercentUsed();
				// extractDiskDataObject stores -1 when the percentage cannot be parsed as hex, and
				// such a disk is set to 100.
				if (percentUsed == -1)
				{
					newStatus.setStatusFor(diskName,100);
					DiskProblem diskProb = new DiskProblem(data,disk,100,req);
					newProblemList.addElement(diskProb.clone());
					continue;
				}
				// The critical test comes before the warning test, so a disk past both is reported
				// once, at 500. Example with warning 75 and critical 85: 80 gives 400, 90 gives
				// 500, 60 gives 200.
				if (percentUsed >= thresholds.getCritical(diskName))
				{
					newStatus.setStatusFor(diskName,500);
					DiskProblem diskProb = new DiskProblem(data,disk,500,req);
					newProblemList.addElement(diskProb.clone());
					status = GlobalSymbols.STATUSMAJOR;
					continue;
				}

				if (percentUsed >= thresholds.getWarning(diskName))
				{
					newStatus.setStatusFor(diskName,400);
					DiskProblem diskProb = new DiskProblem(data,disk,400,req);
					newProblemList.addElement(diskProb.clone());
					if (status != GlobalSymbols.STATUSMAJOR)
					{
						status = GlobalSymbols.STATUSMINOR;
					}
					continue;
				}

				//
				//This disk is normal
				//
				newStatus.setStatusFor(diskName,200);
			}
		}
		else
		{

			Enumeration diskElements = data.getDiskElements();

			while (diskElements.hasMoreElements())
			{
				DiskElem disk = (DiskElem) diskElements.nextElement();
				String diskName = disk.getDriveLetter();

				//
				// Check for the devices which don't have a mount point.
				//

				if (diskName.equals(" "))
				{
					continue;
				}

				// Only the previous values 100, 200, 400, 500 and 600 are handled below. Any other
				// previous value leaves the disk with no status and no problem this poll, unless
				// its read failed.
				int oldDiskStatus = oldStatus.getStatusFor(diskName);

				// Check for failures.
				int percentUsed = disk.getPercentUsed();
				if (percentUsed == -1)
				{
					newStatus.setStatusFor(diskName, 100);
					DiskProblem diskProb = new DiskProblem(data,disk,100,req);
					newProblemList.addElement(diskProb.clone());
					// A failed read counts as a change only if the disk was not already at 100.
					if (oldDiskStatus != GlobalSymbols.STATUSUNKNOWN)
					{
						statusChanged = true;
					}
					continue;
				}

				// From 200, 100 or 600, the disk enters 400 or 500 at the plain thresholds, and
				// every such entry is a change. Returning to 200 counts as a change only when
				// coming from 100 or 600.
				if (oldDiskStatus == GlobalSymbols.STATUSNORMAL ||
				oldDiskStatus == GlobalSymbols.STATUSUNKNOWN ||
				oldDiskStatus == GlobalSymbols.STATUSCRITICAL)
				{

					if (percentUsed >= thresholds.getCritical(diskName))
					{
						newStatus.setStatusFor(diskName,500);
						DiskProblem diskProb = new DiskProblem(data,disk,500,req);
						newProblemList.addElement(diskProb.clone());
						statusChanged = true;
						status = GlobalSymbols.STATUSMAJOR;
						continue;
					}

					if (percentUsed >= thresholds.getWarning(diskName))
					{
						newStatus.setStatusFor(diskName,400);
						DiskProblem diskProb = new DiskProblem(data,disk,400,req);
						newProblemList.addElement(diskProb.clone());
						statusChanged = true;
						if (status != GlobalSymbols.STATUSMAJOR)
						{
							status = GlobalSymbols.STATUSMINOR;
						}
						continue;
					}

					//
					//This disk is normal
					//

					newStatus.setStatusFor(diskName,200);
					if (oldDiskStatus == GlobalSymbols.STATUSUNKNOWN || oldDiskStatus == GlobalSymbols.STATUSCRITICAL)
					{
						statusChanged = true;
					}

				}

				// A disk at 400 stays there while above the warning reset level and returns to 200
				// only at or below it. Moving up to 500 still uses the critical threshold. Example
				// with warning 75 and reset 70: 73 keeps 400 without marking a change, and 70
				// gives 200 and marks one.
				if (oldDiskStatus == GlobalSymbols.STATUSMINOR)
				{

					if (percentUsed >= thresholds.getCritical(diskName))
					{
						newStatus.setStatusFor(diskName,500);
						DiskProblem diskProb = new DiskProblem(data,disk,500,req);
						newProblemList.addElement(diskProb.clone());
						statusChanged = true;
						status = GlobalSymbols.STATUSMAJOR;
						continue;
					}

					if (percentUsed > thresholds.getWarningReset(diskName))
					{
						newStatus.setStatusFor(diskName,400);
						DiskProblem diskProb = new DiskProblem(data,disk,400,req);
						newProblemList.addElement(diskProb.clone());
						if (status != GlobalSymbols.STATUSMAJOR)
						{
							status = GlobalSymbols.STATUSMINOR;
						}
						continue;
					}

					//
					//This disk is normal
					//

					newStatus.setStatusFor(diskName,200);
					statusChanged = true;
				}

				// A disk at 500 stays there while above the critical reset level, which is not a
				// change. Below that, it falls to 400 while above the warning reset, else to 200,
				// and both count as changes. Example with critical reset 80 and warning reset 70:
				// 82 stays 500, 75 gives 400, 65 gives 200.
				if (oldDiskStatus == GlobalSymbols.STATUSMAJOR)
				{

					if (percentUsed > thresholds.getCriticalReset(diskName))
					{
						newStatus.setStatusFor(diskName,500);
						DiskProblem diskProb = new DiskProblem(data,disk,500,req);
						newProblemList.addElement(diskProb.clone());
						status = GlobalSymbols.STATUSMAJOR;
						continue;
					}

					if (percentUsed > thresholds.getWarningReset(diskName))
					{
						newStatus.setStatusFor(diskName,400);
						DiskProblem diskProb = new DiskProblem(data,disk,400,req);
						newProblemList.addElement(diskProb.clone());
						statusChanged = true;
						if (status != GlobalSymbols.STATUSMAJOR)
						{
							status = GlobalSymbols.STATUSMINOR;
						}
						continue;
					}

					//
					//This disk is normal
					//

					newStatus.setStatusFor(diskName,200);
					statusChanged = true;

				}
			}
		}

		newStatus.setStatusChanged(statusChanged);
		newStatus.setStatus(status);
		// Only this path fills tool tip text and the dialog and data viewer problem data.
		CmxProblemUtil.mapNewProbToProblemlist(tempProbList,newProblemList,updateProbList,updateNewProbList);
		newStatus.setProbObjectVector(updateProbList);

		newStatus.setToolTipText(CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList));
		newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
		newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
		newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
		return newStatus;
	}

	/**
	 * The method to perform extra clean up actions required by
	 * different components when a node is removed. This method currently
	 * does nothing for DISK component.
	 */

	public void destroy()
	{
	}

	//END OF PRIVATE MEMBERS

	/*
	**
	** Data Extraction Methods
	**
	*/

	/**
	 * The method called from the ClusterCmx class.
	 * This method should parses the Disk usage information and return
	 * a DiskData object to the caller which will be stored and later
	 * passed to the getStatus() method.
	 * @param reply reference to DcReply object containing values
	 * corresponding to the request.
	 * @return Object containing DiskData for all disks on this node.
	 */

	public Object extractValueObject(DcReply reply)
	{
		return extractDiskDataObject(reply);
	}

	/**
	 * Method called from the ClusterCmx class.
	 * This method should parses the Disk usage information and return
	 * a DiskData object to the caller which will be stored and later
	 * passed to the getStatus() method.
	 * @param reply reference to DcReply object containing values
	 * corresponding to the request.
	 * @return DiskData object containing DiskData for all disks on this node.
	 */

	public DiskData extractDiskDataObject(DcReply reply)
	{

		//
		//The object to return - It will have a DiskData Vector filled later
		//or an error code properly set if it fails.
		//

		DiskData data = new DiskData();

		//
		//Check whether there are any replies.
		//

		if (reply == null)
		{
			// Error 3 covers a missing reply and any missing or malformed value. Error 1 is used
			// for an SNMP error flag and for InvalidParameterException, and error 2 only for a
			// wrong major version.
			data.setError(3);
			return data;
		}

		try
		{
			DcResponse resp = reply.getResponseWithId("revMajor");   //extract the Major version
			//
			// Check for SNMP timeout or errors.
			//

			if (resp.getError() == 1)
			{
				data.setError(1);
				return data;
			}

			String tempString;
			// Versions arrive as hex strings. A value that is not hex gives error 3.
			if ((tempString = resp.getFirstValue()) == null)
			{
				data.setError(3);
				return data;
			}
			//
			// temp is used to return integer
			//
			int tempint = Integer.valueOf(tempString, 16).intValue();
			data.setRevMajor(tempint);
			// Only major version 1 is accepted.
			if (tempint != 1)
			{
				data.setError(2); //wrong response
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
				0,
				"DiskCmx.extractDiskDataObject: Wrong Major Version number");
				return data;
			}
			resp = reply.getResponseWithId("revMinor"); //extract the revMinor value
			//
			// Check for SNMP timeout or errors.
			//

			if (resp.getError() == 1)
			{
				data.setError(1);
				return data;
			}

			if ((tempString = resp.getFirstValue()) == null)
			{
				data.setError(3);
				return data;
			}
			//
			//temp is used to return integer
			//
			tempint = Integer.valueOf(tempString,16).intValue();
			data.setRevMinor(tempint);
			// The minor version must be at least 4 after hex parsing, so "A" (10) passes and "3"
			// fails. This failure is reported as 3, not 2.
			if (tempint < 4)
			{
				data.setError(3); //wrong response
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
				0,
				"DiskCmx.extractDiskDataObject: Wrong Minor Version number");
				return data;
			}

			//
			//DiskIndex
			//

			resp = reply.getResponseWithId("DiskIndex"); //extract the disk index

			// DiskIndex must be read before the other columns, because they look disks up by index
			// and reject any index not created here with error 3. Index values are parsed as hex.
			Enumeration e = resp.getValues();
			if (e == null)
			{
				data.setError(3); //wrong response
				return data;
			}
			while (e.hasMoreElements())
			{
				tempString = ((DcValue) e.nextElement()).getValue();
				if (tempString == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				tempint = Integer.valueOf(tempString,16).intValue();
				DiskElem disk = new DiskElem(tempint);
				data.addDisk(tempint,disk);
			}

			//
			//Now extract all the rest of Disk Info for each diskindex;
			//the index is taken from the last component of each value's
			//ASN number.
			//

			//
			//DiskDesc : drive letter
			//

			resp = reply.getResponseWithId("DiskDesc"); //get the responses.

			e = resp.getValues();
			if (e == null)
			{
				data.setError(3); //wrong response
				return data;
			}
			while (e.hasMoreElements())
			{
				DcValue value = (DcValue)(e.nextElement());
				String tempString1 = value.getAsnNumber();
				// The index is the last dot-separated part of the value's ASN number, parsed as
				// decimal: ".11.2.4.1.1.2.3" gives disk 3. A non-numeric suffix throws
				// NumberFormatException, which is not caught here.
				tempint = tempString1.lastIndexOf('.')+1;
				tempString1 = tempString1.substring(tempint);
				tempint = Integer.valueOf(tempString1).intValue();
				DiskElem disk = data.getDiskAt(tempint);
				if(disk == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				// A null description aborts the whole extraction with error 3, unlike the numeric
				// columns.
				if ((tempString = value.getValue()) == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				disk.setDiskDesc(value.getValue());
			}

			//
			//DiskSize
			//
			
			resp = reply.getResponseWithId("DiskSize"); //get the responses.

			e = resp.getValues(); //get the repsones for DiskSize
			if (e == null)
			{
				data.setError(3); //wrong response
				return data;
			}
			while (e.hasMoreElements())
			{
				DcValue value = (DcValue)(e.nextElement());
				String tempString1 = value.getAsnNumber();
				tempint = tempString1.lastIndexOf('.')+1;
				tempString1 = tempString1.substring(tempint);
				tempint = Integer.valueOf(tempString1).intValue();
				DiskElem disk = data.getDiskAt(tempint);
				if(disk == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				// Size, used and percent values that are null or not hex become -1 instead of
				// failing. For the percentage, createStatusObject treats -1 as a failed disk.
				try {
				 tempint = Integer.parseInt(value.getValue(), 16);
				} catch (java.lang.NumberFormatException nfe) {
				  tempint = -1;
				}
				disk.setDiskSize(tempint);
			}

			//
			//DiskUsed
			//
			
			resp = reply.getResponseWithId("DiskUsed"); //get the response for DiskUsed

			e = resp.getValues();
			if (e == null)
			{
				data.setError(3); //wrong response
				return data;
			}
			while (e.hasMoreElements())
			{
				DcValue value = (DcValue)(e.nextElement());
				tempString = value.getAsnNumber();
				tempint = tempString.lastIndexOf('.')+1;
				tempString = tempString.substring(tempint);
				tempint = Integer.valueOf(tempString).intValue();
				DiskElem disk = data.getDiskAt(tempint);
				if(disk == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				try { 
					tempint = Integer.parseInt(value.getValue(), 16);
				} catch (java.lang.NumberFormatException nfe) {
					tempint = -1;
				}
				disk.setDiskUsed(tempint);
			}

			//
			//DiskPercUsed
			//

			resp = reply.getResponseWithId("DiskPercUsed"); //get the response for DiskPercUsed 

			e = resp.getValues();
			if (e == null)
			{
				data.setError(3); //wrong response
				return data;
			}
			while (e.hasMoreElements())
			{
				DcValue value = (DcValue)(e.nextElement());
				tempString = value.getAsnNumber();
				tempint = tempString.lastIndexOf('.')+1;
				tempString = tempString.substring(tempint);
				tempint = Integer.valueOf(tempString).intValue();
				DiskElem disk = data.getDiskAt(tempint);
				if(disk == null)
				{
					data.setError(3); //wrong response
					return data;
				}
				try {
				    tempint = Integer.parseInt(value.getValue(), 16);
				} catch (java.lang.NumberFormatException nfe) {
				    tempint = -1;
				}
				disk.setPercentUsed(tempint);
			}
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
			50,new String("DiskCmx.extractDiskDataObject: Data is \n" +data));
		}
		catch (InvalidParameterException e)
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
			0,
			new String("DiskCmx.extractDiskDataObject: Exception"+e));
			e.printStackTrace();
			data.setError(1);
		}
		catch (NullPointerException ne)
		{
			// A NullPointerException is only logged. The error code is left unchanged and the
			// disks filled so far are returned.
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),0,
			new String("DiskCmx.extractDiskDataObject: Exception"+ne));
			ne.printStackTrace();
		}
		catch (NumberFormatException nfe)
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),0,
			new String("DiskCmx.extractDiskDataObject: Exception"+nfe));
			data.setError(3);
		}
		return data;
	}
}
