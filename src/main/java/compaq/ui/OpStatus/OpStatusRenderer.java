/*
 * Draws each tree node. A node with no user object becomes an empty label, and an OpCell node
 * reuses the OpCell's own label and renders as the OpCell itself. Any other object becomes a new
 * MLabel of its text.
 */
package compaq.ui.OpStatus;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import compaq.ui.ListFilter.MLabel;

import java.awt.Component;

public class OpStatusRenderer implements TreeCellRenderer{

public OpStatusRenderer () {
 }



public Component getTreeCellRendererComponent(	JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                            				    boolean leaf,
	 								            int row,
         									boolean hasFocus) {
 DefaultMutableTreeNode dt = (DefaultMutableTreeNode)value;
 MLabel tl;
 Object o = dt.getUserObject();
 
 if (o == null) {
  	return (Component) new JLabel("");
 }
 OpCell tc = null;

 if (o instanceof OpCell) {
		tc = (OpCell) o;
		tl = tc.getMLabel();
		// The OpCell's label is kept across calls, so its selection state is set again on every
		// render.
		tl.setSelected(sel);
	} else 
    tl = new MLabel(o.toString(), sel);
    // The colours and icons below apply to both kinds of label, not only to the new MLabel.
    if (sel)
        ((Component)tl).setForeground(tl.getTextSelectionColor());
    else
        ((Component)tl).setForeground(tl.getTextNonSelectionColor());
    if (leaf) {
        tl.setIcon(tl.getLeafIcon());
} else if (expanded) {
        tl.setIcon(tl.getOpenIcon());
		} else {
			tl.setIcon(tl.getClosedIcon());
		}
		if (o instanceof OpCell)
			return (Component) tc;
		return (Component) tl;
	}
}
