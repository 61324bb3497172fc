/*
 * Draws each alert list row with one reused label. getListCellRendererComponent sets the text,
 * color and status icon from an AlertListElement, and paint then underlines that text. The two
 * methods share state through text and elementNo, so paint relies on the most recent configure
 * call. Row 0 gets no icon and no underline and is always blue.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

//=============================================================================
class AlertListCellRenderer extends JLabel  implements
     ListCellRenderer {

    // The color of visited labels
    
    static final Color visitedColor = new Color(150,50,56);
    /**
     * Set per row by getListCellRendererComponent and read by paint; fm and textWidth are
     * recomputed on every paint.
     */
    FontMetrics fm;
    String text;
    int textWidth;
    int elementNo;    

    public AlertListCellRenderer() {
        setBackground(GlobalSymbols.RedwoodBkColor);
        setFont(GlobalSymbols.RedwoodFont);
        
    }

    /**
     * Configures this label for one alert list entry.
     * @param list the list being rendered
     * @param value the AlertListElement to render
     * @param index the row index
     * @param isSelected whether the row is selected
     * @param cellHasFocus whether the row has focus
     * @return this renderer
     */
    public Component getListCellRendererComponent(
                                    JList list,
                        Object value,
                        int index,
                                    boolean isSelected,
                        boolean cellHasFocus) {
        
        // Saved so paint can leave out the underline for the first row.
        this.elementNo = index;
        
        // On a null value the label keeps the text, icon and color of the last row it drew.
        if ( value != null ) {
            AlertListElement elmt = (AlertListElement)value;
            text = elmt.getItemText();
            setText(text);
            // Row 0 ignores its status and visited flag.
            if(index == 0) {
                this.setIcon(null);
                setForeground(Color.blue);
            }
            else {
                boolean Visited = elmt.isVisited();
                setForeground(Visited ? visitedColor : Color.blue);
                int status = elmt.getStatus();
                // Each branch loads a new ImageIcon from the classpath on every render; status
                // values not listed get the same blue ball as unknown.
                switch(status) {
                    case GlobalSymbols.STATUSMAJOR: ImageIcon OrangeIcon = new ImageIcon(getClass().getResource("/img/c1/orange_x_small.gif"));
                            this.setIcon(OrangeIcon);
                            break;
                    case GlobalSymbols.STATUSMINOR: ImageIcon YellowIcon = new ImageIcon(getClass().getResource("/img/c1/yellow_yield_small.gif"));
                            this.setIcon(YellowIcon);
                            break;
                    case GlobalSymbols.STATUSUNKNOWN: ImageIcon BlueIcon = new ImageIcon(getClass().getResource("/img/c1/blue_ball_small.gif"));
                            this.setIcon(BlueIcon);
                            break;
                    case GlobalSymbols.STATUSCRITICAL: ImageIcon RedIcon = new ImageIcon(getClass().getResource("/img/c1/red_x_small.gif"));
                            this.setIcon(RedIcon);
                            break;
                    default:  ImageIcon UnknownIcon =  new ImageIcon(getClass().getResource("/img/c1/blue_ball_small.gif"));
                            this.setIcon(UnknownIcon);
                            break;
                }
            }
            return this;
        }
        else { 
            return this;
        }
    }
   
    public void paint(Graphics g) {
        super.paint(g);
        fm = g.getFontMetrics(GlobalSymbols.RedwoodFont);
        // Measured with RedwoodFont, the label's own font, so the line matches the text width; for
        // example, text 120 pixels wide gives a line from (15,14) to (135,14).
        textWidth = fm.stringWidth(text);
        int x = 15;
        int y = 14;
        if(elementNo != 0) {
            g.drawLine(x,y,x+textWidth,y);
        }
    }

}
