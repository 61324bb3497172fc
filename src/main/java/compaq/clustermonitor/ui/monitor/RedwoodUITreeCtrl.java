/*
 * A JTree over a hierarchy of RedwoodUITreeItem: root, then clusters, then cluster-level items and
 * nodes, then items under each node. It finds an item by trimmed cluster, cmx and node names,
 * expands and scrolls to it, and builds viewer URLs. It can also delete every item and list node
 * or cmx children for an item. Public operations are synchronized on the tree instance. The root
 * field is set only by the one-argument constructor, so a tree built with the no-argument one
 * finds nothing and deletes nothing.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Rectangle;
import java.util.Vector;

/**
* file: RedwoodUITreeCtrl.java
* description: Tree control class
*/

public class RedwoodUITreeCtrl extends JTree {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem ("CmUIMon");

    private RedwoodUITreeItem root;

    public final static String DEFAULTDATAVIEWER = "ui/DefaultDataViewer";
    public final static String CLUSTERDATAVIEWER = "ui/ClusterDataViewer";
    public final static String NODEDATAVIEWER    = "ui/NodeDataViewer";

    public final static String DISKDATAVIEWER    = "ui/DiskCmxDataViewer";
    public final static String CPUDATAVIEWER    = "ui/CpuCmxDataViewer";
    public final static String CIMDATAVIEWER    = "ui/CimCmxDataViewer";    
    public final static String MSCSDATAVIEWER    = "ui/MscsCmxDataViewer";

    public RedwoodUITreeCtrl() {
        super();
        setBackground( GlobalSymbols.RedwoodBkColor );
    }

    public RedwoodUITreeCtrl(DefaultMutableTreeNode pnode) {
        super( pnode);
        // The node passed in must be a RedwoodUITreeItem, or this cast throws.
        root = (RedwoodUITreeItem)pnode;
        setBackground( GlobalSymbols.RedwoodBkColor );
    }


    /**
     * Repaints the visible area, then updateUI reinstalls the look-and-feel delegate so a changed
     * model is drawn again.
     */
    public void paintTreeCtrl() {
        Rectangle  r;

        r = (getVisibleRect ());
        if (r != null) {
            super.repaint(r);
        }
        super.updateUI();
        
    }

    public void launchDataViewer() {
    }
    

    /**
     * Appends a fixed query of par/value pairs to the item's trimmed applet name. For example,
     * applet name "ui/X " with host "h" gives
     * "ui/X?&par=URLsend&value=PostSerializedData...&par=host&value=h...". Values are concatenated
     * as they are, so a null name appears as the text null. With no applet name, the result is
     * "ui/default.html" without a query.
     */
    public synchronized String getDataViewerURL( RedwoodUITreeItem item, String host, String userName, String scopeID) {

        String clusterName = item.getClusterName();
        String nodeName  = item.getnodeName();
        String clusterIP = item.getClusterAddress();
        String nodeIP = item.getNodeAddress();
        String strMinusBase = "?&par=URLsend&value=PostSerializedData&par=URLreceive&value=GetSerializedData&par=host&value="
                           + host + "&par=scopeId&value="
                           + scopeID + "&par=userName&value="
                           + userName + "&par=clusterName&value="
                           + clusterName + "&par=clusterAddress&value="
                           + clusterIP + "&par=nodeName&value="
                           + nodeName + "&par=nodeAddress&value="
                           + nodeIP;

        String htmlStr = "ui/default.html";
        if( item.getAppletName() != null) {
            htmlStr = item.getAppletName().trim()+strMinusBase;
        }

        return htmlStr;
    }

    /**
     * Compares a probe item built from the trimmed names with each item by IsEqual, in order. It
     * checks each cluster, then that cluster's children, then each child again while descending
     * into that child's own children. The first match wins. The root itself is never compared, and
     * the search goes no deeper than four levels.
     */
    public synchronized RedwoodUITreeItem findTreeItem( String clusterName, String cmxName, String nodeName) {

        if( clusterName != null)
            clusterName = clusterName.trim();
        
		if( cmxName != null)
			cmxName = cmxName.trim();
		
        if( nodeName != null)
            nodeName = nodeName.trim();

	    if( root == null)
	        return null;

        RedwoodUITreeItem tempItem = new RedwoodUITreeItem( clusterName, cmxName, nodeName);
        try {

			// A null cluster name yields null before any item is compared.
			if( clusterName == null) {
				return null;
			}

			int clusterCount = ((DefaultMutableTreeNode)root).getChildCount();
			for( int indexCluster = 0; indexCluster < clusterCount; indexCluster++){
				RedwoodUITreeItem clusterItem = (RedwoodUITreeItem)((DefaultMutableTreeNode)root).getChildAt(indexCluster);
				if( clusterItem.IsEqual( tempItem) == true) {
					return clusterItem;
				}
				
            
				int clusterCmxCount = ((DefaultMutableTreeNode)clusterItem).getChildCount();
				for( int indexClusterCmx = 0; indexClusterCmx < clusterCmxCount; indexClusterCmx++){
					RedwoodUITreeItem clusterCmxItem = (RedwoodUITreeItem)((DefaultMutableTreeNode)clusterItem).getChildAt(indexClusterCmx);
					if( clusterCmxItem.IsEqual( tempItem) == true) {
						return clusterCmxItem;
					}
				}

				int clusterNodeCount = ((DefaultMutableTreeNode)clusterItem).getChildCount();
				for( int indexNode = 0; indexNode < clusterNodeCount; indexNode++){
					RedwoodUITreeItem nodeItem = (RedwoodUITreeItem)((DefaultMutableTreeNode)clusterItem).getChildAt(indexNode);
            
					if( nodeItem.IsEqual( tempItem) == true) {
						return nodeItem;
					}
				
					int nodeCmxCount = ((DefaultMutableTreeNode)nodeItem).getChildCount();
					for( int indexNodeCmx = 0; indexNodeCmx < nodeCmxCount; indexNodeCmx++){
						RedwoodUITreeItem nodeCmxItem = (RedwoodUITreeItem)((DefaultMutableTreeNode)nodeItem).getChildAt(indexNodeCmx);
						if( nodeCmxItem.IsEqual( tempItem) == true) {
							return nodeCmxItem;
						}
					}
				}
			}
		}
		catch (Exception e) {
		    e.printStackTrace();
		    return null;
		}
		return null;
	}

