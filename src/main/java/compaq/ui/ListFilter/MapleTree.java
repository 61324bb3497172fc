/*
 * Scrollable JTree with a hidden root whose leaves are drawn as check-box cells and toggled on
 * mouse release. The mouse adapter passes each release over a row to getTheComponent. That method
 * lets the cell decide whether its box was hit. With Shift held, it also spreads the new state
 * across the siblings between the clicked leaf and the last leaf clicked without Shift. shiftFlag
 * and saveNode carry that anchor from one click to the next.
 */
package compaq.ui.ListFilter;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

public class MapleTree extends WbemPanel implements Serializable
{
	protected DefaultMutableTreeNode mTreeNode;
	protected JTree mTree;
	protected MapleTree me;
	protected boolean shiftFlag = false;
	/**
	 * Anchor leaf, set by the last click on a leaf without Shift and cleared by any click on a
	 * non-leaf.
	 */
	protected DefaultMutableTreeNode saveNode = null;

	public MapleTree(DefaultMutableTreeNode mTreeNode)
	{
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		mTree = new JTree(mTreeNode);
		this.mTreeNode = mTreeNode;
		me = this;
		setupHooks();
		mTree.setRootVisible(false);
		add(new JScrollPane(mTree),"Center");
	}

	public void setupHooks()
	{
		MouseListener ml = new MapleTreeMouseAdapter();
		mTree.addMouseListener(ml);
		mTree.setCellRenderer(new MapleTreeCellRenderer());
	}

	public JTree getMTree()
	{
		return mTree;
	}

	public void getTheComponent(JTree mTree, TreePath tp, MouseEvent e)
	{
		Object comp = tp.getLastPathComponent();
		Object o = null;

		// Cell origin in tree coordinates, subtracted below so the hit test gets a point relative
		// to the cell.
		Rectangle r = mTree.getPathBounds(tp);
		DefaultMutableTreeNode dt = (DefaultMutableTreeNode) comp;
		DefaultMutableTreeNode dtTemp = null;
		Object userObj = dt.getUserObject();

		if(dt.isLeaf() != true)
		{
			shiftFlag = false;
			saveNode = null;
			return;
		}
		else if(e.isShiftDown()==false)
		{
			saveNode = dt;
		}

		if(userObj instanceof MapleTreeCell)
		{
			if(e.isShiftDown()==true)
			{
				shiftFlag = true;
			}
			else
			{
				shiftFlag = false;
			}

			MapleTreeCell cell = (MapleTreeCell) userObj;

			MapleTreeCell savedCell = null;

			boolean change = cell.doWork(e.getX()-r.x, e.getY()-r.y); //get the location of the event and return true if the button was pressed

			if(change)
			{
				if(shiftFlag && saveNode != null && dt != saveNode && saveNode.getUserObject() instanceof MapleTreeCell) //shift down and not the same node as the saved one
				{
					DefaultMutableTreeNode pNode = (DefaultMutableTreeNode) saveNode.getParent();
					DefaultMutableTreeNode p1Node = (DefaultMutableTreeNode) dt.getParent();
					savedCell = (MapleTreeCell) saveNode.getUserObject();

					// The range fill runs only when the anchor and the clicked leaf share a parent
					// and now have the same state. For example, with the anchor at child 2 and a
					// click at child 5, both checked, children 3 and 4 are set checked; the two
					// ends are excluded.
					if( ((change = cell.getCheckMark()) == savedCell.getCheckMark()) && (pNode == p1Node) )
					{
						int index1 = pNode.getIndex(dt);
						int index2 = pNode.getIndex(saveNode);

						if(index1 != -1 && index2 != -1)
						{
							int startNum = index1 > index2 ? index2 : index1;
							int endNum = index1 > index2 ? index1 : index2;

							for(int i = startNum +1; i< endNum; i++)
							{
								DefaultMutableTreeNode tTemp = (DefaultMutableTreeNode) pNode.getChildAt(i);
								if(tTemp.getUserObject() instanceof MapleTreeCell)
								{
									MapleTreeCell oTemp = (MapleTreeCell) tTemp.getUserObject();
									oTemp.setCheckMark(change);
								}
							}
						}
					}
				}
				// Repaints so the renderer shows the new check states.
				mTree.treeDidChange();
			}
		}

	}

	/**
	 * Expanding a row can add rows below it, so the passes repeat over the new rows until the row
	 * count stops growing. For example, if 3 rows grow to 7, the next pass expands rows 3 to 6.
	 */
	public void treeExpandAll()
	{
		if(mTree != null && mTreeNode != null)
		{
			int i = 0;
			int count = 0;
			int s = 0;

			while((count = mTree.getRowCount()) > s)
			{
				for(i = s; i < count; i++)
				{
					mTree.expandRow(i);
				}
				s = count;
			}
		}
	}

	public void expandPath(TreePath path)
   {
      mTree.expandPath(path);
   }

	private boolean enabled = true;

	/**
	 * The flag is kept so the mouse adapter ignores clicks while the tree is disabled.
	 */
	public void setEnabled( boolean b )
	{		enabled = b;
		super.setEnabled( b );
	}

	class MapleTreeMouseAdapter extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			if( enabled == true )
			{
				int selRow = mTree.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = mTree.getPathForLocation(e.getX(), e.getY());

				// A release outside any row gives -1 and is ignored.
				if(selRow != -1)
				{
					me.getTheComponent(mTree, selPath, e);
				}
			}
		}
	}
}
