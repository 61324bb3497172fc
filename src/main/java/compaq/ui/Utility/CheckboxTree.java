/*
 * Extends JTree so that leaf nodes act as checkboxes whose checked state lives in the components
 * held by CheckableTreeCellRenderer, not in the tree's selection. A mouse press on a leaf toggles
 * its checkbox, and a shift-press also copies that new state over the range back to the previous
 * leaf pressed. Releasing space toggles every selected leaf. setSelection checks the leaves whose
 * user objects appear in a given Vector.
 */
package compaq.ui.Utility;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import compaq.OperationalGroup.view.ViewObjectNode;

import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class CheckboxTree extends JTree
{

	DefaultMutableTreeNode root;

	CheckableTreeCellRenderer renderer;

	/**
	 * Anchor for shift-click ranges: the last leaf path pressed, or null after a press on a
	 * non-leaf.
	 */
	TreePath lastPath = null;

	CheckboxTree self = this;

	public CheckboxTree(TreeModel treeModel)
	{
		super(treeModel);
		root = (DefaultMutableTreeNode) treeModel.getRoot();

		addMouseListener(new MouseSelectionListener());
		addKeyListener(new SpaceKeyListener());

		setTheCellRenderer(root);
	}

	/**
	 * Rebuilds the renderer and its components from the given root while leaving the tree model as
	 * it was. Listeners and checked states on the old checkboxes are lost.
	 */
	public void setRoot(DefaultMutableTreeNode root)
	{
		this.root = root;

		setTheCellRenderer(root);
	}

	public void setTheCellRenderer(DefaultMutableTreeNode root)
	{
		renderer = new CheckableTreeCellRenderer(root);
		setCellRenderer(renderer);
	}

	/**
	 * Only leaf checkboxes get the listener, and only those of the current renderer.
	 */
	public void addCheckBoxItemListener(ItemListener iL)
	{
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		Object tempObject;
		ObjectCheckbox tempObjectCheckbox;
		while (componentKeyEnum.hasMoreElements())
		{
			tempObject = componentHash.get(componentKeyEnum.nextElement());
			if (tempObject instanceof ObjectCheckbox)
			{
				tempObjectCheckbox = (ObjectCheckbox) tempObject;
				tempObjectCheckbox.addItemListener(iL);

			}
		}
	}

	public void setSelection(Vector selectVector)
	{
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		Object tempObject, userObjectKey, tempUserObject;
		ObjectCheckbox tempObjectCheckbox;
		TreePath path;
		DefaultMutableTreeNode selectedNode;

		while (componentKeyEnum.hasMoreElements())
		{
			userObjectKey = componentKeyEnum.nextElement();
			tempObject = componentHash.get(userObjectKey);
			if (tempObject instanceof ObjectCheckbox)
			{
				tempObjectCheckbox = (ObjectCheckbox) tempObject;
				tempUserObject = tempObjectCheckbox.getUserObject();
				if (containss(selectVector, tempUserObject))
				{
					tempObjectCheckbox.getModel().setSelected(true);
					selectedNode = (DefaultMutableTreeNode) nodeHash
							.get(userObjectKey);
					path = new TreePath(selectedNode.getPath());
					expandPath(path);
				}
				else
				{
					tempObjectCheckbox.getModel().setSelected(false);
				}
			}
		}
	}

	/**
	 * A ViewObjectNode matches by name and view id through equall, so a different instance with
	 * the same name and id counts as present. Any other value uses Vector.contains, which relies
	 * on equals.
	 */
	public boolean containss(Vector list, Object obj)
	{
		Object tempObj;
		if (obj instanceof ViewObjectNode)
		{
			for (int i = 0; i < list.size(); i++)
			{
				tempObj = list.elementAt(i);
				if (tempObj instanceof ViewObjectNode)
				{
					if (equall((ViewObjectNode) tempObj, (ViewObjectNode) obj))
						return true;
				}
				
			}
			return false;
		}
		else
		{
			return list.contains(obj);
		}
	}

	
	public boolean equall(ViewObjectNode node1, ViewObjectNode node2)
	{
		String id1, id2, name1, name2;
		name1 = node1.getName();
		id1 = node1.getViewId();

		name2 = node2.getName();
		id2 = node2.getViewId();		
		

		if (name1.equals(name2) && id1.equals(id2))
			return true;
		return false;
	}

	/**
	 * Applies the state of the clicked leaf, already toggled by the mouse handler, to every leaf
	 * checkbox in the rows between both paths inclusive; getPathBetweenRows accepts the rows in
	 * either order. Example: with the anchor at row 5, a shift-press on row 2 that checks row 2
	 * checks the leaves in rows 2 to 5 and skips label rows.
	 */
	public void doMultiSelect(TreePath path, TreePath lastPath)
	{
		if (lastPath != null)
		{
			int row2 = getRowForPath(path), row1 = getRowForPath(lastPath);

			// getRowForPath gives -1 for a path that is not visible, for example when the anchor's
			// parent has been collapsed. In that case only the single toggle from the mouse
			// handler happens.
			if (row1 >= 0 && row2 >= 0)
			{
				TreePath[] pathArray = getPathBetweenRows(row1, row2);

				Object key = ((DefaultMutableTreeNode) path
						.getLastPathComponent()).getUserObject();
				boolean isSelected = ((ObjectCheckbox) renderer
						.getNodeComponentHash().get(key)).getModel()
						.isSelected();

				TreePath tempPath;
				ObjectCheckbox tempObject;
				Object tempObject2;
				for (int i = 0; i < pathArray.length; i++)
				{
					tempPath = pathArray[i];
					key = ((DefaultMutableTreeNode) tempPath
							.getLastPathComponent()).getUserObject();
					tempObject2 = renderer.getNodeComponentHash().get(key);
					if (tempObject2 instanceof ObjectCheckbox)
					{
						tempObject = (ObjectCheckbox) tempObject2;
						if (tempObject.getModel().isSelected() != isSelected)
						{
							tempObject.getModel().setSelected(isSelected);
						}
					}
				}
			}
		}
	}

	class MouseSelectionListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			// Toggles on every press over a leaf, apart from whatever JTree does with its own
			// selection.
			TreePath selPath = getPathForLocation(e.getX(), e.getY());
			if (selPath != null)
			{
				Hashtable componentHash = renderer.getNodeComponentHash();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
						.getLastPathComponent();
				Object obj = componentHash.get(node.getUserObject());
				if (obj instanceof ObjectCheckbox)
				{
					ObjectCheckbox checkBox = (ObjectCheckbox) obj;
					boolean state = checkBox.getModel().isSelected();
					checkBox.getModel().setSelected(!state);

					DefaultTreeModel model = (DefaultTreeModel) self.getModel();
					// Tells the model this node changed so that its row repaints with the new
					// checkbox state.
					model.nodeChanged(node);

					if (e.isShiftDown())
						doMultiSelect(selPath, lastPath);
					// The anchor moves only after the range is applied, so the range reaches back
					// to the previous press.
					lastPath = selPath;
				}
				else
				{
					lastPath = null;
				}

			}
		}
	}

	class SpaceKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent kE)
		{
			// Each selected leaf flips on its own, so a mix of checked and unchecked leaves stays
			// mixed but inverted.
			if (kE.getKeyChar() == ' ')
			{
				TreePath[] treePathArray = getSelectionPaths();
				if (treePathArray == null)
					return;
				Hashtable componentHash = renderer.getNodeComponentHash();
				DefaultMutableTreeNode node;
				Object obj;
				ObjectCheckbox checkBox;
				boolean state;
				for (int i = 0; i < treePathArray.length; i++)
				{
					node = (DefaultMutableTreeNode) treePathArray[i]
							.getLastPathComponent();
					obj = componentHash.get(node.getUserObject());
					if (obj instanceof ObjectCheckbox)
					{
						checkBox = (ObjectCheckbox) obj;
						state = checkBox.getModel().isSelected();
						checkBox.getModel().setSelected(!state);
						repaint();
					}
				}
			}
		}
	}

}
