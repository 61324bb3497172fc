/*
 * Placeholder panel that paints a bold "Please wait, loading data..." line near its top-left
 * corner over the normal panel painting.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import javax.swing.JPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class WaitPanel extends JPanel {
    
    Font font = new Font("SansSerif", Font.BOLD, 14);

    public WaitPanel() {
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.setFont(font);
        g.setColor(Color.black);

        g.drawString("Please wait, loading data...", 10, 20);
    }
}
