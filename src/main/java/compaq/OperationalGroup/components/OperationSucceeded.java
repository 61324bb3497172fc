package compaq.OperationalGroup.components;

import compaq.Automation.ConstructionStateEvent;
import compaq.Automation.ConstructionStateListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.OperationStatus;
import compaq.OperationalGroup.OperationSubJob;
import compaq.Utility.DebugOutput;

/**
 * This component super class is used to determine whether a Operation that was running has 
 * Succeeded or failed.   We use the Construction start and end messages to determine if the 
 * operation Succeeded or not.  Any errors that get thrown in the group construction will be 
 * captured, and reflected in the status sent when the construction completes.
 * @aboutbeans.complete
 */
public class OperationSucceeded extends ManagementAutomatableAdapter
implements ConstructionStateListener {
/**
 * this is the Job we have been handed.
 */
	transient OperationSubJob subJob;
/**
 * This is a cached copy of the object that will tell the GroupOperationListener that thing is done.
 */
	transient OperationStatus jobStatus;
	static final long serialVersionUID = -9051269737945719174L;
public OperationSucceeded() {
	super();
}
/**
 * Get the name of this component.
 * @return java.lang.String
 */
public String ComponentName() {
	return new String("OperationSucceeded");
}
/**
 * Optional method called when a construction is starting up.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionStarting(ConstructionStateEvent cse) {
	// A new status is made for every run. determineOutputState and constructionCompleted both use
	// it without a null check, so they depend on start having registered this listener.
	jobStatus = new OperationStatus();
}
/**
 * Called when a construction is finished.
 * @param cse compaq.Automation.ConstructionStateEvent
 */
public void constructionCompleted(ConstructionStateEvent cse) {
	DebugOutput.log(GroupObject.operationalGroup,10,
		getConstruction().getConstructionName()+" finished running "+
		jobStatus.getOperationalGroupId()+","+jobStatus.getRunCount()+
		": Sending update count="+jobStatus.getCompletedOperations().size());
	// An exception anywhere in the construction marks the whole run as failed, even when every sub
	// job was recorded.
	if (cse.getExceptionOccurred())	
		jobStatus.setOperationRunFailed(true);
	// A run with group id zero that did not fail sends nothing here. Batch updates from
	// determineOutputState may already have gone out.
	if (jobStatus.getOperationalGroupId()!=0 || jobStatus.getOperationRunFailed()) {	// fire completion for a known group or a failed run
		GenericEvent event = new GenericEvent(this,60,jobStatus);
		fireEvent(event);
	}
	// Cleared so no status carries over to the next run. The next constructionStarting makes a new
	// one.
	jobStatus = null;
}
public void destroy() {
}
/**
 * Registers for the construction start and end notifications.
 */
public void start() {
	super.start();
	getConstruction().addConstructionStart(this);
	getConstruction().addConstructionEnd(this);
}
/**
 * Called when the construction is being unloaded.
 */
public void stop() {
	getConstruction().removeConstructionStart(this);
	getConstruction().removeConstructionEnd(this);
	super.stop();
}
/**
 * This is called when we are about to run throught the construction.
 * @param job java.lang.Object 
 * This must be of the class OperationSubJob.
 */
public void setOperationJob (java.lang.Object job) {
	try {
		subJob = (OperationSubJob) job;
	} catch (ClassCastException cce) {
		// A job of the wrong type is dropped, so determineOutputState skips recording instead of
		// throwing.
		System.out.println("OperationSucceeded component in"+getConstruction().getConstructionName()+": You have improperly connected the OperationJob property");
		subJob=null;
	}
}
/**
 * Records the subJob in the status, sending an update once more than 10 operations have completed.
 * @return true	Always.
 */
public boolean determineOutputState(boolean comingFromPath) {
	if (subJob==null) return true;	// no work to do here
	jobStatus.addSubJob(subJob);
	// Updates go out in batches. The first one is sent when the 11th operation completes.
	if (jobStatus.getCompletedOperations().size()>10) {
		DebugOutput.log(GroupObject.operationalGroup,10,
			getConstruction().getConstructionName()+" sending update "+
			jobStatus.getOperationalGroupId()+","+jobStatus.getRunCount()+
			": Sending update count="+jobStatus.getCompletedOperations().size());
		GenericEvent event = new GenericEvent(this,60,jobStatus);
		fireEvent(event);
		// From here on, a final event from constructionCompleted carries this new object, not the
		// one already sent.
		jobStatus = new OperationStatus();	// fresh start
	}
	return true;
}
}
