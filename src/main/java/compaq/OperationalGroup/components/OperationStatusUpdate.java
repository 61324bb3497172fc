/*
 * Applies a batch of completed operation results to its group operation, using the status object
 * received through setOperationStatus.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.OperationStatus;
import compaq.OperationalGroup.OperationStatusDataModel;

import java.util.Vector;

public class OperationStatusUpdate extends ManagementAutomatableAdapter {
    transient OperationStatus statusUpdate;

    static final long serialVersionUID = 2858251481078479366L;

    public String ComponentName() {
        return new String("OperationStatusUpdate");
    }

    public void destroy() {
    }

    public void start() {
        super.start();

        // The shared status data model is opened only when none is open yet, so starting again
        // does not reopen it.
        if (OperationStatusDataModel.getOpenedModel() == null)
            OperationStatusDataModel.openModel();
    }

    public void stop() {
        super.stop();
    }

    public void setOperationStatus(Object status) {
        statusUpdate = (OperationStatus) status;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        Vector updates = statusUpdate.getCompletedOperations();

        // The group operation is found from the status's group id and operation count; a null
        // lookup throws at the next line.
        GroupOperation go = GroupOperation.getGroupOperation(statusUpdate
                .getOperationalGroupId(), statusUpdate.getOperationCount());

        go.reportStatus(statusUpdate.getRunCount(), updates);

        return true;
    }

}
