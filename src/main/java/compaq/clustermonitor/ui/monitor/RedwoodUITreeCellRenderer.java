/*
 * Draws each tree cell as one reused, opaque label carrying the item's display text and an icon
 * chosen from its status. The five icons are loaded from the classpath when the renderer is built.
 * Selected rows get a light grey background, and other rows get the shared Redwood background
 * colour.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Component;

/**
* file: RedwoodUITreeCellRenderer.java
* description: Icon rendering and updating Tree structure
*/
public class RedwoodUITreeCellRenderer extends JLabel implements TreeCellRenderer {

	final String IMGPATH = "";

	/**
	 * Paths start with a slash, so they resolve from the classpath root and not from this class's
	 * package.
	 */
	final ImageIcon CriticalIcon = new ImageIcon(getClass().getResource("/img/c1/red_x_small.gif"));
    final ImageIcon MajorIcon = new ImageIcon(getClass().getResource("/img/c1/orange_x_small.gif"));
	final ImageIcon MinorIcon = new ImageIcon(getClass().getResource("/img/c1/yellow_yield_small.gif"));
	final ImageIcon OkIcon = new ImageIcon(getClass().getResource("/img/c1/green_check_small.gif"));
	final ImageIcon UnknownIcon = new ImageIcon(getClass().getResource("/img/c1/blue_ball_small.gif"));

	public RedwoodUITreeCellRenderer() {
		setFont(GlobalSymbols.RedwoodFont);
		setForeground(Color.blue);
        setOpaque(true);
	}

	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean selected,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
			
		// The value must be a RedwoodUITreeItem, or the cast throws. For a null value the label is
		// returned unchanged, still showing the previous cell's text and icon.
		if ( value != null) {	
			RedwoodUITreeItem item = (RedwoodUITreeItem)value;                
			   
            setText( item.getDisplayText());
			setIcon( getIcon(item, selected, expanded, leaf, hasFocus));
			if ( selected == true)
			    setBackground(Color.lightGray);
			else
			    setBackground(GlobalSymbols.RedwoodBkColor);
        }
		// The same label instance is returned for every row, so every property must be set on each
		// call.
		return this;
	}

	/**
	 * Only the status picks the icon; the selection, expansion, leaf and focus flags are ignored.
	 * A status outside the five listed returns null, so the cell shows no icon.
	 */
	public ImageIcon getIcon(RedwoodUITreeItem item,
			    boolean selected,
			    boolean expanded,
			    boolean leaf,
			    boolean hasFocus) {
		// status codes: 100 unknown, 200 ok, 400 minor, 500 major, 600 critical
		switch (item.getStatus()) {
			case GlobalSymbols.STATUSUNKNOWN:
                return UnknownIcon;
			case GlobalSymbols.STATUSNORMAL:
                return OkIcon;
			case GlobalSymbols.STATUSMINOR:
				return MinorIcon;
			case GlobalSymbols.STATUSMAJOR:
				return MajorIcon;
			case GlobalSymbols.STATUSCRITICAL:
				return CriticalIcon;
		}
		return null;
	}

}
