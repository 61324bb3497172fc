package compaq.Automation;

import compaq.Utility.DebugOutput;

import java.io.Serializable;

/**
 * All managment automatables will want to extend this, all construction
 * specific information will be accessable through your handy little
 * construction pointer
 */
public abstract class ManagementAutomatableAdapter implements ManagementAutomatable, Serializable, AutomationListener
{
	/**
	 * Transient, so after deserialization the construction is null and componentId is 0 until they
	 * are set again.
	 */
	transient Construction myConstruction;
	static final long serialVersionUID = 8697120814535263652L;
	transient int  componentId;  // Handy instance variable for identification within construction

	// this function should not be overriden, IMHO
	public void eventOccurred(AutomationEvent e) {}  // Hack to allow app to have to implement one less stupid function

	public void setComponentId(int id) { componentId=id; }
	public int  getComponentId() { return componentId; }

	/**
	 * Runs at garbage collection and logs at level 10. ComponentName() must still work at that
	 * point.
	 */
	public void finalize() { DebugOutput.log(ConstructionStorage.automationEngine, 10, "Unloading component " + ComponentName()); }

	public void setConstruction(Construction construction) { myConstruction=construction; }
	public Construction getConstruction() { return myConstruction; }

	public abstract String ComponentName(); // return my fully qualified name
	public abstract boolean determineOutputState(boolean resultFromTransaction);
	public abstract void destroy(); // ensure cleanup is done before this thing's nixed
	// all good little automation engines should implement these, for all
	// the start/stop crap for construction assemblage
	public void        start()
	{
		registerEvents();
	}
	public void        stop()
	{
		// Only drops the construction; sinks already registered stay. Later addEventSink or
		// removeEventSink calls throw NullPointerException.
		myConstruction=null;
	}

	/**
	 * Sinks are registered through the owning construction, so setConstruction must be called
	 * first.
	 */
	public void         addEventSink(ManagementAutomatableAdapter listener, int eventId) { getConstruction().addEventSink(listener,eventId); }
	public void         addEventSink(ManagementAutomatableAdapter listener, String eventId) {
		int num = compaq.Automation.Message.getMessageId(eventId); getConstruction().addEventSink(listener,num);
	}
	public void         removeEventSink(ManagementAutomatableAdapter listener, int eventId) { getConstruction().removeEventSink(listener,eventId); }
	public void         removeEventSink(ManagementAutomatableAdapter listener, String eventId) {
		int num = compaq.Automation.Message.getMessageId(eventId); getConstruction().removeEventSink(listener,num);
	}
	public void         registerEvents() {}
	public void         deRegisterEvents() {}
	/**
	 * Needs InterconnectEngine.maEngine to be non-null, which is no longer true after the engine's
	 * destroy().
	 */
	public void         fireEvent(AutomationEvent event) { InterconnectEngine.maEngine.fireEvent(event); }
}
