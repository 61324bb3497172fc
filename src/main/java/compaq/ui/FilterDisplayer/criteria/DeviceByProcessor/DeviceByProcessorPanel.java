/*
 * Shows a checkbox tree of processor types inside a criteria dialog and turns the user's checks
 * into a saved selection. A wait message fills the centre until setTreeData marks each leaf
 * checked or unchecked against the prior selection, swaps in a MapleTree, and opens the folders
 * holding checked leaves. OK gathers the checked leaves through processOKInfo, stores them on the
 * ListCriteriaDataObject given to setCriteriaObject, sends that object to the engine and closes
 * the dialog. Cancel closes the dialog and restores the check marks from that object's saved list.
 * When a HotDialog is present, both buttons put the wait message back before closing.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.ListFilter.MapleTree;
import compaq.ui.ListFilter.MapleTreeCell;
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

public class DeviceByProcessorPanel  extends WbemPanel  {

    /**
     * Root of the processor tree. While it is null, resetView returns at once and processOKInfo
     * finds no selection.
     */
    protected DefaultMutableTreeNode mTreeNode;

    protected Vector list = new Vector(1);

    JLabel		heading;
    JButton 	OK; 
    JButton		Cancel;
    
    /**
     * Dialog that hosts the panel. Only the first constructor sets it, and while it is null the
     * button handler does nothing beyond processOKInfo.
     */
    protected HotDialog hDialog = null;
    /**
     * Receives the OK selection and supplies the list that resetView restores. processOKInfo
     * writes to it whenever the selection is non-empty, so it must be set before OK is pressed.
     */
    protected ListCriteriaDataObject cdo = null;
    /**
     * Selection that resetView compares against. It is replaced by the criteria object's saved
     * list whenever a criteria object is set.
     */
    protected Vector defaultSelectedList = new Vector(1);
    
    /**
     * Tree view built by setTreeData and null until then, which is why Cancel checks it before
     * removing it.
     */
    MapleTree tTree = null;

    /**
     * Self reference that the button handler uses to swap the tree and the wait panel.
     */
    DeviceByProcessorPanel me = null;
    /**
     * Placeholder shown in the centre until the tree arrives, and shown again after either button
     * closes the dialog.
     */
    WaitPanel waitPanel = new WaitPanel();
    
    /**
     * Parents of checked leaves, rebuilt by each convertLeaves call and expanded by
     * expandSelectedFolders.
     */
    Vector expandNodeVector = new Vector(6);
    
     /**
      * Used when the panel lives in a HotDialog; the centre holds the wait message until
      * setTreeData supplies the tree.
      */
     public DeviceByProcessorPanel(HotDialog h) {
        hDialog = h;

        me = this;

	   setLayout(new BorderLayout());
	   heading = new JLabel("Processor Types:");
	   add(heading,BorderLayout.NORTH);

        
 	   // define display data
	   // place buttons at southern end
        //-----------------------
	   // ok, cancel buttons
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
        
        //add wait panel and buttons to panel
        add(waitPanel, BorderLayout.CENTER);
	   add(inputHandle, BorderLayout.SOUTH);
    } // end constructior

    /**
     * Keeps the given tree but shows no tree view and leaves hDialog null, so the buttons never
     * close a dialog; setTreeData is still needed to display data.
     */
    public DeviceByProcessorPanel(DefaultMutableTreeNode mTreeNode) {
        this.mTreeNode = mTreeNode;

        me = this;

	   setLayout(new BorderLayout());
	   heading = new JLabel("Processor Types:");
	   add(heading,BorderLayout.NORTH);

        
 	   // define display data
	   // place buttons at southern end
        //-----------------------
	   // ok, cancel buttons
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
        
        //add buttons and wait panel to panel
	   add(inputHandle, BorderLayout.SOUTH);
	   add(waitPanel, BorderLayout.CENTER);
    } // end constructior

   
    /**
     * Any criteria object passed here must be a ListCriteriaDataObject, or the cast throws a
     * ClassCastException.
     */
    public void setCriteriaObject(CriteriaDataObject cdo) {
        this.cdo = (ListCriteriaDataObject) cdo;
    }
    
    /**
     * A null tree is ignored and the wait message stays. Layout is revalidated after the swap so
     * the tree gets sized, and folders can only be expanded once the MapleTree exists.
     */
    public void setTreeData(DefaultMutableTreeNode mTreeNode, Vector tcv) {
        if (mTreeNode == null)
            return;

        this.mTreeNode = convertLeaves(mTreeNode, tcv);
        
        // convertLeaves changes nodes in place and returns the same root, so building the view
        // from the argument shows the converted cells.
        tTree = new MapleTree(mTreeNode);

        remove(waitPanel);
        add(tTree, BorderLayout.CENTER);
        invalidate();
        validate();
        expandSelectedFolders();
	   
    }
    
    /**
     * Requires setTreeData to have built tTree first. Each stored parent node is turned into a
     * path from the root and expanded.
     */
    public void expandSelectedFolders() {
        for(int i=0; i<expandNodeVector.size(); i++) {
            TreePath path = new TreePath(((DefaultMutableTreeNode) expandNodeVector.elementAt(i)).getPath());
            tTree.expandPath(path);
        }
    }

    /**
     * Walks the tree depth first and gives each leaf a MapleTreeCell whose check mark says whether
     * its value appears in tcv. Plain leaf objects are wrapped once, while leaves already holding
     * a cell have their mark reset, so calling this again reflects a new selection. With an empty
     * tcv every leaf ends up unchecked and nothing is expanded.
     */
    public DefaultMutableTreeNode convertLeaves(DefaultMutableTreeNode mTreeNode, Vector tcv) { 
        boolean emptyList = tcv.isEmpty();
        expandNodeVector = new Vector(6);
        DefaultMutableTreeNode expandNode;
        MapleTreeCell mtCell;
        
        for (Enumeration dItem = mTreeNode.depthFirstEnumeration(); dItem.hasMoreElements(); ) {
            DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
        
            if (tempTree.isLeaf()) {
                Object o = tempTree.getUserObject();
                if (!(o instanceof MapleTreeCell)) {
                    
                    MapleTreeCell mo = null;
                    // The text is the label shown in the tree; the original object is kept in the
                    // cell so processOKInfo can return it.
                    String text = o.toString();
                    
                     //******** look up table for selected from jtable==> entry into JTree
                    if (emptyList || !isSelected(tcv, o))
                        mo = new MapleTreeCell(false, text, o);
                    else {
                        mo = new MapleTreeCell(true, text, o);
                        expandNode = (DefaultMutableTreeNode) tempTree.getParent();
                        if (!expandNodeVector.contains(expandNode))
                            expandNodeVector.addElement(expandNode);
                    }
                    
                    
                    tempTree.setUserObject(mo);
                
                } else {
                    // For an existing cell the comparison uses its saved object, not the cell
                    // itself.
                    mtCell = (MapleTreeCell)o;
                    
                     //******** look up table for selected from jtable==> entry into JTree
                    if (emptyList || !isSelected(tcv, mtCell.getSavedObject())) {
                        mtCell.setCheckMark(false);
                    } else {
                        mtCell.setCheckMark(true);
                        expandNode = (DefaultMutableTreeNode) tempTree.getParent();
                        if (!expandNodeVector.contains(expandNode))
                            expandNodeVector.addElement(expandNode);
                    }
                    
                    if (mtCell.getCheckMark()) {
                        expandNode = (DefaultMutableTreeNode) tempTree.getParent();
                        expandNodeVector.addElement(expandNode);
                    }
                        

                }
             } 
                               
        }

        return mTreeNode;
    }

    /**
     * Linear scan that stops at the first match. Every element of v, and obj itself, must be a
     * ProcessorTypeObject or the cast fails. An empty v returns false.
     */
    public boolean isSelected(Vector v, Object obj) {
        boolean found = false;

        int i=0;
        while (!found && i < v.size()) {
            if (isEqual((ProcessorTypeObject)v.elementAt(i), (ProcessorTypeObject)obj))
                found = true;
            else
                i++;
        }
        return found;
        
    }

    /**
     * Two entries match when both processor type and speed are equal. For example, the same type
     * at the same speed matches, but the same type at a different speed does not.
     */
    public boolean isEqual(ProcessorTypeObject obj1, ProcessorTypeObject obj2) {
        if (obj1.getProcessorType().equals(obj2.getProcessorType()) &&
            obj1.getProcessorSpeed().equals(obj2.getProcessorSpeed()))
            return true;
        else
            return false;
    }

    /**
     * Gives a fixed 10-pixel margin on all four sides, whatever the layout.
     */
    public Insets getInsets() {
        Insets pInsets = new Insets(10,10,10,10);

        return pInsets;
    }

    public Vector getList() {
        return list;
    }
    
     /**
      * Collects the saved object of every checked leaf in depth-first order. An empty result shows
      * a message and returns false, so the dialog stays open. Otherwise the list replaces the
      * criteria object's selection, and returning true lets the handler continue.
      */
     public boolean processOKInfo() {
	   Vector fromTables = new Vector(10);
       Vector savedObjects = new Vector(10);

        if (mTreeNode != null) {
            for (Enumeration dItem = mTreeNode.depthFirstEnumeration(); dItem.hasMoreElements(); ) {
                DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
                
                if (tempTree.isLeaf()) {
                    Object o = tempTree.getUserObject();
                    if (o instanceof MapleTreeCell) {
                        
                        MapleTreeCell mo = (MapleTreeCell) o;
                        if (mo.getCheckMark()) {
                            savedObjects.addElement(mo.getSavedObject());
                        }
                    }
                }
            }
        }
        if (savedObjects.isEmpty()) {
            messageBox("Empty selection list!");
            return false;
        } else {
            cdo.setSavedObjects(savedObjects);
            return true;
        }
    }
    
	/**
	 * Empty messages are ignored. The dialog gets a four-element vector: "OK", "Maple Message",
	 * the message and the width 250. It is owned by the nearest enclosing Frame and placed 10
	 * pixels right of and 100 pixels below the panel's screen position, so the panel must be
	 * showing.
	 */
	public void messageBox(String message) {
	   if (message.length() > 0) {
	        Vector dataModel = new Vector(4);
		  dataModel.addElement("OK");
            dataModel.addElement("Maple Message");
		  dataModel.addElement(message);
		  dataModel.addElement(new Integer(250));	// dialog width
            
            Component tempO = this;
            while (!(tempO instanceof Frame))
                tempO = tempO.getParent();

		  MessageDialog md = new MessageDialog((Frame) tempO, dataModel);

            Point place = getLocationOnScreen();

		  md.setLocation(place.x + 10, place.y + 100);
            md.setVisible(true);
	   }
        
	}

    /**
     * Restores the check marks from the criteria object's saved list, which drops clicks made
     * before Cancel. Matching here uses the list's contains, which relies on equals rather than
     * isEqual. A null list leaves the marks unchanged.
     */
    private void resetView() {
        if (mTreeNode == null)
            return;

        if (cdo != null)
            defaultSelectedList = cdo.getSavedObjects();

        if (defaultSelectedList != null) {
            for (Enumeration dItem = mTreeNode.depthFirstEnumeration(); dItem.hasMoreElements(); ) {
                DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
                
                if (tempTree.isLeaf()) {
                    Object o = tempTree.getUserObject();
                    if (o instanceof MapleTreeCell) {
                        
                        MapleTreeCell mo = (MapleTreeCell) o;
                        Object tmo = mo.getSavedObject();
                        
                        if (defaultSelectedList.contains(tmo)) {
                            mo.setCheckMark(true);
                        }
                        else {
                            mo.setCheckMark(false);
                        }

                    }
                }
            }
        }
    }
    

   /**
    * Handles both buttons, telling them apart by action command.
    */
   class BListener implements ActionListener {
        final DeviceByProcessorPanel panel;

        BListener() {
		   panel = DeviceByProcessorPanel.this;
	   }

        public void actionPerformed (ActionEvent e) {
		
            if (e.getActionCommand().equals("OK")) {

                // The tree is swapped for the wait message before data is sent and the dialog
                // closes, so the panel shows the loading state if it is displayed again.
                if (panel.processOKInfo() == true) {
               
                    if (hDialog != null) {

                        if (panel.me != null) {
                            panel.me.remove(tTree);
                            panel.me.add(waitPanel, BorderLayout.CENTER);
                            panel.me.invalidate();
                            panel.me.validate();
                        }
                        
                        panel.cdo.sendDataToEngine();
                        hDialog.closeCriteriaDialogWindow();
                    }
                }
            }

            if (e.getActionCommand().equals("Cancel")) {

                if (hDialog != null) {
                    if (panel.me != null) {
                        if (tTree != null)
                            panel.me.remove(tTree);
                        panel.me.add(waitPanel, BorderLayout.CENTER);
                        panel.me.invalidate();
                        panel.me.validate();
                    }
                    
                    hDialog.closeCriteriaDialogWindow();
 
                    // Runs after the dialog closes, so the unsaved clicks are undone before the
                    // panel is next shown.
                    resetView();
                }
            }

        }
   }

}
