/*
 * Declares three boolean callbacks on a ManagementAutomatable: two for a property connection to or
 * from a named property, one for placing it.
 */
package compaq.Automation.DevelopmentEnvironment;

import compaq.Automation.ManagementAutomatable;

public interface DevEnvInfo {
    public boolean connectingToProperty(UIConstruction.PropertyConnection c,ManagementAutomatable outComp,String outProp );
    public boolean connectingFromProperty(UIConstruction.PropertyConnection c,ManagementAutomatable outComp,String outProp );
    public boolean placingComponent(ManagementAutomatable outComp);
}
