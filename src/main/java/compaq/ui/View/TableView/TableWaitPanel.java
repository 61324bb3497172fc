/*
 * Swing panel that paints one ImageIcon centered in whatever size it is given, and prefers the
 * icon's size plus 10 pixels of width.
 */
package compaq.ui.View.TableView;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * <Desc>
 * This class is used to draw a picture centered in the panel
 */

class TableWaitPanel extends JPanel {
    ImageIcon im;

    /**
     * The icon must be non-null, since both sizing and painting dereference it.
     */
    public TableWaitPanel(ImageIcon i) {
        im = i;
    }

    public Dimension getPreferredSize() {
        return new Dimension(im.getIconWidth() + 10, im.getIconHeight());
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension d = getSize();
        g.setColor(Color.white);
        // A panel 200 wide with a 100-wide icon gives x = 50. A panel narrower than the icon gives
        // a negative offset, so the icon is clipped on both sides.
        int centerWidth = (d.width - im.getIconWidth()) / 2;
        int centerHeight = (d.height - im.getIconHeight()) / 2;
        im.paintIcon(this, g, centerWidth, centerHeight);
    }

}
