package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Description: A mouse event adaptor for the AlertDialog_dismissBtn dismissBtn</p>
 */

class AlertDialog_dismissBtn_mouseAdapter extends MouseAdapter {
    /** A reference to the class adapted */
    AlertDialog adaptee;

    /**
     * A special-purpose constructor
     * @param adaptee the alert dialog class to adapt
     */
     AlertDialog_dismissBtn_mouseAdapter(AlertDialog adaptee) {
        // Only mouse clicks reach the dialog handler. Keyboard activation of a JButton fires an
        // action event, not mouseClicked.
        this.adaptee = adaptee;
    }

    /**
     * Special-purpose mouse event handler for when the dismiss button is clicked
     * @param e the event to be handled
     */
     public void mouseClicked(MouseEvent e) {
        adaptee.dismissBtn_mouseClicked(e);
    }
}
