/*
 * Wizard page shown last that holds an AppLaunch panel. Run loads the launcher model from the
 * owning ALConfigurator, and Stop writes the panel's model back.
 */
package compaq.ui.OperationalWizard.FunctionConfigurator.ALauncher;

import compaq.ui.AppLaunch.AppLaunch;
import compaq.ui.OperationalWizard.MaplePanelInfo;
import compaq.ui.wizard.EventSystem.BaseEvent;

public class ALMaplePanelInfo extends MaplePanelInfo
{
	AppLaunch alPanel;
	boolean firstTime = true;

	public ALMaplePanelInfo()
	{
		alPanel = new AppLaunch();
		setVisualElement(alPanel);
		setbDefaultData(false);
		setLastPanel(true);
		setCategory("Application Launcher Configuration Panel");
	}

	public void Init(BaseEvent e)
	{
		// Init leaves only Cancel usable; Help, Next and Finish start disabled.
		disableHelp();
		enableCancel();
		disableNext();
		disableFinish();
	}

	public void Run(BaseEvent e)
	{
		if (firstTime)
		{
			alPanel.setButtonAdapter(getEnableButtonAdapter());
		}
		// The owning configurator must be an ALConfigurator, otherwise this cast throws.
		ALConfigurator appLaunchFunctionConfigurator = (ALConfigurator)getFunctionConfigurator();
		alPanel.setALModel(appLaunchFunctionConfigurator.getDataObject());
	}

	public boolean Stop(BaseEvent e)
	{
		ALConfigurator alFC = (ALConfigurator)getFunctionConfigurator();
		alFC.setDataObject(alPanel.getALModel());
		return true;
	}
}
