/*
 * Pairs an AWT panel with a returnData holder and has no methods.
 */
package compaq.Automation.DevelopmentEnvironment.DevInfo;

import java.awt.Panel;

public class FieldSelect
{
    Panel panel1 = new Panel();
    returnData rd;
    
}
