/*
 * Supplies a management-type filter criterion. It builds a tree of three checkable entries from a
 * cached resource bundle, hands the tree to the attached DeviceByNameDisplayer, and turns the
 * saved selection into display text and SQL where conditions. getData does its work once per
 * gotten-data flag, and builds the tree only while doOnce is null or false. The selection vector
 * is shared by reference through setSavedObjects and getSavedObjects, and reset replaces it with
 * an empty one.
 */
package compaq.ui.MgmtType;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

public class MgmtTypeCriteria extends ListCriteriaDataObject {
	protected transient DeviceByNameDisplayer lfd = null;
	transient Boolean		doOnce = new Boolean(false);
	transient DefaultMutableTreeNode rootNode;
	Vector selectedVector = new Vector(10);
	
//###################################################################################

	public DefaultMutableTreeNode getRoot() {
		return(rootNode);
	}
//*******************************************************************************

	public void getData() {
		// The gotten-data flag is set before any other work, so a failure further down is not
		// retried on a later call.
		if(!getGottenData()) {
			setGottenData(true);
			// get data from bundle
			if(doOnce == null || !doOnce) {
				// Populate the tree only once

				UIBundle uiBun = (UIBundle)WbemApplet.getCachedItem("ResourceClassCache",
						"MgmtTypeStrings_en");
				rootNode = new DefaultMutableTreeNode("root");
				// Each index from 1 to 3 is turned into its decimal string as the bundle key, and
				// the label read under the "label" entry becomes a node whose check object carries
				// that index.
				for(int x=1; x<= 3; x++) {
					// Create the data object with a checkbox and a label
					String s = uiBun.getString("MgmtTypeStrings",
						String.valueOf("").concat(String.valueOf(x)), "label");
					rootNode.add(new DefaultMutableTreeNode(new indexedCheckDataObject(x, s)));
				}
			}

			// Initialize the criteria panel
			if ( (lfd = (DeviceByNameDisplayer) getHotDialog()) != null) {
				lfd.initializeTree(rootNode, getSavedObjects());
				doOnce = new Boolean(true);
			}
		}
	}
//*******************************************************************************

	public String toString() {
		String selText = "";
		for(int i = 0; i < selectedVector.size(); i++) {
			indexedCheckDataObject tempObject = (indexedCheckDataObject)
				selectedVector.elementAt(i);
			if(i > 0) {
				// Joins entries with a comma and a space, e.g. two objects printing A and B give
				// "A, B"; an empty selection gives "".
				selText = String.valueOf(selText).concat(String.valueOf(", "));
			}
			selText = String.valueOf(selText).concat(String.valueOf(
				tempObject.toString()));
		}
		return(selText);
	}
//*******************************************************************************

	public boolean isEmpty() {
		return(selectedVector.isEmpty());
	}
//*******************************************************************************
	
	public java.util.Vector getFromTables() {
		Vector tempV = new Vector(1);
		return(tempV);
	}
//*******************************************************************************

	public java.util.Vector getSelectedColumnNames() {
		Vector tempV = new Vector(1);
		return(tempV);
	}
//*******************************************************************************
	
	public Vector getWhereConditions() {
		String iText = "";
		Vector whereVector = new Vector(selectedVector.size());
		for(int i = 0; i < selectedVector.size(); i++) {
			indexedCheckDataObject tempObject = (indexedCheckDataObject)
				selectedVector.elementAt(i);
			// Build the where string for this object

			iText = String.valueOf(String.valueOf("devices.").concat(String.valueOf(
				tempObject.toString()))).concat(String.valueOf("=1"));
			SQLWhereObject whereCondition = new SQLWhereObject(iText, 0);
			whereVector.addElement(whereCondition);
		}
		return(whereVector);
	}
//*******************************************************************************

	public void setSavedObjects(Vector savedObjs) {
		// Stores the caller's vector itself, so later changes made on either side are shared.
		selectedVector = savedObjs;
	}
//*******************************************************************************

	public Vector getSavedObjects() {
		return(selectedVector);
	}

	public void reset() {
		selectedVector = new Vector(10);
	}
//*******************************************************************************

	public Boolean getDoOnce() {
		return(doOnce);
	}
//*******************************************************************************

}
