/*
 * Starts or stops status monitoring of an operation for the session of the request event, as the
 * event data selects.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.OperationStatusMonitor;

import java.util.Vector;

public class MonitorOperationStatus extends ManagementAutomatableAdapter {
    transient Integer operationId;

    transient Integer type;

    transient NetAutomationEventRequest event;

    static final long serialVersionUID = 7486643165807752008L;

    public String ComponentName() {
        return new String("MonitorOperationStatus");
    }

    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    public void setEventData(Object data) {
        // Expects a Vector with an Integer type at index 0 and an Integer operation id at index 1;
        // any other shape throws here.
        Vector v = (Vector) data;

        type = (Integer) v.elementAt(0);
        operationId = (Integer) v.elementAt(1);
    }

    public void setEvent(Object e) {
        event = (NetAutomationEventRequest) e;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // Any type other than 1, such as 2, stops monitoring. setEvent and setEventData must both
        // come before this call.
        if (type.intValue() == 1) { // 1 is start
            OperationStatusMonitor.monitorOperation(operationId, event
                    .getSession());
        } else {
            OperationStatusMonitor.stopMonitorOperation(operationId, event
                    .getSession());
        }
        return true;
    }
}
