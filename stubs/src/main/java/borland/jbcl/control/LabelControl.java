/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.LabelControl, a text
 * label; here an AWT Label.
 */
package borland.jbcl.control;

import java.awt.Label;

public class LabelControl extends Label
{
}
