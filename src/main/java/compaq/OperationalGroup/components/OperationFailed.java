/*
 * Records a failed sub job, with its error code and details, into the job status inherited from
 * OperationSucceeded, and sends status updates in batches. Each call adds the inherited sub job to
 * the accumulating status. Once more than ten completed operations are held, it logs the batch,
 * fires a status event carrying it and starts a new status object for the next batch. setError and
 * setErrorDetails supply the failure information beforehand.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.GenericEvent;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.OperationStatus;
import compaq.Utility.DebugOutput;

public class OperationFailed extends OperationSucceeded {
    /**
     * This is set only through setError and nothing here resets it, so a later failure reported
     * without calling setError reuses this code.
     */
    transient int errorCode;

    /**
     * Set only through setErrorDetails and, like the code, kept across calls until replaced.
     */
    transient byte[] errorDetails;

    static final long serialVersionUID = -1214258639676171022L;

    /**
     * Return the common name of the class.
     * 
     * @return The common name of the class.
     */
    public String ComponentName() {
        return new String("OperationFailed");
    }

    /**
     * Perform any necessary cleanup steps for the class.
     */
    public void destroy() {
        super.destroy();
    } // end of destroy method

    /**
     * Perform any necessary initialization for the component.
     */
    public void start() {
        super.start();
    }

    /**
     * Define any instructions to be performed after the class has executed its
     * logic.
     */
    public void stop() {
        super.stop();
    }

    public void setError(int e) {
        errorCode = e;
    }

    public void setErrorDetails(byte[] error) {
        errorDetails = error;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // Without a sub job the call records nothing and still returns true.
        if (subJob != null) {
            jobStatus.addSubJob(subJob, errorCode, errorDetails);

            // The batch goes out only once the completed list holds more than ten entries, for
            // example at eleven but not at ten.
            if (jobStatus.getCompletedOperations().size() > 10) {
                // The log line is the construction name, " sending update ", the group id, a
                // comma, the run count, ": Sending update count=" and the entry count.
                DebugOutput
                        .log(
                                GroupObject.operationalGroup,
                                10,
                                String
                                        .valueOf(
                                                String
                                                        .valueOf(
                                                                String
                                                                        .valueOf(
                                                                                String
                                                                                        .valueOf(
                                                                                                String
                                                                                                        .valueOf(
                                                                                                                String
                                                                                                                        .valueOf(
                                                                                                                                getConstruction()
                                                                                                                                        .getConstructionName())
                                                                                                        .concat(
                                                                                                                String
                                                                                                                        .valueOf(" sending update ")))
                                                                                .concat(
                                                                                        String
                                                                                                .valueOf(jobStatus
                                                                                                        .getOperationalGroupId())))
                                                        .concat(
                                                                String
                                                                        .valueOf(",")))
                                        .concat(
                                                String
                                                        .valueOf(jobStatus
                                                                .getRunCount())))
                                .concat(
                                        String
                                                .valueOf(": Sending update count=")))
                        .concat(
                                String.valueOf(jobStatus.getCompletedOperations()
                                        .size())));

                // Replacing jobStatus right after firing gives the next batch a separate object,
                // so the status handed to the event is not added to again here.
                GenericEvent event = new GenericEvent(this,
                        60,
                        jobStatus);
                fireEvent(event);

                jobStatus = new OperationStatus();
            }

        }

        return true;
    }

}
