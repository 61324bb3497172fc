/*
 * Keeps the DMI discovery handler carried by the most recent request-DMI-data event so other
 * components can read it. Setting the construction registers this object as sink for event id 26,
 * and destroy removes it, so destroy relies on a construction having been set first.
 * determineOutputState always returns true.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.DmiDiscoveryHandler;
import compaq.Discovery.RequestDmiDataEvent;

import java.io.Serializable;

/**
 * This component stores the DMI discovery handler of a request DMI data event
 */
public class RequestDmiDataEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener {
	public String ComponentName() { return new String("RequestDmiDataEventListener"); }
		
	/**
	 * Transient, so a deserialized copy holds null until the next event or setter call.
	 */
	transient DmiDiscoveryHandler dmiDiscoveryHandler = null;

	public boolean determineOutputState(boolean comingFromPath) {
		return true;
	}

	public void destroy() {
		// unregister as event sink.
		getConstruction().removeEventSink(this,26);
	}

	public void setDmiDiscoveryHandler(DmiDiscoveryHandler dmiHandler) {
		dmiDiscoveryHandler = dmiHandler;
	}
	public DmiDiscoveryHandler getDmiDiscoveryHandler() { 
		return dmiDiscoveryHandler; 
	}

  	public void setConstruction (Construction construction) {
    	super.setConstruction(construction);
		getConstruction().addEventSink(this,26);
  	}

	public void eventOccurred(AutomationEvent event){
		// Any other event type delivered here raises ClassCastException.
		RequestDmiDataEvent rcvEvent = (RequestDmiDataEvent)event;
		dmiDiscoveryHandler = rcvEvent.getDmiDiscoveryHandler();
	}

	public void start() {  super.start(); }
	public void stop() {  super.stop(); }
	
}
