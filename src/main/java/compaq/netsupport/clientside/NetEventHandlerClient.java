/*
 * Sets up and tears down the client-side messaging stack with a shared count of live instances,
 * guarded by a static BusyFlag. Only the first constructor builds the shared pieces
 * (GuaranteeSender, the automation engine if absent, Message, the sender thread and the class
 * loader) and registers itself as the engine's event forwarder. Later constructors only raise the
 * count. destroy lowers the count, and the call that brings it to zero dismantles everything and
 * clears the statics. start and stop pass through to the sender thread's addApplet and
 * removeApplet, which unpause and pause it.
 */
package compaq.netsupport.clientside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.BusyFlag;
import compaq.netsupport.GuaranteeSender;

/**
 * This class is the NetEvent Proxy for the Client side 
 */
public class NetEventHandlerClient implements AutomationListener 

{   
	private static int appletCount=0;

	private static BusyFlag lock=new BusyFlag();
	private static NetEventHandlerClient NetHandler;
//////////////////////////////////////////////////////////////////////////////////

	public  NetEventHandlerClient(String urlSend, String urlReceive){
		
		// The busy flag covers the count and the null check, so only one caller builds the shared
		// objects.
		lock.getBusyFlag();
		appletCount++;
		if (NetHandler==null){
		    NetHandler=this;


			// A new GuaranteeSender queues a reset packet, so the first exchange with the server
			// starts from a clean sequence.
			GuaranteeSender.sender = new GuaranteeSender();
		
			if (InterconnectEngine.maEngine == null)
				InterconnectEngine.initialize();

            
			Message.init();

			if (NetClientSenderThread.sender == null) 
			    NetClientSenderThread.sender = new NetClientSenderThread(urlSend);
			
			if (NetClientClassLoader.loader == null)
				NetClientClassLoader.loader = new NetClientClassLoader();

            InterconnectEngine.maEngine.addEventForwarder(this);
	
		}
		lock.freeBusyFlag();
	}

//////////////////////////////////////////////////////////////////////////////////
	protected void finalize() throws Throwable{
			System.out.println("netevent client handler hit finalize ");
			super.finalize();
	}

//////////////////////////////////////////////////////////////////////////////////
	/**
	 * Forwards NetAutomationEventRequest events to the sender thread.
	 * @param event is the event that first occurred on some other component
	 */
	public void eventOccurred(AutomationEvent event) 
	{
		// Only request events are queued for the server; all other events are ignored.
		if (event instanceof NetAutomationEventRequest)
			NetClientSenderThread.sender.putItem((NetAutomationEvent)event);
	}
//////////////////////////////////////////////////////////////////////////////////
	public void init(){
		//remains empty
	}

//////////////////////////////////////////////////////////////////////////////////
	public void destroy(){

		lock.getBusyFlag();

        appletCount--;
        if (appletCount==0) {
		  System.out.println("starting to removing the automatation engine");

			// Pending events are flushed before the engine shuts down and the thread stops.
			NetClientSenderThread.sender.shutdown();//send any pending events

			InterconnectEngine.maEngine.shutdown();//shutdown the event messaging system

		    NetClientSenderThread.sender.stop();
			
			InterconnectEngine.maEngine.removeEventForwarder(this);
			// With the sender cleared, start and stop must not be called after the last destroy
			// until a new instance is built.
			NetClientSenderThread.sender = null;
			NetClientClassLoader.loader = null;
			      
			Message.destroy();

			InterconnectEngine.maEngine.destroy();//removed engine
	
			GuaranteeSender.sender = null;
		
		    // Clearing the handler lets the next constructor rebuild the whole stack.
		    NetHandler=null;

			System.out.println("done removing the automatation engine");

		  }
		
		  lock.freeBusyFlag();
		}
 //////////////////////////////////////////////////////////////////////////////////

	public void start(){
		NetClientSenderThread.sender.addApplet();
	}

//////////////////////////////////////////////////////////////////////////////////

	public void stop(){
		NetClientSenderThread.sender.removeApplet();
	}

//////////////////////////////////////////////////////////////////////////////////	
	public static NetEventHandlerClient getClient(){
		return(NetHandler);
	}
}
