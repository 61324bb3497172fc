/*
 * AWT Panel that paints one ImageIcon centered in its current size, and prefers the icon's width
 * plus 10 pixels and its height.
 */
package compaq.ui.baseapplet;

import javax.swing.ImageIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

public class ImagePanel extends Panel {
    ImageIcon im;

    public ImagePanel(ImageIcon i) {
        im =  i;
    }

    public Dimension getPreferredSize() 
    {
	  return new Dimension(im.getIconWidth() + 10, im.getIconHeight());
    }

    public void paint(Graphics g) 
    { 
	  super.paint(g);
	  Dimension d = getSize();
	  g.setColor(Color.white);
	  // A 100x40 panel with a 60x20 icon draws the icon at (20,10).
	  int centerWidth = (d.width - im.getIconWidth()) / 2;
	  int centerHeight = (d.height - im.getIconHeight()) / 2;
	  im.paintIcon(this, g, centerWidth, centerHeight);
    }
        /**
         * Only runs the superclass finalizer.
         */
        protected void finalize() throws Throwable {
                super.finalize();
        }
}
