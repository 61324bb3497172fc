/*
 * A JList that takes the shared RedwoodBkColor background in both constructors and hands out
 * MultilineToolTip instances for its tool tips.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JToolTip;

import compaq.clustermonitor.mam.GlobalSymbols;

//===========================================================================

class AlertList extends JList {


    public AlertList() {
        setBackground(GlobalSymbols.RedwoodBkColor);

    }

    /**
     * @param list the model holding the list items
     */
    public AlertList(DefaultListModel list) {
        super(list);
        setBackground(GlobalSymbols.RedwoodBkColor);

    }

    /**
     * Swing calls this each time the list needs a tool tip, so every tip this list shows is a
     * MultilineToolTip.
     */
    public JToolTip createToolTip() {
         return new MultilineToolTip();       
    }

}
