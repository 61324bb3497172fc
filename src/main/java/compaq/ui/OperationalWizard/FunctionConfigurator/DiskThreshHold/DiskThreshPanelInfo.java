/*
 * Last wizard page for disk thresholds. Run copies the model decoded from the owning
 * DiskThreshHoldFunctionConfigurator into a DSThresholdUI panel, and Stop reads the panel's model
 * back and re-encodes it into the configurator.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.DiskThreshHold;

import compaq.datamodel.DiskThresholdDataModel;
import compaq.ui.DSThresholdUI.DSThresholdUI;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class DiskThreshPanelInfo extends MaplePanelInfo {
	DSThresholdUI thresholdPanel;

	public DiskThreshPanelInfo() {
		thresholdPanel = new DSThresholdUI();
		setVisualElement(thresholdPanel);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Disk Threshold Configuration");
	}

	public void Init(BaseEvent bE)
	{
		disableHelp();
		enableCancel();
		disableNext();
		// Finish is on from the start; the configurator's constructor has already stored default
		// thresholds.
		enableFinish();
	}

	public void Run(BaseEvent bE)
	{
		DiskThreshHoldFunctionConfigurator diskFC = (DiskThreshHoldFunctionConfigurator)getFunctionConfigurator();
		DiskThresholdDataModel thresholdDataObject = diskFC.getDataObject();
		thresholdPanel.setDiskThresholdDataModel(thresholdDataObject);
	}

	public boolean Stop(BaseEvent bE)
	{
		DiskThreshHoldFunctionConfigurator diskFC=(DiskThreshHoldFunctionConfigurator)getFunctionConfigurator();
		DiskThresholdDataModel thresholdDataObject = thresholdPanel.getDiskThresholdDataModel();
		diskFC.setDataObject(thresholdDataObject);
		// Always accepts leaving the page.
		return true;
	}

}
