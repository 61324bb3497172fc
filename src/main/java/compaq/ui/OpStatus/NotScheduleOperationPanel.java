/*
 * Shows one fixed, centred label saying the task is waiting to run.
 */
package compaq.ui.OpStatus;

import javax.swing.JLabel;

import compaq.OperationalGroup.OperationStatusDisplay;
import compaq.ui.baseapplet.WbemPanel;

import java.applet.Applet;
import java.awt.BorderLayout;

public class NotScheduleOperationPanel extends WbemPanel {
    JLabel label;

    public NotScheduleOperationPanel(Applet applet) {
	setLayout(new BorderLayout());
	label = new JLabel("This task is waiting to run.");
	add(label, "Center");
    }

    /**
     * Takes no action; the label text does not depend on any model.
     */
    public void setModel(OperationStatusDisplay osd) {
    }

    public void update() {
    }
}
