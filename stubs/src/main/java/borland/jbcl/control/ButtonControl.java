/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.ButtonControl, a push
 * button (an AWT Button through ButtonView).
 */
package borland.jbcl.control;

import borland.jbcl.view.ButtonView;

public class ButtonControl extends ButtonView
{
}
