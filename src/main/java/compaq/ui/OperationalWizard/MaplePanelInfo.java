/*
 * Describes a wizard panel that carries a FunctionConfigurator. The applet gives the first panel
 * and every listed panel the same configurator before building the wizard, and panels read it back
 * through the getter.
 */
package compaq.ui.OperationalWizard;

import compaq.OperationalGroup.FunctionConfigurator;
import compaq.ui.wizard.PanelInfo.PanelInfo;

public abstract class MaplePanelInfo extends PanelInfo
{

    FunctionConfigurator functionConfig;

    public MaplePanelInfo()
    {
    }

    public FunctionConfigurator getFunctionConfigurator()
    {
        return functionConfig;
    }

    public void setFunctionConfigurator(FunctionConfigurator fConfigurator)
    {
        functionConfig = fConfigurator;
    }
}
