package compaq.datamodel;

import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Security.UserSession;

//--		Objects of the DataModelSender class send change events for a 
//--		specific datamodel to the listeners of that particular datamodel.
//--		Without a session the changes are fired locally; with a session
//--		they are sent as a reply to that session.

public class DataModelSender
{
  // -------- package data --------
        UserSession  session;
        
        // -------- public constructor --------
	public DataModelSender()
	{
        	session = null;
	}
	public DataModelSender(UserSession session)
	{
        	this.session = session;
	}
        
	/**
	 * Both paths use event id 40, which DataModelReceiver listens for. With a session, the update
	 * is sent back to that session instead of being fired locally.
	 */
	public void sendChanges(DataModelUpdate changes)
	{
    		if(this.session == null)
    			InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, 40, changes));
    		else
    			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, 40,changes,this.session,null));
	}
	
	/**
	 * Does nothing here. ListModelSender overrides it to stop listening to its list model.
	 */
	public void close() 
	{
	}

	protected void finalize() throws Throwable
	{
		this.session = null;

		super.finalize();
	}
}
