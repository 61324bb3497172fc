/*
 * Builds the disk property editor's body: a choice column on the left, a right-hand area that
 * swaps between the threshold viewer and the polling editor, and a task bar across the bottom. The
 * panel registers itself as the listener of all four sub-panels and works directly on its owning
 * sheet's fields: every threshold or polling edit marks the sheet dirty, enables Apply and
 * replaces the sheet's currentProperties, and a Save command from the task bar calls the sheet's
 * startSave. The sheet must have clusterName set before constructing this panel, because jbInit
 * and the edit handlers compare it with "All".
 */
package compaq.clustermonitor.ui.properties.disk;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PollingEventListener;
import compaq.clustermonitor.ui.properties.PollingPropertyPanel;
import compaq.clustermonitor.ui.properties.PropertyCheckBoxListener;
import compaq.clustermonitor.ui.properties.PropertyCheckBoxPanel;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.PropertyViewerPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanelListener;
import compaq.clustermonitor.ui.properties.ThresholdChangeListener;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

public class DiskCmxPropertyPanel extends BevelPanel
    implements PropertyCheckBoxListener, TaskBarPanelListener,
    ThresholdChangeListener, PollingEventListener {
  /**
   * Default debug channel for this device.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem(
      "CmUICmxProp");

  GridBagLayout gblt = new GridBagLayout();
  PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
  TaskBarPanel taskBarPanel1 = new TaskBarPanel();
  PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
  /**
   * The polling editor starts with the values "20" and "30" and is not placed in the layout until
   * choice 1 is selected.
   */
  PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new
      PollingData("20", "30"));

  // 1 => Polling settings , 2 => Threshold settings
  int currentFrame = 2;

  private DiskCmxPropertySheet parent;

  /**
   * Any exception from jbInit is printed and swallowed, so construction never fails even if the
   * layout was only partly built.
   */
  public DiskCmxPropertyPanel(DiskCmxPropertySheet parent) {
    try {
      this.parent = parent;
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void jbInit() throws Exception {
    this.setSize(new Dimension(600, 400));
    this.setLayout(gblt);

    // Outside the "All" cluster the polling choice is disabled, which matches
    // thresholdChangeOccurred storing no polling data in that case.
    if (!parent.clusterName.equals("All")) {
      propertyCheckBoxPanel1.setCheckboxDisabled(1);
    }
    propertyCheckBoxPanel1.setSelectedCheckbox(2);

    // Column 0 takes a quarter of the extra width and column 1 three quarters; row 0 takes 90% of
    // the extra height and the task bar row, which spans both columns, the remaining 10%.
    this.add(propertyCheckBoxPanel1, new GridBagConstraints2(0, 0, 1, 1, .25, .9,
        GridBagConstraints2.CENTER,
        GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(propertyViewerPanel1, new GridBagConstraints2(1, 0, 1, 1, .75, .9,
        GridBagConstraints2.CENTER,
        GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(taskBarPanel1, new GridBagConstraints2(0, 1, 2, 1, 1.0, .1,
                                                    GridBagConstraints2.SOUTH,
                                                    GridBagConstraints2.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
    this.validate();

    // Listeners are attached only after the sub-panels are laid out.
    propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
    taskBarPanel1.addTaskBarListener(this);
    pollingPropertyPanel1.addPollingEventListener(this);
    propertyViewerPanel1.addThresholdChangeListener(this);

    propertyViewerPanel1.setFirstLabelText("Disk");
  }

  /**
   * Swaps the component in cell (1,0) using the same constraints as jbInit. The currentFrame
   * checks make a repeat of the current choice a no-op. For example, choice 2 while currentFrame
   * is 1 restores the viewer, and a second choice 2 then does nothing.
   */
  public void propertyEventOccurred(int whichChoice) {
    if ( (whichChoice == 2) &&
        (currentFrame == 1)) {
      currentFrame = 2;
      this.remove(pollingPropertyPanel1);
      pollingPropertyPanel1.invalidate();
      this.add(propertyViewerPanel1, new GridBagConstraints2(1, 0, 1, 1, .75, .9,
          GridBagConstraints2.CENTER,
          GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      validate();
      // The viewer was detached while polling was shown, so it is refilled from the sheet's
      // current thresholds, once they are loaded.
      if (parent.currentProperties != null)
        propertyViewerPanel1.addElements(parent.currentProperties.getThresholds());
      propertyViewerPanel1.validate();
    }
    if ( (whichChoice == 1) &&
        (currentFrame == 2)) {
      currentFrame = 1;
      this.remove(propertyViewerPanel1);
      propertyViewerPanel1.invalidate();
      this.add(pollingPropertyPanel1, new GridBagConstraints2(1, 0, 1, 1, .75, .9,
          GridBagConstraints2.CENTER,
          GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      validate();
    }
  }

  /**
   * Rebuilds the sheet's data from the edited threshold vector. In the "All" case it also takes
   * the polling editor's current values; otherwise polling is null.
   */
  public void thresholdChangeOccurred(TextEvent e, Vector propertyArrayList) {
    parent.isPageDirty = true;
    taskBarPanel1.setEnableApplyButton(true);
    if (parent.clusterName.equals("All")) {
      parent.currentProperties = new PropertyData(pollingPropertyPanel1.
          getPollingValues(), propertyArrayList);
    }
    else {
      parent.currentProperties = new PropertyData(null,
                                                  propertyArrayList);
    }
  }

  /**
   * Pairs the new polling values with a threshold vector rebuilt from the viewer, whether or not
   * the viewer is currently shown.
   */
  public void pollingEventOccurred(TextEvent e,
                                   PollingData pollingValues) {
    parent.isPageDirty = true;
    taskBarPanel1.setEnableApplyButton(true);
    parent.currentProperties = new PropertyData(pollingValues,
                                                propertyViewerPanel1.
                                                createThresholdVector());
  }

  public void taskBarEventOccurred(ActionEvent e) {
    String command = e.getActionCommand();
    DebugOutput.log(deviceDebug, 10,
                    "DiskCmxPropertyPanel.taskBarEventOcommand : "
                    + command.toString());

    // Every command is logged, but only "Save" is acted on.
    if (command.equals("Save")) {
      parent.startSave();
    }
  }
}
