/*
 * Development-environment hook for PrintProperties components: it allows placement, numbers each
 * incoming property connection from a counter kept on the component itself, and returns false for
 * every outgoing connection.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

import compaq.Automation.DevelopmentEnvironment.DevEnvInfo;
import compaq.Automation.DevelopmentEnvironment.UIConstruction;
import compaq.Automation.ManagementAutomatable;
import compaq.Automation.components.PrintProperties;

public class PrintPropertiesDevEnvInfo implements DevEnvInfo
{

    public PrintPropertiesDevEnvInfo()
    {
    }

    public boolean placingComponent(ManagementAutomatable mauto)
    {
        return true;
    }

    public boolean connectingToProperty(UIConstruction.PropertyConnection pcon, ManagementAutomatable mauto, String name)
    {
        // The component must be a PrintProperties, or the cast throws ClassCastException.
        PrintProperties tempPP = (PrintProperties)mauto;
        // Example: a last index of 2 gives target index 3 and connection name "2", and stores 3 so
        // the next connection gets target index 4.
        int index = tempPP.retrieveLastIndex();
        pcon.setIsToIndexed(true);
        pcon.setToIndex(index + 1);
        pcon.setName(new String("").concat(String.valueOf(index)));
        tempPP.changeLastIndex(index + 1);
        return true;
    }

    public boolean connectingFromProperty(UIConstruction.PropertyConnection pcon, ManagementAutomatable mauto, String name)
    {
        return false;
    }
}
