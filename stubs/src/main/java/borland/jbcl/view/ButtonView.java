/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.view.ButtonView, the view of a
 * push button; here an AWT Button.
 */
package borland.jbcl.view;

import java.awt.Button;

public class ButtonView extends Button
{
}
