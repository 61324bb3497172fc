/*
 * Forwards clicks on the dialog's Help button to AlertDialog.helpBtn_mouseClicked, which calls
 * helpAlert on the dialog's RedwoodUIMonitorComponent.
 */
package compaq.clustermonitor.ui.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertDialog_helpBtn_mouseAdapter extends MouseAdapter {
    AlertDialog adaptee;

    AlertDialog_helpBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
        adaptee.helpBtn_mouseClicked(e);
    }
}
