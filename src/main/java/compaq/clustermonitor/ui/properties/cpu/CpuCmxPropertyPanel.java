/*
 * Lays out the CPU property page: a check box panel on the left picks which editor fills the
 * right-hand cell, either the threshold viewer or the polling panel, and a task bar runs across
 * the bottom. Edits in either editor mark the owning sheet dirty, enable the apply button and
 * replace the sheet's currentProperties with a new PropertyData built from both editors' values.
 * The task bar's Save command hands off to the sheet's startSave. The sheet passed to the
 * constructor must already have clusterName set, because the layout code reads it.
 */
package compaq.clustermonitor.ui.properties.cpu;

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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

public class CpuCmxPropertyPanel extends BevelPanel implements PropertyCheckBoxListener, TaskBarPanelListener, ThresholdChangeListener, PollingEventListener
{
   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
   GridBagLayout gblt = new GridBagLayout();
   PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
   TaskBarPanel taskBarPanel1 = new TaskBarPanel();
   PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
   /**
    * Built with its own starting values but not added in jbInit; it only enters the layout when
    * check box item 1 is selected, and then it takes the viewer's grid cell.
    */
   PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("20", "30"));
   // 1 = polling panel shown, 2 = threshold panel shown
   int currentFrame = 2;


   private compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet parent;


   public CpuCmxPropertyPanel(compaq.clustermonitor.ui.properties.cpu.CpuCmxPropertySheet parent){
     try
     {
     	 // parent is stored before jbInit because jbInit reads parent.clusterName; an exception
     	 // during layout is printed, which leaves the panel partly built.
     	 this.parent = parent;
        jbInit();
     }
     catch(Exception e)
     {
        e.printStackTrace();
     }
   }

   public void jbInit() throws Exception{
      this.setSize(new Dimension(600, 400));
      this.setLayout(gblt);
      // Check box item 1, which brings up the polling editor, can only be used when the sheet
      // covers all clusters; item 2, the threshold viewer, starts selected to match currentFrame.
      if(!parent.clusterName.equals("All"))
	propertyCheckBoxPanel1.setCheckboxDisabled(1);
      propertyCheckBoxPanel1.setSelectedCheckbox(2);
      // Columns 0 and 1 split the width 0.25 to 0.75 and the top row takes 0.9 of the height; the
      // task bar spans both columns in row 1 with the remaining 0.1.
      add(propertyCheckBoxPanel1, new GridBagConstraints2(0, 0, 1, 1, 0.25, 0.9,
      	GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      add(propertyViewerPanel1, new GridBagConstraints2(1, 0, 1, 1, 0.75, 0.9,
      	GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      add(taskBarPanel1, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.1,
      	GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      validate();
      propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
      taskBarPanel1.addTaskBarListener(this);
      pollingPropertyPanel1.addPollingEventListener(this);
      propertyViewerPanel1.addThresholdChangeListener(this);
      propertyViewerPanel1.setFirstLabelText("CPU");
   }

   public void propertyEventOccurred(int item)
   {
      // Each branch runs only when the selection changes which panel is shown, so reselecting the
      // current item does nothing; the panel swapped in reuses the same grid cell and constraints
      // as the one it replaces.
      if (item == 2 && currentFrame == 1)
      {
	 currentFrame = 2;
	 remove(pollingPropertyPanel1);
	 pollingPropertyPanel1.invalidate();
      	 add(propertyViewerPanel1, new GridBagConstraints2(1, 0, 1, 1, 0.75, 0.9,
      	                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	   					            new Insets(0, 0, 0, 0), 0, 0));
      	 validate();
	 // The viewer is refilled from the sheet's current thresholds each time it is shown again, once they are loaded.
	 if (parent.currentProperties != null)
	    propertyViewerPanel1.addElements(parent.currentProperties.getThresholds());
	 propertyViewerPanel1.validate();
      }
      if (item == 1 && currentFrame == 2)
      {
	 currentFrame = 1;
	 remove(propertyViewerPanel1);
	 propertyViewerPanel1.invalidate();
      	 add(pollingPropertyPanel1, new GridBagConstraints2(1, 0, 1, 1, 0.75, 0.9,
      	                                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	   					             new Insets(0, 0, 0, 0), 0, 0));
      	 validate();
      }
   }

   public void thresholdChangeOccurred(TextEvent e, Vector data)
   {
      parent.isPageDirty = true;
      taskBarPanel1.setEnableApplyButton(true);
      // Polling values are carried only for the all-clusters sheet; for a single cluster or node
      // the new PropertyData gets null polling data, which matches what the sheet builds from a
      // load reply.
      if (parent.clusterName.equals("All"))
      	 parent.currentProperties = new PropertyData(pollingPropertyPanel1.getPollingValues(), data);
      else
      	 parent.currentProperties = new PropertyData(null, data);
   }

   public void pollingEventOccurred(TextEvent e, PollingData data)
   {
      parent.isPageDirty = true;
      taskBarPanel1.setEnableApplyButton(true);
      // Unlike threshold edits, this always pairs the polling data with the thresholds read back
      // from the viewer, and it does not check the cluster name.
      parent.currentProperties = new PropertyData(data, propertyViewerPanel1.createThresholdVector());
   }

   public void taskBarEventOccurred(ActionEvent e)
   {
      String command = e.getActionCommand();
      DebugOutput.log(deviceDebug, 10, "CpuPropertyPanel.taskBarEventOcommand : " + command.toString());
      // Any other task bar command is only logged.
      if (command.equals("Save"))
      	 parent.startSave();
   }
}
