package compaq.OperationalGroup.components;

import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.Helper;
import compaq.OperationalGroup.OperationContext;

public class PartitionOperation extends ManagementAutomatableAdapter {
	transient OperationContext context;
	static final long serialVersionUID = -7490534303247378109L;
/**
 * Get the name of this component.
 * @return java.lang.String
 */
public String ComponentName() {
	return new String("PartitionOperation");
}

public void destroy() {
}
public void start() {
	super.start();
}
/**
 * Called when the construction is being unloaded.
 */
public void stop() {
	super.stop();
}

/**
 * Sets the operation context this component works on.
 */
public void setOperationJob (java.lang.Object context) {
	// No type check is made here. Any other object makes this cast throw ClassCastException.
	this.context = (OperationContext)context;
}
/**
 * Sends the job's event through the local helper and fires the partition end event.
 * @return	true always.
 */
public boolean determineOutputState(boolean comingFromPath) {
	// The job's own event id goes to the local helper first. Event 14 is fired to the connected
	// components only after that send.
	Helper helper = Helper.getHelper("[local]");	// get connection to local helper
	GenericEvent event = new GenericEvent(this,context.getJob().getEventId(),context);
	helper.send(event);
	event = new GenericEvent(this,14,context);
	fireEvent(event);
	return true;
}
}
