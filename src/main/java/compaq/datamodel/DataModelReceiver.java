package compaq.datamodel;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientListener;

//--  	This class will process all datamodel change events for a specific 
//--	datamodel.  It implements the listener interface and delegates the work 
//--   of processing the changes to the datamodel itself.  It must be used for all
//--  	updates to a datamodel that will take place on the client side.


public class DataModelReceiver implements NetClientListener
{
	//--	The dataModel instance is used for debug output.  By checking the
	//--	debug level of this class, we can turn on & off datamodel output
	//-- at our convenience.
	public static DebugSubsystem dataModel = DebugOutput.getDebugSubsystem("DataModel");

    	/**
    	 * Both fields are cleared by close(). The id is copied once at construction, so a later
    	 * setModelId on the model is not seen here.
    	 */
    	PartialSendDataModel	model;
    	int		modelId;
    
    	public DataModelReceiver(PartialSendDataModel model) {
		//--	model references the datamodel we are processing changes for.
		this.model = model;
		this.modelId = model.getModelId();
	    }
    
	public int getModelId() 
	{
	    	return modelId;
	}
		/*
		 * Registers this receiver for datamodel update events (event id 40).
		 */
	public void setEvents()
	{
	    	InterconnectEngine.maEngine.addEventSink(this, 40);
	}    	
	/*
		 * Registers this receiver, first closing any receiver already registered for the same model id.
		 */
	public void replaceEvents()
	{  
		// Only the old receiver's model is closed here. The old receiver's own close() is not
		// called from this method. The cast assumes that only DataModelReceivers register for
		// event 40.
		DataModelReceiver existDMR = (DataModelReceiver)InterconnectEngine.maEngine.existInEventSink(this.modelId, 40);
		
		//-- if it already exists, then we need to close the exist object first
		if(existDMR != null)
			existDMR.modelClose();
			
	    	InterconnectEngine.maEngine.addEventSink(this, 40);
	}
    
	public void eventOccurred(AutomationEvent e) 
	{
		// Event 40 carries updates for every datamodel, so the model id check below drops the
		// others. The casts require each event 40 to be a GenericEvent holding a DataModelUpdate.
		if (e.getEventId() == 40) 
		{
            		// Check to see if the message is meant for this DataModel
			GenericEvent ge = (GenericEvent)e;
			Object data = ge.getData();
			DataModelUpdate update = (DataModelUpdate)data;
			
			if (update.getModelId() == modelId) 
			{
				DebugOutput.log(dataModel, 5,"Update Received " + update + " " + e.getEventIdentifier());

				model.processChange(update);
			}
		}
	}
    
    	
    	/**
    	 * Closes the model, not this receiver. Unregistering happens only in close().
    	 */
    	public void  modelClose() 
    	{
    		model.close();
    	}
    	
    	public void close() 
    	{
    		// Order matters: unregister first so no further update reaches the model, then send
    		// event 41 while modelId still holds the real id, and only then clear the fields.
    		InterconnectEngine.maEngine.removeEventSink(this, 40);

	    	// tell the sending side that this model is closed (event id 41)
	    	InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, 41, new Integer(modelId)));

    		model = null;
    		modelId = 0;
    	}
}