	/**
	 * Expanding the parent's path makes the item's row exist before scrolling to it. A null result
	 * means no match and leaves the view unchanged.
	 */
	public synchronized RedwoodUITreeItem selectTreeItem( String clusterName, String cmxName, String nodeName) {

		RedwoodUITreeItem item = findTreeItem( clusterName, cmxName, nodeName);
		
		if( item != null) {
			RedwoodUITreeItem parent = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getParent();
			if( parent == null) {
				return item;
			}
			super.expandPath(new TreePath(((DefaultMutableTreeNode)parent).getPath()));
			super.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode)item).getPath()));
		}
		return item;
	}

    /**
     * Deletion starts from the root's first child at index 0; removeItem then reaches every
     * sibling and descendant from there.
     */
    public synchronized void deleteTree() {

        if( root == null) {
            DebugOutput.log(deviceDebug, 10, " RedwoodUITreeCtrl.deleteTree  root is null - nothing to delete from tree - that is OK");
            return;
        }

        try {
            DebugOutput.log(deviceDebug, 10, " RedwoodUITreeCtrl.deleteTree  root is non-null- there is something to be deleted");
            int nCount = ((DefaultMutableTreeNode)root).getChildCount();
            if( nCount == 0)
                return;
            removeItem( (RedwoodUITreeItem)((DefaultMutableTreeNode)root).getChildAt(0), 0);
            super.updateUI();
            DebugOutput.log(deviceDebug, 10, " RedwoodUITreeCtrl.deleteTree Tree was deleted successfully"  );

        }catch (Exception e) {
            DebugOutput.log(deviceDebug, 10, " RedwoodUITreeCtrl.deleteTree  Unable to delete all Items in the tree!!!");
            return;
        }

    }

    /**
     * index must be the item's position under its parent. Children go first, then later siblings
     * with index+1, then the item itself, so removal runs from the last position to the first and
     * earlier indices stay valid. For example, with children A, B and C, C is removed at 2, then B
     * at 1, then A at 0. Recursion depth grows with the number of siblings.
     */
    private synchronized void removeItem( RedwoodUITreeItem item, int index) {



        if( item == null)
            return;

        int nChCount = ((DefaultMutableTreeNode)item).getChildCount();

        if( nChCount > 0) {
            RedwoodUITreeItem child = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getChildAt(0);
            removeItem( child, 0);
        }

        RedwoodUITreeItem sibling = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getNextSibling();
        if( sibling != null) {
            removeItem( sibling, index + 1);
        }
        RedwoodUITreeItem parent = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getParent();
        ((DefaultMutableTreeNode)parent).remove( index);

    }


    /**
     * Returns the item's direct children in tree order. An item with a cmx name and no node name
     * gives null, not an empty vector.
     */
    public synchronized Vector getNodeList( RedwoodUITreeItem item) {

     // a cmx item without a node name has no node list
        if( (item.getCmxName() != null) && (item.getnodeName() == null))
            return null;

        Vector v = new Vector();

        int nCmxCount = ((DefaultMutableTreeNode)item).getChildCount();

        for( int iCmx = 0; iCmx < nCmxCount; iCmx++) { // go along children:

            v.addElement( (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getChildAt(iCmx));
        }
        return v;
    }

    /**
     * A null item gives null. A cluster item, with neither name, is flattened: each node child
     * contributes its own children, and any other child is added itself. For example, node N1
     * holding D and C, followed by cluster item M, gives [D, C, M]. A node item gives its
     * children, and any other item gives a vector holding only itself.
     */
    public synchronized Vector getCMXList( RedwoodUITreeItem item) {
        if( item == null)

            return null;

        Vector v = new Vector();
        if( (item.getCmxName() == null) && (item.getnodeName() == null)) { // if item is a cluster level
            int nCount = ((DefaultMutableTreeNode)item).getChildCount();
            for( int i = 0; i < nCount;i++) {
                RedwoodUITreeItem  tempItem = (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getChildAt(i);
                if( (tempItem.getCmxName() == null) && (tempItem.getnodeName() != null )) {
                    int nCmxCount = ((DefaultMutableTreeNode)tempItem).getChildCount();
                    for( int iCmx = 0; iCmx < nCmxCount; iCmx++) { // go along children:

                        v.addElement( (RedwoodUITreeItem)((DefaultMutableTreeNode)tempItem).getChildAt(iCmx));
                    }
                }
                else
                    v.addElement( tempItem);
            }

        } else if( (item.getCmxName() == null) && (item.getnodeName() != null)) { // if a node level

            int nCmxCount = ((DefaultMutableTreeNode)item).getChildCount();

            for( int i = 0; i < nCmxCount; i++) {
                v.addElement( (RedwoodUITreeItem)((DefaultMutableTreeNode)item).getChildAt(i));
            }
        } else { // if cmx level
            v.addElement( item);
        }

        return v;
    }
}
