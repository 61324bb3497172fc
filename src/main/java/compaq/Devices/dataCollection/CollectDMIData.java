/*
 * Collects DMI inventory data from one device, as a pooled job run on a worker thread. run() adds
 * the wanted attributes to the discovery handler's table, packs them into a DmiRequest and sends
 * it. A response other than "0" goes back to the handler, which updates the device and may pass
 * its result table to baseDataCollection.processDMIData. The device must be set before run(), and
 * in finally each run puts the instance back on CollectDMIDataComponent's shared job queue for
 * reuse.
 */
package compaq.Devices.dataCollection;

import compaq.Devices.Device;
import compaq.Discovery.DmiDiscoveryHandler;
import compaq.Discovery.DmiMifObj;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.protocol.dmi.DmiRequest;

import java.util.Vector;

public class CollectDMIData implements Runnable {

	// member variables
	private Device device = null;   // device to DMI collect

	public static DebugSubsystem deviceDataCollectionDebug = 
						DebugOutput.getDebugSubsystem("DeviceDataCollection");   // debug subsystem

	public void CollectDMIData() {

	}   // end of CollectDMIData()


	/**
	 * Instances are reused across jobs, so each call replaces the previous job's device; run()
	 * reads it for its address and for every log line.
	 */
	public void setDevice(Device d) {
		
		device = d;	

	}   // end of setDevice()


	/**
	 * Adds the DMI attributes to collect to the given table.
	 *
	 * @param   Vector mifTable     table to use
	 */
	public static void buildMifTableRequest(Vector mifTable) {

		DmiMifObj mifObj = null;

		// component 
		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|ComponentID|*");
		// Only the first three entries set a same-group class; buildDMIRequest still reads it for
		// every entry.
		mifObj.setSameGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Product");
		mifObj.setDatabaseColName("ProductName");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|ComponentID|*");
		mifObj.setSameGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Version");
		// Writes to the same database column as the Product entry above.
		mifObj.setDatabaseColName("ProductName");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|ComponentID|*");
		mifObj.setSameGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Serial Number");
		mifObj.setDatabaseColName("SerialNumber");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|System Enclosure|*");
		mifObj.setAttributeName("Asset Tag");
		mifObj.setDatabaseColName("AssetTag");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|System BIOS|*");
		mifObj.setAttributeName("Version");
		mifObj.setDatabaseColName("ROMVersion");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|Operating System|*");
		mifObj.setAttributeName("Operating System Name");
		mifObj.setDatabaseColName("OSName");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|Operating System|*");
		mifObj.setAttributeName("Operating System Version");
		mifObj.setDatabaseColName("OSVersion");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|System Memory Settings|*");
		mifObj.setAttributeName("Total Physical Memory");
		mifObj.setDatabaseColName("TotalMemory");
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Processor Type");
		mifObj.setDatabaseColName("ProcessorType");
		// Sets this entry's slot in the request's indexes list to "1"; only the two entries that
		// follow the processor type set it.
		mifObj.setTableFlag(true);
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Processor Version Information");
		mifObj.setDatabaseColName("CpuName");
		mifObj.setTableFlag(true);
		mifTable.addElement(mifObj);

		mifObj = new DmiMifObj();
		mifObj.setComponentName("*");
		mifObj.setGroupClassName("DMTF|Processor|*");
		mifObj.setAttributeName("Maximum Speed");
		mifObj.setDatabaseColName("CpuSpeed");
		mifTable.addElement(mifObj);


	}   // end of buildMifTableRequest()


