/*
 * Builds the editing surface for the MSCS property sheet and passes its events back to the owning
 * sheet. The surface is a polling checkbox, a polling property panel and a task bar laid out in a
 * grid. Each edit in the polling panel marks the sheet dirty, enables Apply and replaces the
 * sheet's pending PropertyData. A "Save" command from the task bar asks the sheet to start a save.
 * The sheet reads taskBarPanel1 and pollingPropertyPanel1 directly, so both fields stay
 * package-visible.
 */
package compaq.clustermonitor.ui.properties.mscs;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.GridBagConstraints2;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.ui.properties.PollingCheckbox;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PollingEventListener;
import compaq.clustermonitor.ui.properties.PollingPropertyPanel;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TaskBarPanel;
import compaq.clustermonitor.ui.properties.TaskBarPanelListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;

public class MscsCmxPropertyPanel extends BevelPanel 
									implements	TaskBarPanelListener, 
												PollingEventListener 
{
	public static DebugSubsystem deviceDebug = 	DebugOutput.getDebugSubsystem ("CmUICmxProp");

	GridBagLayout gblt = new GridBagLayout ();
	TaskBarPanel taskBarPanel1 = new TaskBarPanel ();
	PollingCheckbox propertyCheckBoxPanel1 = new PollingCheckbox ();
	/**
	 * These initial values are shown until the sheet's load reply passes the server's PollingData
	 * to setPollingValues.
	 */
	PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel (new PollingData ("20", "30"));
	int currentFrame = 1;
	
	private MscsCmxPropertySheet parent;

	public MscsCmxPropertyPanel (MscsCmxPropertySheet parent) 
	{
		try 
		{
			this.parent = parent;
			
			// parent is assigned first because both listener callbacks registered in jbInit
			// dereference it; if jbInit throws, the trace is printed and the panel keeps whatever
			// was added before the failure.
			jbInit ();
		}
		catch (Exception e) 
		{
			e.printStackTrace ();
		}
	}
	
	public void jbInit () throws Exception 
	{
		this.setSize (new Dimension (600, 400));
		// Row 0 splits spare width 1:3 between checkbox and property panel (weights 0.25 and
		// 0.75), row 1 holds the task bar across both columns, and spare height goes 90% to row 0
		// and 10% to row 1; for example 100 extra pixels of width give 25 to the checkbox and 75
		// to the property panel.
		this.setLayout (gblt);
    
        // Add the Polling check box
        this.add 
        (
			propertyCheckBoxPanel1,
			new GridBagConstraints2 (0, 0, 1, 1, 0.25d, 0.90d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0)
		);
        
        // Add property panel
        this.add
		(
			pollingPropertyPanel1,
			new GridBagConstraints2 (1, 0, 1, 1, 0.75d, 0.90d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0)
		);
        
        // Add the Task bar panel
        this.add 
        (
			taskBarPanel1,
			new GridBagConstraints2 (0, 1, 2, 1, 1.0d, 0.10d, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets (0, 0, 0, 0), 0, 0)
		);
		
		this.validate ();
		
		taskBarPanel1.addTaskBarListener (this);
		pollingPropertyPanel1.addPollingEventListener (this);
	}
	
	public void pollingEventOccurred (TextEvent e, PollingData data)
	{
		// Every text change overwrites the sheet's currentProperties with only the polling data
		// (the second PropertyData argument is null), so a later save sends just the most recent
		// values.
		parent.isPageDirty = true;
		taskBarPanel1.setEnableApplyButton (true);
		parent.currentProperties = new PropertyData (data, null);
	}
	
	public void taskBarEventOccurred (ActionEvent e)
	{
		String command = e.getActionCommand ();
		
		DebugOutput.log (deviceDebug, 10, "MscsCmxPropertyPanel.taskBarEventOcommand : "+command.toString ());
		
		// Any other task bar command is logged and otherwise ignored.
		if (command.equals ("Save"))
		{
			parent.startSave ();
		}
	}
}
