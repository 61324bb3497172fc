/*
 * Stand-in for the Windows look and feel of Swing (com.sun.java.swing.plaf.windows), which the
 * JDK has only in its Windows builds: the applets ask for it by this name, and get Swing's Metal
 * look and feel under it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel
{
}
