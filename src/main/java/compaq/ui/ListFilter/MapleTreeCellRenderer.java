/*
 * Renderer that draws a leaf holding a MapleTreeCell as that cell itself. Every other node is
 * drawn as a label with selection colors and an open or closed folder icon; leaves get no icon.
 */
package compaq.ui.ListFilter;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import java.awt.Component;

public class MapleTreeCellRenderer implements TreeCellRenderer
{
	private MLabel ml;

	public MapleTreeCellRenderer()
	{
		// One shared label, overwritten on each call for nodes that hold no MapleTreeCell.
		ml = new MLabel();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		MapleTreeCell tc = null;
		MLabel label;

		DefaultMutableTreeNode dt = (DefaultMutableTreeNode) value;
		Object o = dt.getUserObject();
		if( o == null)
		{
			// A node with no user object is drawn as an empty label.
			return new JLabel("");
		}

		if(o instanceof MapleTreeCell)
		{
			tc = (MapleTreeCell) o;
			label = tc.getMLabel();
			label.setSelected(sel);
		}
		else
		{
			ml.setMLabelContents(o.toString(),sel);
			label = ml;
		}

		if(sel)
		{
			label.setForeground(label.getTextSelectionColor());
		}
		else
		{
			label.setForeground(label.getTextNonSelectionColor());
		}

		if(leaf)
		{
			label.setIcon(null);
		}
		else if (expanded)
		{
			label.setIcon(label.getOpenIcon());
		}
		else
		{
			label.setIcon(label.getClosedIcon());
		}

		if(o instanceof MapleTreeCell && leaf)
		{
			return tc;
		}
		else
		{
			return label;
		}
	}
}
