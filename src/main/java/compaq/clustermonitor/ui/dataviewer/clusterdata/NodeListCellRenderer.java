/*
 * Draws each entry of a list of NodeListElement values as one reused label, with the element's
 * item text and an icon picked from its status. The five known status constants each map to an
 * icon from the class path, and any other status gets the same blue icon as unknown.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Component;

// View NodeList
class NodeListCellRenderer extends JLabel
    implements ListCellRenderer {

    /**
     * Font, colours and background are set once here; each render call then changes only the text
     * and the icon.
     */
    public NodeListCellRenderer() {
	setBackground(GlobalSymbols.RedwoodBkColor);
        setFont(GlobalSymbols.RedwoodFont);
        setForeground(Color.black);
    }

    // This is the only method defined by ListCellRenderer.
    // We just reconfigure the label each time we're called.

    public Component getListCellRendererComponent(          
        JList list,
        Object value,         // value to display
        int index,            // cell index
        boolean isSelected,   // is the cell selected
        boolean cellHasFocus) // the list and the cell have the focus
    {
	// A null value leaves the label exactly as the previous cell configured it, so it repeats that
	// text and icon.
	if (value != null) {
	  
            // The list model must hold only NodeListElement values, or this cast throws
            // ClassCastException.
            NodeListElement elmt = (NodeListElement)value;
	      // set text to ItemList
            String s = elmt.getItemText();
       
            elmt.isNode();

	      setText(s);

            int st = elmt.getStatus();

            // A new ImageIcon is loaded on every render call, so drawing a list of n rows creates
            // n icons.
            switch (st)
            {
                  // unknown
              case GlobalSymbols.STATUSUNKNOWN: {
                     ImageIcon BlueIcon = new ImageIcon(getClass().getResource("/img/c1/blue_ball_small.gif"));
                     setIcon(BlueIcon);
                     
                  } break;

                  // normal
              case GlobalSymbols.STATUSNORMAL: {
                     ImageIcon GreenIcon = new ImageIcon(getClass().getResource("/img/c1/green_check_small.gif"));
                     setIcon(GreenIcon);
                  } break;

                    // warning
              case GlobalSymbols.STATUSMINOR: {
                     ImageIcon YellowIcon = new ImageIcon(getClass().getResource("/img/c1/yellow_yield_small.gif"));
                     setIcon(YellowIcon);
                  } break;

                    // min
              case GlobalSymbols.STATUSMAJOR: {

                     ImageIcon OrangeIcon = new ImageIcon(getClass().getResource("/img/c1/orange_x_small.gif"));
                     setIcon(OrangeIcon);
                  } break;

                    // critical
               case GlobalSymbols.STATUSCRITICAL: {

                     ImageIcon RedIcon = new ImageIcon(getClass().getResource("/img/c1/red_x_small.gif"));
                     setIcon(RedIcon);
                  } break;

               // A status outside the five constants, such as a negative value, falls back to the
               // unknown icon.
               default: {
               
                     ImageIcon BlueIcon = new ImageIcon(getClass().getResource("/img/c1/blue_ball_small.gif"));
                     setIcon(BlueIcon);
                  } break;

            }

        }

	// The same label instance is returned for every cell; isSelected and cellHasFocus are ignored,
	// so selected rows look no different.
	return(this);

    } // getListCellRendererComponent()

} // NodeListCellRenderer
