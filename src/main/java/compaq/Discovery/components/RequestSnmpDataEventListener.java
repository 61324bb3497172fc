/*
 * Keeps the SNMP discovery handler carried by the latest request-SNMP-data event so other
 * components can read it. Setting the construction registers this object as sink for event id 11,
 * and destroy removes that registration, so destroy needs a construction to have been set before.
 * determineOutputState always returns true.
 */
package compaq.Discovery.components;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.Construction;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.RequestSnmpDataEvent;
import compaq.Discovery.SnmpDiscoveryHandler;

import java.io.Serializable;

/**
 * This component stores the SNMP discovery handler of a request SNMP data event
 */
public class RequestSnmpDataEventListener extends ManagementAutomatableAdapter implements Serializable, AutomationListener {
	public String ComponentName() { return new String("RequestSnmpDataEventListener"); }
		
	/**
	 * Transient, so a deserialized copy holds null until the next event or setter call.
	 */
	transient SnmpDiscoveryHandler snmpDiscoveryHandler = null;

	public boolean determineOutputState(boolean comingFromPath) {
		return true;
	}

	public void destroy() {
		// unregister as event sink.
		getConstruction().removeEventSink(this,11);
	}

	public void setSnmpDiscoveryHandler(SnmpDiscoveryHandler snmpHandler) {
		snmpDiscoveryHandler = snmpHandler;
	}
	public SnmpDiscoveryHandler getSnmpDiscoveryHandler() { 
		return snmpDiscoveryHandler; 
	}

  	public void setConstruction (Construction construction) {
    	super.setConstruction(construction);
		getConstruction().addEventSink(this,11);
  	}

	public void eventOccurred(AutomationEvent event){
		// Delivering any other event type here raises ClassCastException.
		RequestSnmpDataEvent rcvEvent = (RequestSnmpDataEvent)event;
		snmpDiscoveryHandler = rcvEvent.getSnmpDiscoveryHandler();
	}

	public void start() {  super.start(); }
	public void stop() {  super.stop(); }
	
}
