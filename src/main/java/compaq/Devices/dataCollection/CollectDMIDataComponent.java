package compaq.Devices.dataCollection;

import com.objectspace.jgl.Queue;

import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;
import compaq.Utility.ThreadCache;
import compaq.database.GlobalSettings;

public class CollectDMIDataComponent extends ManagementAutomatableAdapter {
    
	transient Device device = null;
	transient GenericEvent event;
	
	static transient ThreadCache collectionThreadCache  = null;            // threads to use
	public static final int DMIDATACOLLECTION_NUMTHREADS = 2;              // number of threads
	public static transient Queue CollectDMIDataJobQueue = null;           // job queue
	static transient int startCount = 0;                                   // started instances

	/** key for serializable class */
	static final long serialVersionUID = -7410195488624686123L;
	
	
	public Device getDevice() {
	
		return device;
	
	}   // end of getDevice()

	
	public void setDevice(Device dev) {

		device = dev;

	}   // end of setDevice()

	
	public String ComponentName() {
		
		return new String("CollectDMIData");
	
	}   // end of ComponentName()

	
	/**
	 * Hands the device to a pooled collector and runs it on a cached thread.
	 */
	public boolean determineOutputState(boolean comingFromPath) {

		// start() must have run first; the popped collector goes back to the queue when its run()
		// ends.
		CollectDMIData ddc = (CollectDMIData)CollectDMIDataJobQueue.pop();
		ddc.setDevice(device);
		collectionThreadCache.getThread(ddc,true);
		
		return true;

	}   // end of determineOutputState()

	
	public void destroy() {

	}   // end of destroy()

	
	public void start() {

		// Both statics are shared by every instance of this component.
		if (startCount++ > 0) return;
		CollectDMIDataJobQueue = new Queue();
		collectionThreadCache = new ThreadCache("CollectDMIData");
		
		// use property or default to predefined number of threads 
		int ThreadCount = 
			Integer.valueOf(GlobalSettings.getProperty("dataCollectionThreads", new Integer(DMIDATACOLLECTION_NUMTHREADS).toString())).intValue();			

		// Loops ThreadCount+1 times, so the default of 2 threads gives 3 pooled collectors.
		for (int x = 0; x <= ThreadCount; x++) {	
			
			CollectDMIDataJobQueue.add(new CollectDMIData());
        	
		}  // end for loop

		// The size comes from dataCollectionThreads, which baseCollectionComponent reads too; a
		// non-numeric value makes start() throw NumberFormatException.
		collectionThreadCache.setCachesize(ThreadCount);
		collectionThreadCache.setGrowAsNeeded(false);
		collectionThreadCache.setIdleTimeout(60000);
		collectionThreadCache.initialize();

	}   // end of start()

	
	public void stop() {

		// Once the last instance stops the statics are null, so start() must run again before determineOutputState.
		if (--startCount > 0) return;
		collectionThreadCache.shutDown();
		collectionThreadCache = null;
		CollectDMIDataJobQueue = null;

	}   // end of stop()


}   // end of CollectDMIDataComponent
