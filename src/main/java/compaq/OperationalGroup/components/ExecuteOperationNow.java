/*
 * Triggers work at once from a configured operation id: id 0 fires a discovery-start event, while
 * a positive id marks that group operation's schedule to run now.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Discovery.BeginDiscoveryEvent;
import compaq.OperationalGroup.GroupOperation;

public class ExecuteOperationNow extends ManagementAutomatableAdapter {

    int operationId;

    static final long serialVersionUID = 4553838617804318329L;

    public String ComponentName() {
        return new String("ExecuteNow");
    }

    public void setOperationId(Object id) {
        // A value that is not an Integer, or a null, becomes -1, which determineOutputState skips.
        try {
            Integer i = (Integer) id;
            operationId = i.intValue();
        } catch (Exception e) {
            operationId = -1;
        }
    }

    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    public boolean determineOutputState(boolean comingFromPath) {
        if (operationId >= 0) {
            if (operationId == 0) {
                BeginDiscoveryEvent beginEvent = new BeginDiscoveryEvent(this);
                fireEvent(beginEvent);
            } else {
                // The lookup may return null for an unknown id; then nothing is flagged, and the
                // method still returns true.
                GroupOperation operation = GroupOperation.getGroupOperation(
                        operationId, 0);
                if (operation != null)
                    operation.getSchedule().setExecuteNow(true);
            }

        }

        return true;
    }

}
