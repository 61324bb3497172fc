/*
 * Empty panel reporting a fixed 15 by 15 pixel preferred size through both the current and the
 * older sizing method.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import java.awt.Dimension;

public class BufferPanel2 extends JPanel{
    public BufferPanel2() { }
	
	public Dimension preferredSize() {
		return getPreferredSize();
	}
	public Dimension getPreferredSize() {
		return new Dimension(15,15);
	}
}
