package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.OperationContext;
import compaq.OperationalGroup.OperationJob;

/**
 * Generates the job of the operation context when it is not yet in the database.
 */
public class SaveJobToDb extends ManagementAutomatableAdapter {
	static final long serialVersionUID = 1941501455362973873L;
	transient OperationContext operationContext;

	/**
	 * get the name of this component.
	 * @return java.lang.String
	 */
	public String ComponentName() {
		return new String("SaveJobToDb");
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
	public void setOperationJob(java.lang.Object context) {
		// No type check is made here. Any object other than an OperationContext makes this cast
		// throw ClassCastException.
		operationContext = (OperationContext) context;
	}
	/**
	 * Generates the job from the context unless it is already in the database.
	 * @return	true always.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		// The job is generated only for a context not yet in the database. The path continues with
		// true in either case.
		if (!operationContext.getInDatabase()) { // only do this once
			OperationJob job = operationContext.getJob();
			job.generateJob(operationContext);
		}
		return true;
	}
}