	/**
	 * Builds a DMI request from the given table.
	 *
	 * @param   Device          device          device to DMI collect
	 * @param   String          netWorkAddress  device's address to use
	 * @param   Vector          mifTable        table to use
	 * @return  DmiRequest      DMI request
	 */		
	public static DmiRequest buildDMIRequest(Device device,String netWorkAddress,Vector mifTable) { 

		DmiRequest reqObj = new DmiRequest();
		DmiMifObj  mifObj = null;

		// Each entry's position in the table is its position in every list built below.
		int nMifCount = mifTable.size();
		String wrkStr = "";
		int nStrLen = 0;

		// build the request Object
		String components   = "";
		String groups       = "";
		String sameGroups   = "";
		String attributes   = "";
		String indexes      = "";
		for (int i = 0; i < nMifCount; i++) {

			mifObj = (DmiMifObj) mifTable.elementAt(i);

			// each name is prefixed with its length in brackets
			wrkStr = mifObj.getComponentName();
			nStrLen = wrkStr.length();
			// Each name is prefixed with its length in brackets, e.g. "*" becomes "[1]*" and
			// "DMTF|Processor|*" becomes "[16]DMTF|Processor|*".
			components += "[" + nStrLen + "]" + wrkStr;  
			
			wrkStr = mifObj.getGroupClassName();
			nStrLen = wrkStr.length();
			groups += "[" + nStrLen + "]" + wrkStr;

			wrkStr = mifObj.getSameGroupClassName();
			nStrLen = wrkStr.length();
			sameGroups += "[" + nStrLen + "]" + wrkStr;

			wrkStr = mifObj.getAttributeName();
			nStrLen = wrkStr.length();
			attributes += "[" + nStrLen + "]" + wrkStr;
			 
			indexes += mifObj.getTableFlag() ? "1" : "0";
			// Commas go only between flags, with none after the last. If the table holds just the
			// eleven entries from buildMifTableRequest, the result is "0,0,0,0,0,0,0,0,1,1,0".
			if ((i+1) != nMifCount) {
				indexes += ",";
			}

		}

		// An empty table gives a count of "0" and empty name and index lists.
		wrkStr = String.valueOf(nMifCount);
		reqObj.setNumberOfItems(wrkStr);
		reqObj.setDevice(device);
		reqObj.setNetAddress(netWorkAddress);
		reqObj.setComponentNames(components);
		reqObj.setGroupClassNames(groups);
		reqObj.setSameGroupClassNames(sameGroups);
		reqObj.setAttributeNames(attributes);
		reqObj.setIndexes(indexes);
    	// Sends the request as DCE RPC over the TCP/IP protocol sequence.
    	reqObj.setRpcType("dce");
		reqObj.setTransportType("ncacn_ip_tcp");

		return reqObj;		

	}   // end of buildDMIRequest()
	
	
	public void run() {

		String response = "";
		try      {

        	DebugOutput.log(deviceDataCollectionDebug, 20 , " DMIDataCollection: Start on device " + device.getDeviceName());

 			String address = device.getWorkingAddress();
			// With no working address nothing is sent, but finally still returns this instance to
			// the queue.
			if(address != null)	{

				DmiDiscoveryHandler deviceHandler = new DmiDiscoveryHandler(this,device,address);
	
				// Collection runs only when the DMI-enabled value is exactly 1.
				if ( device.getDmiEnabled() == 1) { 
	
					// build the request Object
					Vector mifTable = deviceHandler.getMifTbl();
					// Adds the entries to the vector obtained from the handler, so the request is
					// built from that same vector.
					buildMifTableRequest(mifTable);
	
					DmiRequest dmiReq = buildDMIRequest(device,address,mifTable);
	
					// send dmi request to device
					dmiReq.Send();
	
					response = dmiReq.getResponse();

					// A response of "0" is treated as no data, so the handler and device are left
					// unchanged.
					if( response.equals( "0") ==false) {

						// store off created dmi obj
						deviceHandler.setResponse(response);

						// update device info
						deviceHandler.updateDeviceObj();

						// process results of dmi collection
						if ( deviceHandler.getGenerateEventFlag() == true)
						{
							// The handler's result table is processed only when the handler asks
							// for events.
							baseDataCollection.processDMIData( deviceHandler.getDbResponseTable());

						}  // end if gen event

					}  // end if response ck
					
				}  // dmi enabled

			}  // valid address

		}
		catch(Exception e)  {
			DebugOutput.log(deviceDataCollectionDebug, 20 , " DMIDataCollection: Failed on device " + device.getDeviceName() + ": " + e);
			return;
		}
		finally {
        	DebugOutput.log(deviceDataCollectionDebug, 20 , " DMIDataCollection: Completed on " + device.getDeviceName());
			// Runs on every exit path, including after the catch block returns, so
			// CollectDMIDataComponent.determineOutputState can pop this instance for a later job.
			CollectDMIDataComponent.CollectDMIDataJobQueue.add(this);
		}

	}   // end of run()
	
	
}   // end of CollectDMIData
