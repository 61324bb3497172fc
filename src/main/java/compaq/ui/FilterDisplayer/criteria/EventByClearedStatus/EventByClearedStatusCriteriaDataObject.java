/*
 * Holds the user's choice of cleared or not cleared events and turns it into SQL conditions on
 * notices.State. getData builds a two-leaf tree of those labels once, marks it as built, and hands
 * it with the saved selection to the dialog's tree displayer. setSavedObjects replaces the
 * selection, which then drives toString for display and getWhereConditions for the query. The
 * getFromTables and getSelectedColumnNames methods contribute no tables or columns.
 */
package compaq.ui.FilterDisplayer.criteria.EventByClearedStatus;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.OperationalGroup.NoticeState;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Vector;

public class EventByClearedStatusCriteriaDataObject extends ListCriteriaDataObject {
 
    /**
     * Selected labels, stored as Strings. toString and getWhereConditions cast each element, so
     * anything else fails there.
     */
    Vector userSelectionVector;
    /**
     * Transient, so after deserialization it is null and getData rebuilds the tree.
     */
    transient DefaultMutableTreeNode root;
    /**
     * Marks that root has been built; the null check in getData covers the value lost by
     * serialization.
     */
    transient Boolean doOnce;

    /**
     ****
     **** FIELDS
     ****			create and initialize the fields
     ****
    **/
    public EventByClearedStatusCriteriaDataObject() {
        userSelectionVector = new Vector(2);
        doOnce = new Boolean(false);
    }
    
    public DefaultMutableTreeNode getRoot() {
        return root;
    }
    
    /**
     ****
     **** toString method to display criteria
     ****			in the simple list.
     ***
    **/
    public String toString() {
	    // Joins the labels with commas. For example, Cleared and Not Cleared give "Cleared, Not
	    // Cleared", and an empty selection gives an empty string.
	    String toStringText = "";

	    // the use of the spaces are just appearance
	    for (int i = 0; i < userSelectionVector.size(); i++) {
	        if (i > 0) {
		    toStringText += ", ";
	        }

	        toStringText += (String) userSelectionVector.elementAt(i);
	    }
	    return toStringText;
    }

    public boolean isEmpty() {
        return userSelectionVector.isEmpty();
    }
    
    /**
     ****
     **** getFromTables returns the involved tables;
     ****			 none are needed here
     ****
    **/
    public Vector getFromTables() {
	    return new Vector(1);
    }

    /**
     ****
     **** getSelectedColumnNames returns the columns needed
     **** 			for this object; none are needed here
     ****
    **/
    public Vector getSelectedColumnNames() {
	    return new Vector(1);
    }

    /**
     ****
     **** getWhereConditions returns a vector of SQLWhereObject,
     **** 			one per user selection.
     ****
    **/
    public Vector getWhereConditions() {
    	    // Any label other than "Cleared" gives the negated condition. With both labels chosen,
    	    // two conditions come back, one for each.
    	    Vector whereVector = new Vector(10);
    	    String whereString = "";

	    for (int i = 0; i < userSelectionVector.size(); i++) {
                String tempStr = (String) userSelectionVector.elementAt(i);

                if (tempStr.equals("Cleared")) { 
                    whereString = "notices.State = ";
                    // The state is compared with the numeric ord of COMPLETED.
                    whereString = whereString + new Integer(NoticeState.COMPLETED.ord).toString();
                    SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
                    whereVector.addElement(whereObj);
                } else {
                    whereString = "NOT notices.State = ";
                    whereString = whereString + new Integer(NoticeState.COMPLETED.ord).toString();

                    SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
                    whereVector.addElement(whereObj);
                }
            }

           return whereVector;
    }

    public void setSavedObjects(Vector savedObjs) {
        // Keeps the passed vector itself, so later changes the caller makes to it show up here.
        userSelectionVector = savedObjs;
    }
    
    public Vector getSavedObjects() {
        return userSelectionVector;
    }

    
    public void getData() {
        setGottenData(true);

        // Builds the tree only on the first call, or again when doOnce has been lost. Later calls
        // reuse root and only refresh the saved selection passed to the displayer.
        if (doOnce==null || doOnce.equals(false)) {
            root = new DefaultMutableTreeNode("root");
            DefaultMutableTreeNode tempNode;

            tempNode = new DefaultMutableTreeNode("Cleared");
            root.add(tempNode);

            tempNode = new DefaultMutableTreeNode("Not Cleared");
            root.add(tempNode);
        }

        // what to display the tree with
        DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();
        treeListDisplayer.initializeTree(root, getSavedObjects());
        
        doOnce = new Boolean(true);
    }

    public void reset() {
        // Clears the selection but keeps the built tree and doOnce.
        userSelectionVector = new Vector(2);
    }

    public Boolean getDoOnce() {
        return doOnce;
    }
}
