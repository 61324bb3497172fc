/*
 * Test hook that opens a TestFrame for every property connection and tells it which end is being
 * set. It allows every placement.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

import compaq.Automation.DevelopmentEnvironment.DevEnvInfo;
import compaq.Automation.DevelopmentEnvironment.UIConstruction;
import compaq.Automation.ManagementAutomatable;

public class Test1DevEnvInfo implements DevEnvInfo
{
    
    public Test1DevEnvInfo()
    {
    }
    
    public boolean connectingToProperty( UIConstruction.PropertyConnection pcon, ManagementAutomatable mauto, String name )
    {
        // Returns true at once. The frame edits pcon later, from its button handler, not before
        // this method returns.
        TestFrame test = new TestFrame( pcon, false );
        return true;
    }
    
    public boolean connectingFromProperty( UIConstruction.PropertyConnection pcon, ManagementAutomatable mauto, String name )
    {
        TestFrame test = new TestFrame( pcon, true );
        return true;
    }
    
    public boolean placingComponent( ManagementAutomatable mauto )
    {
        return true;
    }
    
}
