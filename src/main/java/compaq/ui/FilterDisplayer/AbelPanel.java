/*
 * Panel whose preferred size is that of its first child, so it must hold at least one component
 * before it is laid out.
 */
package compaq.ui.FilterDisplayer;

import javax.swing.JPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

class AbelPanel extends JPanel {
public AbelPanel() { }

public Dimension getPreferredSize() {
 Component c = getComponent(0);
 return c.getPreferredSize();
}

public void paint(Graphics g) {
 super.paint(g);
}
}
