/*
 * Renders a JTree with one reusable component per node. At construction it walks the whole tree
 * depth-first and maps each user object to a checkbox for a leaf or a label for an inner node, and
 * also maps each user object back to its node. Painting then looks up the stored component instead
 * of creating one, so state kept in a component lasts between paints.
 */
package compaq.ui.Utility;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import compaq.ui.ListFilter.MLabel;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

public class CheckableTreeCellRenderer implements TreeCellRenderer
{
	Hashtable nodeComponentHash = new Hashtable();

	Hashtable nodeHash = new Hashtable();

	/**
	 * Only nodes present under root at this point get components. Both maps are keyed by user
	 * object, so when two nodes have equal user objects the later one overwrites the earlier
	 * entry.
	 */
	public CheckableTreeCellRenderer(DefaultMutableTreeNode root)
	{
		Enumeration treeEnum = root.depthFirstEnumeration();
		DefaultMutableTreeNode tempNode;
		Object tempObject;
		String nodeString;
		while (treeEnum.hasMoreElements())
		{
			tempNode = (DefaultMutableTreeNode) treeEnum.nextElement();
			tempObject = tempNode.getUserObject();
			nodeString = tempObject.toString();
			nodeHash.put(tempObject, tempNode);

			if (tempNode.isLeaf())
			{
				ObjectCheckbox objCheckbox = new ObjectCheckbox();
				objCheckbox.setText(nodeString);
				objCheckbox.setUserObject(tempObject);

				nodeComponentHash.put(tempObject, objCheckbox);

			}
			else
			{
				MLabel label = new MLabel();
				label.setText(nodeString);

				nodeComponentHash.put(tempObject, label);
			}
		}
	}
	
	
	public Hashtable getNodeComponentHash()
	{
		return nodeComponentHash;
	}
	
	public Hashtable getNodeHash()
	{
		return nodeHash;
	}

	/**
	 * Returns the same stored component on each call, so callers such as CheckboxTree can read and
	 * change it between paints.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
	{
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

		if (treeNode.isLeaf())
		{
			ObjectCheckbox objectCheckbox = (ObjectCheckbox) nodeComponentHash
					.get(treeNode.getUserObject());
			if (sel)
				objectCheckbox.setSelected(true);
			else
				objectCheckbox.setSelected(false);
			return objectCheckbox;
		}
		else
		{
			MLabel label = (MLabel) nodeComponentHash.get(treeNode
					.getUserObject());
			setLabel(sel, label);

			if (expanded)
				label.setIcon(label.getOpenIcon());
			else
				label.setIcon(label.getClosedIcon());

			return label;
		}

	}

	public void setLabel(boolean sel, MLabel label)
	{
		label.setSelected(sel);

		if (sel)
			label.setForeground(label.getTextSelectionColor());
		else
			label.setForeground(label.getTextNonSelectionColor());
	}

}
