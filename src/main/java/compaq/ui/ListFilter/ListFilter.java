/*
 * Panel that shows a tree with a check box on each leaf and collects the checked items into a list
 * criteria object. setTreeData builds the layout, then convertLeaves wraps each leaf's object in a
 * MapleTreeCell that starts checked or unchecked from a given vector, and MapleTree shows the
 * result. On OK, processOKInfo gathers the checked objects into the criteria object, which
 * setCriteriaObject must have supplied first; the button handler then sends the data and closes
 * the host dialog. Cancel closes without touching the criteria.
 */
package compaq.ui.ListFilter;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class ListFilter extends WbemPanel
{
	protected DefaultMutableTreeNode mTreeNode;
	protected Vector list = new Vector(1); //use this as the return vector
	JLabel heading;
	JButton OK,Cancel;
	protected HotDialog hDialog = null; //this is the Dialog to pop down on OK or Cancel
	protected ListCriteriaDataObject cdo = null; //this is the criteria object
	protected Vector defaultSelectedList = new Vector(1);
	MapleTree tTree = null;
	/**
	 * Self reference that the inner button listener uses to clear this panel.
	 */
	ListFilter me = null;


	public ListFilter(HotDialog h)
	{
		hDialog = h;
		me = this;
	}

	public ListFilter(DefaultMutableTreeNode mTreeNode)
	{
		this.mTreeNode = mTreeNode;
		me = this;
	}

	public void setCriteriaObject(CriteriaDataObject cdo)
	{
		this.cdo = (ListCriteriaDataObject)cdo;
	}

	public void setTreeData(DefaultMutableTreeNode mTreeNode, Vector tcv)
	{
		// With no tree, nothing is built and the panel stays empty.
		if(mTreeNode == null)
		{
			return;
		}

		setLayout(new BorderLayout());

		heading = new JLabel("Selection list:");
		add(heading,"North");

		OK = new JButton("OK");
		Cancel = new JButton("Cancel");

		BListener bHandle = new BListener();

		OK.setActionCommand("OK");
		OK.addActionListener(bHandle);
		Cancel.setActionCommand("Cancel");
		Cancel.addActionListener(bHandle);


		JPanel inputHandle = new JPanel();
		inputHandle.setLayout(new FlowLayout());
		inputHandle.add(OK);
		inputHandle.add(Cancel);
		add(inputHandle, "South");

		// Leaves are converted in place, so the same root is what MapleTree receives below.
		this.mTreeNode = convertLeaves(mTreeNode, tcv);

		tTree = new MapleTree(mTreeNode);
		
		add(tTree,"Center");

		invalidate();
		validate();
	}

	/**
	 * Walks every node depth-first and replaces each leaf's non-null user object with a
	 * MapleTreeCell that uses the object's toString as its label and keeps the object itself.
	 * Leaves that already hold a cell, and leaves with a null object, are left alone. When tcv is
	 * empty, every cell starts unchecked. Otherwise a cell is checked when tcv holds an equal
	 * object; for example, tcv [B] over leaves A and B checks only B.
	 */
	public DefaultMutableTreeNode convertLeaves(DefaultMutableTreeNode mTreeNode, Vector tcv)
	{
		boolean emptyList=tcv.isEmpty();
		Enumeration dItem = mTreeNode.depthFirstEnumeration();

		while(dItem.hasMoreElements())
		{
			DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
			if(tempTree.isLeaf() == true)
			{
				Object o = tempTree.getUserObject();
				if( o != null)
				{
					if(!(o instanceof MapleTreeCell))
					{
						MapleTreeCell mo = null;
						String text = o.toString();

						if(emptyList)
						{
							mo = new MapleTreeCell(false, text, o);
						}
						else if (isSelected(tcv, o))
						{
							mo = new MapleTreeCell(true, text, o);
						}
						else
						{
							mo = new MapleTreeCell(false, text, o);
						}

						tempTree.setUserObject(mo);
					}
				}
			}
		}
		return mTreeNode;
	}

	/**
	 * Linear search that calls equals on each element in turn and stops at the first match. An
	 * empty vector gives false.
	 */
	public boolean isSelected(Vector v, Object obj)
	{
		boolean found = false;
		int i = 0;

		while (!found && i < v.size())
		{
			if(v.elementAt(i).equals(obj))
			{
				found = true;
			}
			else
			{
				i++;
			}
		}

		return found;
	}

	/**
	 * Fixed 10-pixel margin on every side.
	 */
	public Insets getInsets()
	{
		Insets pInsets = new Insets(10,10,10,10);

		return pInsets;
	}

	public Vector getList()
	{
		return list;
	}

	/**
	 * Collects the saved objects of checked leaves in depth-first order. If none are checked, the
	 * user is told and false is returned with the criteria object unchanged, so the listener keeps
	 * the dialog open.
	 */
	public boolean processOKInfo()
	{
		Vector tempV = new Vector(10);
		Vector savedObjects = new Vector(10);

		if(mTreeNode != null)
		{
			Enumeration dItem = mTreeNode.depthFirstEnumeration();

			while(dItem.hasMoreElements())
			{
				DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
				if(tempTree.isLeaf() == true)
				{
					Object o = tempTree.getUserObject();

					if(o instanceof MapleTreeCell)
					{
						MapleTreeCell mo = (MapleTreeCell) o;
						if(mo.getCheckMark() == true)
						{
							savedObjects.addElement(mo.getSavedObject());
						}
					}
				}
			}
		}

		if (savedObjects.isEmpty())
		{
			messageBox("Empty selection list!");
			return false;
		}

		// cdo must already have been set through setCriteriaObject.
		cdo.setSavedObjects(savedObjects);

		return true;
	}

	public void messageBox(String message)
	{
		// An empty message shows nothing.
		if (message.length() > 0)
		{
			Vector dataModel = new Vector(4);
			dataModel.addElement("OK");
			dataModel.addElement("Maple Message");
			dataModel.addElement(message);
			dataModel.addElement(new Integer(250));

			Frame f;
	
			Component tempO = this;
			// Climbs parents to the first Frame ancestor, which becomes the message dialog's
			// owner.
			do
			{
				tempO = tempO.getParent();
			}while(!(tempO instanceof Frame));

			f = (Frame) tempO;
			MessageDialog md = new MessageDialog(f, dataModel);
			Point place = getLocationOnScreen();
			// Places the dialog 10 pixels right of and 100 below this panel's top-left corner on
			// screen.
			md.setLocation(place.x+10, place.y + 100);
			md.setVisible(true);
		}
	}

	/**
	 * Sets each leaf's check mark from whether the saved-object list contains that cell's saved
	 * object, compared with equals. Without a criteria object, the existing defaultSelectedList is
	 * used.
	 */
	private void resetView()
	{
		if(mTreeNode == null)
		{
			return;
		}

		if(cdo != null)
		{
			defaultSelectedList = cdo.getSavedObjects();
		}

		if(defaultSelectedList != null)
		{
			Enumeration dItem = mTreeNode.depthFirstEnumeration();

			while(dItem.hasMoreElements())
			{
				DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
				if(tempTree.isLeaf() == true)
				{
					Object o = tempTree.getUserObject();
	
					if (o instanceof MapleTreeCell)
					{
						MapleTreeCell mo = (MapleTreeCell) o;
						Object tmo = mo.getSavedObject();
						if(defaultSelectedList.contains(tmo))
						{
							mo.setCheckMark(true);
						}
						else
						{
							mo.setCheckMark(false);
						}
					}
				}
			}
		}
	}


	class BListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if(e.getActionCommand().equals("OK"))
			{
				// The dialog closes only on a non-empty selection, and the saved objects are
				// stored before sendDataToEngine runs.
				if (processOKInfo())
				{
					if(hDialog != null)
					{
						if(me != null)
						{
							me.removeAll();
							me.invalidate();
							me.validate();
						}
						cdo.sendDataToEngine();
						hDialog.closeCriteriaDialogWindow();
					}
				}
			}
			if(e.getActionCommand().equals("Cancel"))
			{
				if(hDialog != null)
				{
					if(me != null)
					{
						me.removeAll();
						me.invalidate();
						me.validate();
					}
					hDialog.closeCriteriaDialogWindow();
				}
			}
		}
	}
}
