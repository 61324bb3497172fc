/*
 * Turns a tree of view nodes into a tree of check box cells, checking the cells whose views were
 * already selected. convertTreeData walks the tree depth first and works only on leaves that hold
 * a ViewObjectNode; all other leaves stay as they are. Each such leaf with a view id gets a new
 * MapleTreeCell wrapping the original object. Leaves that already hold a MapleTreeCell or have no
 * view id are gathered during the walk and cut from the tree afterwards.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.OperationalGroup.view.ViewObjectNode;
import compaq.ui.ListFilter.MapleTreeCell;
import compaq.ui.Utility.CheckableTreePanel;

import java.util.Enumeration;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////////
// Defines the behavior of the checkbox tree of schedule objects.
// convertTreeData takes the vector of selected tree data and marries it to the
// default mutable tree data by wrapping each leaf in a check box cell.
///////////////////////////////////////////////////////////////////////////////////


public class CheckBoxTreePanel extends CheckableTreePanel{

	protected DefaultMutableTreeNode mTreeNode;
	protected Vector dList = new Vector(1);

	public CheckBoxTreePanel() {
	}					 	

	public void initializePanel(DefaultMutableTreeNode selectionGroupTree, Vector selectTreeData) {
		super.initializePanel(selectionGroupTree, selectTreeData);
	}

	public CheckBoxTreePanel(DefaultMutableTreeNode mTreeNode, Vector tcv) {
		super(mTreeNode, tcv);
	}

	////-----------------------------convert methods-------------------------------------------		

	public DefaultMutableTreeNode convertTreeData(DefaultMutableTreeNode dataTree, Vector selectedTreeData) {

		// A null tree comes back unchanged, so callers can pass the result straight on.
		if (dataTree == null)
			return dataTree;

		Vector removeList = new Vector(10);
		DefaultMutableTreeNode tTNode;
		Enumeration rBCOMTE = dataTree.depthFirstEnumeration();
		while (rBCOMTE.hasMoreElements()) {
			tTNode = (DefaultMutableTreeNode)rBCOMTE.nextElement();
			if (tTNode.isLeaf() == true) {
				Object o = tTNode.getUserObject();

				if (o instanceof ViewObjectNode) {
					ViewObjectNode t = (ViewObjectNode)o;
					if (!(o instanceof MapleTreeCell) && t.getViewId() != null) {
						MapleTreeCell mo = null;
						String text = o.toString();
						// With an empty selection every cell starts unchecked and the name and id
						// comparison is skipped.
						if (selectedTreeData.isEmpty()) {
							mo = new MapleTreeCell(false, text, o);
						} else if (this.containss(selectedTreeData, o)) {
							mo = new MapleTreeCell(true, text, o);
						} else {
							mo = new MapleTreeCell(false, text, o);
						}
						tTNode.setUserObject(mo);
					} else {
						// Removal waits until the walk ends, because unlinking a node during the
						// depth-first enumeration would change the tree that is being walked.
						removeList.addElement(tTNode);
					} // already a MapleTreeCell or id is null
				}					
			}
		}

		// remove the bad objects
		for (int i=0; i<removeList.size(); i++) {
			tTNode = (DefaultMutableTreeNode)removeList.elementAt(i);
			tTNode.removeFromParent();
		}
		return dataTree;
	}

		   
	/**
	 * Two nodes match only when both name and view id are equal by equals, so a node named "A"
	 * with id "1" does not match "A" with id "2". Every element of the vector is cast to
	 * ViewObjectNode.
	 */
	public boolean containss(Vector vector, Object object) {
		boolean b = false;
		ViewObjectNode o2 = (ViewObjectNode)object;
			
		for (int i=0; i<vector.size(); i++) {
			
			ViewObjectNode o1 = (ViewObjectNode)vector.elementAt(i);
			if (o1.getName().equals(o2.getName()) && (o1.getViewId().equals(o2.getViewId()))) {
				b = true;
			}
		}
		return b;
	}
}
