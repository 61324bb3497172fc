/*
 * Stand-in for JBuilder's component library (JBCL): borland.jbcl.control.TextFieldControl, a
 * one-line text field; here an AWT TextField.
 */
package borland.jbcl.control;

import java.awt.TextField;

public class TextFieldControl extends TextField
{
}
