/*
 * Keeps the HTTP discovery handler carried by the latest request-HTTP-data event so other
 * components can read it. Setting the construction registers this object as sink for event id 27,
 * and destroy removes that registration, so destroy needs a construction to have been set before.
 * determineOutputState always returns true.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.HttpDiscoveryHandler;
import compaq.Discovery.RequestHttpDataEvent;

import java.io.Serializable;

/**
 * This component stores the Http discovery handler of a request Http data event
 */
public class RequestHttpDataEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener {
	public String ComponentName() { return new String("RequestHttpDataEventListener"); }
		
	/**
	 * Transient, so a deserialized copy holds null until the next event or setter call.
	 */
	transient HttpDiscoveryHandler httpDiscoveryHandler = null;

	public boolean determineOutputState(boolean comingFromPath) {
		return true;
	}

	public void destroy() {
		// unregister as event sink.
		getConstruction().removeEventSink(this,27);
	}

	public void setHttpDiscoveryHandler(HttpDiscoveryHandler httpHandler) {
		httpDiscoveryHandler = httpHandler;
	}
	public HttpDiscoveryHandler getHttpDiscoveryHandler() { 
		return httpDiscoveryHandler; 
	}

  	public void setConstruction (Construction construction) {
    	super.setConstruction(construction);
		getConstruction().addEventSink(this,27);
  	}

	public void eventOccurred(AutomationEvent event){
		// Delivering any other event type here raises ClassCastException.
		RequestHttpDataEvent rcvEvent = (RequestHttpDataEvent)event;
		httpDiscoveryHandler = rcvEvent.getHttpDiscoveryHandler();
	}

	public void start() {  super.start(); }
	public void stop() {  super.stop(); }
	
}
