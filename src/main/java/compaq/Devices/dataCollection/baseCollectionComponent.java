package compaq.Devices.dataCollection;

import com.objectspace.jgl.Queue;

import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Devices.DeviceStatusType;
import compaq.Devices.polling.SNMPStatusPolling;
import compaq.Utility.ThreadCache;
import compaq.database.GlobalSettings;

public class baseCollectionComponent extends ManagementAutomatableAdapter {
    
	transient Device device = null;
	transient GenericEvent event;
	
	static transient ThreadCache collectionThreadCache  = null;           // thread to use
	public static final int DATACOLLECTION_NUMTHREADS = 3;                // number of threads
	public static transient Queue DataCollectionJobQueue = null;          // job queue
	static transient int startCount = 0;                                  // started instances

	/** key for serializable class */
	static final long serialVersionUID = -7410195488624686112L;
	
	
	public baseCollectionComponent() {

	}   // end of baseCollectionComponent()


	public Device getDevice() {

		return device;

	}   // end of getDevice()

	
	public void setDevice(Device dev) {

		device = dev;

	}   // end of setDevice()

	
	public String ComponentName() {

		return new String("BaseDataCollection");

	}   // end of ComponentName()

	
	/**
	 * Starts data collection for the device when its status allows it.
	 */
	public boolean determineOutputState(boolean comingFromPath) {

		DeviceStatusType stype = device.getDeviceStatus(SNMPStatusPolling.statusSrcMIBII);

		// Collect when the MIB-II status ranks strictly between UNKNOWN and CRITICAL by ord, or
		// when the overall status is NOSTATUS; otherwise nothing is queued.
		if ( ( stype.ord > DeviceStatusType.UNKNOWN.ord  && stype.ord < DeviceStatusType.CRITICAL.ord )    || 
		     ( device.getDeviceStatus(Device.StatusSourceOverall) == DeviceStatusType.NOSTATUS )                ) { 

			// start() must have run first; the pooled collector is handed to a cached thread.
			baseDataCollection bc = (baseDataCollection)DataCollectionJobQueue.pop();
			bc.setDevice(device);
			collectionThreadCache.getThread(bc,true);

		}  // end if status ok

		// Returns true whether or not collection was started.
		return true;

	}   // end of determineOutputState()

	
	public void destroy() {

	}   // end of destroy()

	
	public void start() {

		if (startCount++ > 0) return;
		DataCollectionJobQueue = new Queue();
		collectionThreadCache = new ThreadCache("BaseDataCollection");
		
		// use property or default DATACOLLECTION_NUMTHREADS threads
		int ThreadCount = 
			Integer.valueOf((GlobalSettings.getProperty("dataCollectionThreads", new Integer(DATACOLLECTION_NUMTHREADS).toString()))).intValue();			

		// Loops ThreadCount+1 times, so the default of 3 gives 4 pooled collectors.
		for (int x = 0; x <= ThreadCount; x++) {	
			
			DataCollectionJobQueue.add(new baseDataCollection());
        	
		}

		// Same dataCollectionThreads property as CollectDMIDataComponent, but with a default of 3
		// instead of 2; one setting sizes both pools.
		collectionThreadCache.setCachesize(ThreadCount);
		collectionThreadCache.setGrowAsNeeded(false);
		collectionThreadCache.setIdleTimeout(60000);
		collectionThreadCache.initialize();

	}   // end of start()

	
	public void stop() {

		// Once the last instance stops, start() must run again before determineOutputState is used.
		if (--startCount > 0) return;
		collectionThreadCache.shutDown();
		collectionThreadCache = null;
		DataCollectionJobQueue = null;

	}   // end of stop()


}   // end of baseCollectionComponent
