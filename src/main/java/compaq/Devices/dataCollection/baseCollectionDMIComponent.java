package compaq.Devices.dataCollection;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Devices.Device;

import java.util.Hashtable;

/**
 * Passes a DMI result table to baseDataCollection.processDMIData when determineOutputState is
 * called.
 */
public class baseCollectionDMIComponent extends ManagementAutomatableAdapter {
    
	transient Device d;
	transient Hashtable hashtable;

	/** key for serializable class */
	static final long serialVersionUID = 8601395858604819426L;
	
	
	public void setHashTable(Hashtable h) {
		
		hashtable = h;
		
	}   // end of setHashTable()

	
	public String ComponentName() {
		
		return new String("BaseDMIDataCollection");
		
	}   // end of ComponentName()

	
	/**
	 * Processes the collected DMI data table.
	 */
	public boolean determineOutputState(boolean comingFromPath) {

		// setHashTable must be called first; the table is passed on as given.
		baseDataCollection.processDMIData(hashtable);	
		return true;

	}   // end of determineOutputState()

	
	public void destroy() {}

	
	public void start() {}

	
	public void stop() {}

	
}   // end of baseCollectionDMIComponent
