package compaq.OperationalGroup.components;

import com.objectspace.jgl.Array;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;

/**
 * This is used to determine if the schedule is set to allow this operation into the run queue or not.
 * @aboutbeans.complete
 */
public class ScheduleCheck extends ManagementAutomatableAdapter 
									implements ConstructionStateListener {
	transient GroupOperation theOperation;
	transient Array accumulatedOperationsList;
	static final long serialVersionUID = -4475232130955422082L;
/**
 * Constructor for this component. Note does nothing.
 */
public ScheduleCheck() {
	super();
}
/**
 * Get the name of this component.
 * @return java.lang.String	Component name for identification.
 */
public String ComponentName() {
	return new String("ScheduleCheck");
}
/**
 * Set the groupOperation for this operation.   This is used to provide
 * an internal reference to an GroupOperation Object.
 */
public void setGroupOperation(GroupOperation value) {
	theOperation = value;
}
/**
 * This is used to get a groupOperation for this component.
 * @return compaq.OperationalGroup.GroupOperation
 */
public GroupOperation getGroupOperation() {
	return theOperation;
}
/**
 * This is used to get a group using the configured groupOperation.
 * @return compaq.OperationalGroup.GroupObject
 */
public GroupObject getGroup() {
	// setGroupOperation must be called first. Otherwise this throws NullPointerException.
	return theOperation.getGroup();
}
/**
 * use this to get the output operations list.
 * @return com.objectspace.jgl.Array
 */
public Array getOperationsToRun() {
	return accumulatedOperationsList;
}
public void destroy() {
}
/**
 * Called when a construction is starting up.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionStarting(ConstructionStateEvent cse) {
	// The list is new for each run, so getOperationsToRun returns only the operations accepted
	// since the last construction start.
	accumulatedOperationsList = new Array();
}
/**
 * Called when a construction is finished.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionCompleted(ConstructionStateEvent cse) {
}
/**
 * Optional method for handling things when a start is received.
 */
public void start() {
	super.start();
	// The list is also made here so it exists before the first start event. After stop it is null,
	// and determineOutputState would throw.
	accumulatedOperationsList = new Array();
	// Only construction start is registered, because constructionCompleted does nothing.
	getConstruction().addConstructionStart(this);
}
/**
 * Optional method for handling things when a stop is received.
 */
public void stop() {
	getConstruction().removeConstructionStart(this);
	super.stop();
	accumulatedOperationsList = null;
}
/**
 * This routine checks the schedule tables to see if the schedule table is set to turn on this
 * unit.
 * @return true	If the schedule says that this unit will be run.
 * @return false	If the schedule excludes this device.
 */
public boolean determineOutputState(boolean comingFromPath) {
	if (theOperation.getSchedule().checkSchedule(theOperation)) {
		// The same operation is added each time it passes the schedule, so repeated passes in one
		// run leave duplicates.
		accumulatedOperationsList.add(theOperation);
		return true;
	}
	return false;	// not on schedule, therefore does not run
}
}
