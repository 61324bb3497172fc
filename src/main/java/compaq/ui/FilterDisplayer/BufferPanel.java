/*
 * Empty panel whose only role is a fixed 10 by 15 pixel preferred size.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import java.awt.Dimension;
import java.awt.Graphics;

class BufferPanel extends JPanel {
	public BufferPanel() { }
	
	public Dimension getPreferredSize() {
		return new Dimension(10,15);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}
}
