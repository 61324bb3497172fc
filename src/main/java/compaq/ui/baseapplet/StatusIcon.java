package compaq.ui.baseapplet;

import javax.swing.Icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A 12 by 12 disc of the status colour with a black rim, for statuses that have no image.
 */
public class StatusIcon implements Icon {
    Color color;

    public StatusIcon(Color c) {
        color = c;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int width = getIconWidth();
        getIconHeight();
        // The black disc has diameter 12. The colored disc has diameter 10 and is offset by
        // one pixel, which leaves a one-pixel black rim on every side.
        fixDisc(Color.black, g, x, y, width);

        // intentionally leave the size different by 1
        fixDisc(color, g, x + 1, y + 1, width - 2);

    }

    public int getIconWidth() {
        return 12;
    }

    public int getIconHeight() {
        return 12;
    }

    /**
     * r is used as both width and height of the oval, so it is a diameter, not a radius.
     */
    public void fixDisc(Color c, Graphics g, int x, int y, int r) {
        g.setColor(c);
        g.fillOval(x, y, r, r);  //This function fills an oval from
        // upper left hand corner (x,y) of width and height r...
    }

}
