/*
 * Paints a DottedCell in blue, then draws a blue line at y 13 across its preferred width to
 * underline the text.
 */
package compaq.ui.View.TableView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class HotDottedCell extends DottedCell {

    public HotDottedCell() {
        setForeground(Color.blue);
    }    
    
    public void paint(Graphics g){
        super.paint(g);
        Dimension d = getPreferredSize();
        g.setColor(Color.blue);
        g.drawLine(0, 13, d.width, 13);
    }
}
