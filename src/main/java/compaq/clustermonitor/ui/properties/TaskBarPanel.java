/*
 * Bottom bar with a last-saved time label and an Apply button that starts disabled. Callers enable
 * the button through setEnableApplyButton and update the label through setLastSavedTime, and a
 * click is forwarded unchanged to every registered TaskBarPanelListener through
 * taskBarEventOccurred.
 */
package compaq.clustermonitor.ui.properties;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class TaskBarPanel extends BevelPanel implements ActionListener{

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private Button saveButton = new Button();

    private Vector listeners = new Vector();

    private Label timeStamp = new Label();

    public TaskBarPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception{
        saveButton.setLabel("Apply");
        saveButton.addActionListener(this);
        // Listeners checking getActionCommand see "Save", not the "Apply" label.
        saveButton.setActionCommand("Save");
        saveButton.setEnabled(false);
        timeStamp.setText("Last Saved : ");
        this.setLayout(gridBagLayout1);
        this.add(saveButton, new GridBagConstraints2(1, 0, 1, 1, 0.1, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 20, 15));
        // Weights 0.9 and 0.1 give almost all extra width to the label, which fills horizontally,
        // while the button keeps its padded size at the east edge.
        this.add(timeStamp,new GridBagConstraints2(0, 0, 1, 1, 0.9, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
    }
    public void setLastSavedTime(String s) {
        // The prefix is added again each time, so s should hold only the time text.
        timeStamp.setText("Last Saved : "+s);
    }


    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        taskBarEventOccurred(e);
    }
   
    public void setEnableApplyButton(boolean b) {
        saveButton.setEnabled(b);
    }


    public void addTaskBarListener(TaskBarPanelListener aListener) {
        listeners.addElement(aListener);
    }
    public void removeTaskBarListener(TaskBarPanelListener aListener) {
        if (listeners.contains(aListener))
            listeners.removeElement(aListener);
    }
    /**
     * Synchronized so the listener list is read under this panel's lock; listeners run in the
     * order added, and a duplicate is called once per addition.
     */
    public synchronized void taskBarEventOccurred(ActionEvent e) {
        int size = listeners.size();

        if (size == 0)
            return;

        // Inform all the listeners
        for (int count = 0; count <= size - 1; count++) {
            TaskBarPanelListener aListener =(TaskBarPanelListener) listeners.elementAt(count);
            aListener.taskBarEventOccurred(e);
        }
    }
}
