package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Description: A mouse event adaptor for the AlertDialog_investigateBtn investigateBtn</p>
 */

class AlertDialog_investigateBtn_mouseAdapter extends MouseAdapter {
    /** A reference to the adapted class */
    AlertDialog adaptee;

    /**
     * A special-purpose constructor
     * @param adaptee the adaptee to adapt
     */
    AlertDialog_investigateBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    /**
     * Special-purpose mouse clicked handler for the investigate button
     * @param e the event to be handled
     */
    public void mouseClicked(MouseEvent e) {
        // The dialog handler disposes the dialog first, then asks uiComp to investigate the
        // element's current list index.
        adaptee.investigateBtn_mouseClicked(e);
    }
}
