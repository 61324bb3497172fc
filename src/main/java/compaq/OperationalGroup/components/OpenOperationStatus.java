/*
 * Starts status monitoring for the operation id in the event data and answers the requesting event
 * with the resulting display.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.ManagementAutomatableAdapter;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.OperationalGroup.OperationStatusMonitor;

public class OpenOperationStatus extends ManagementAutomatableAdapter {
    static final long serialVersionUID = 5259561293727267636L;

    transient Integer operationId;

    transient NetAutomationEventRequest event;

    public String ComponentName() {
        return new String("OpenOperationStatus");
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
        // The event data must be the Integer operation id itself.
        operationId = (Integer) data;
    }

    public void setEvent(Object e) {
        event = (NetAutomationEventRequest) e;
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // Open the operation status
        OperationStatusDisplay disp = OperationStatusMonitor
                .monitorOperation(operationId, event.getSession());

        // The reply is named "compaq.OperationStatusOpened", carries the display, refers back to
        // the original request and is fired on the shared engine instance.
        NetAutomationEvent nae = new NetAutomationEventReply(this,
                "compaq.OperationStatusOpened", disp, event, null);
        InterconnectEngine.maEngine.fireEvent(nae);

        return true;
    }

}
