/*
 * Hosts a CheckboxTree in a scroll pane and swaps in a new tree whenever the root changes.
 * initializePanel or setRoot must run before the other methods, because the no-argument
 * constructor leaves tree null.
 */
package compaq.ui.Utility;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.Vector;


public class CheckableTreePanel extends WbemPanel
{
	protected DefaultMutableTreeNode root;

	protected Vector selectedVector = new Vector(100);

	protected CheckboxTree tree;

	public CheckableTreePanel()
	{
		super();
		setLayout(new BorderLayout());
	}

	public CheckableTreePanel(DefaultMutableTreeNode root, Vector selectVector)
	{
		super();
		setLayout(new BorderLayout());
		initializePanel(root, selectVector);
	}

	public void initializePanel(DefaultMutableTreeNode root, Vector selectVector)
	{
		// Keeps the caller's Vector itself, not a copy.
		selectedVector = selectVector;

		this.root = root;

		DefaultTreeModel treeModel = new DefaultTreeModel(this.root);
		removeAll();

		tree = new CheckboxTree(treeModel);
		tree.setSelection(selectVector);
		tree.setRootVisible(false);

		add(new JScrollPane(tree), BorderLayout.CENTER);
		this.invalidate();
		this.validate();
	}

	public void setSelected(Vector selectVector)
	{
		tree.setSelection(selectVector);
		
		
		this.invalidate();
		this.validate();
	}

	public void setRoot(DefaultMutableTreeNode root)
	{
		this.root = root;

		removeAll();
		DefaultTreeModel treeModel = new DefaultTreeModel(this.root);

		// A new tree builds a new renderer with new checkboxes. Listeners added through
		// addCheckBoxItemListener and the earlier checked states do not carry over, so add them
		// again after this call.
		tree = new CheckboxTree(treeModel);
		tree.setRootVisible(false);

		add(new JScrollPane(tree), BorderLayout.CENTER);
		this.invalidate();
		this.validate();
		this.repaint();
	}

	public void treeExpandAll()
	{
		if (tree != null && root != null)
		{
			int i = 0;
			int count = 0;
			// Expanding rows adds new rows; repeat over the newly visible ones until none are added
			for (int start = 0; start < (count = tree.getRowCount()); start = count)
			{
				// Example: if 3 visible rows expand to 6, the next pass covers rows 3 to 5, and
				// the loop ends when a pass adds no rows.
				for (i = start; i < count; i++)
				{
					tree.expandRow(i);
				}
			}
		}
	}

	public void addCheckBoxItemListener(ItemListener iL)
	{
		tree.addCheckBoxItemListener(iL);
	}
}
