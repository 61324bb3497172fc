/*
 * Filter criterion that picks devices by product name. getData loads the distinct product names
 * from DB_DeviceInfoEx into a tree once, and adds any saved names the query did not return. It
 * then hands the tree and the saved selection to the hot dialog when one exists. setSavedObjects
 * turns the chosen names into one equality WHERE condition per name plus a comma-separated display
 * text, and reset clears both. The constructor joins DB_DeviceInfoEx to devices on DeviceKey.
 */
package compaq.ui.ProductName;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.util.Enumeration;
import java.util.Vector;

public class PNCriteria extends ListCriteriaDataObject {
	protected transient int statusResponseId = 0;
	protected transient DeviceByNameDisplayer lfd = null;
	transient DefaultMutableTreeNode rootNode;  
	/**
	 * firstTime gates the one-time query in getData; a null value is treated the same as true.
	 */
	transient Boolean firstTime = new Boolean(true);
	/**
	 * Becomes true once the tree has been handed to a dialog, and is read through getDoOnce.
	 */
	transient Boolean doOnce = new Boolean(false);
	
	protected Vector whereVector = new Vector(1);
	protected Vector savedObjects = new Vector(1);
	protected String toStringText = 
		new String("Product name selection");

	public PNCriteria() {
		super();
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
		setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");
		setLinkColumnOutside("devices.DeviceKey");
	}
	
	public DefaultMutableTreeNode getRoot() {
		return rootNode;
	}
	
	public void getData(){
		setGottenData(true);
		// The query and tree build run only on the first call, and later calls reuse the same
		// rootNode.
		if((firstTime == null) || (firstTime.booleanValue() == true)) {
		    firstTime = new Boolean(false);

		    String theQuery = new String("SELECT distinct DB_DeviceInfoEx.ProductName FROM DB_DeviceInfoEx");
		    BrowserResultSet rs = new BrowserResultSet(theQuery);
		    
		    rootNode = new DefaultMutableTreeNode("root");
		    while(rs.next() != false) {
			String s = (String) rs.getObject(1);
			// A null product name becomes "Product Name", and names that are blank after trimming,
			// such as "  ", add no node.
			if(s == null) {
			    s = new String("Product Name");
			} 
			s = s.trim();
			if(!s.equals("")) {
			    rootNode.add(new DefaultMutableTreeNode(s));
			}
		    }
		    // Saved selections that the query did not return are appended so the dialog can still
		    // show them as chosen.
		    checkSavedObjects(getSavedObjects());
		}
		// The hot dialog is cast, so it must be a DeviceByNameDisplayer or null; with null, the
		// tree is built but not displayed.
		if((lfd =  (DeviceByNameDisplayer) getHotDialog()) != null) {
		    lfd.initializeTree(rootNode, getSavedObjects());
		    doOnce = new Boolean(true);
		}
	}

	public String toString() { 
		return toStringText;
	}

	public void setToString(String text) {
		toStringText = text;
	}

	public boolean isEmpty() {
		return savedObjects.isEmpty();
	}

	public Vector getFromTables() {
		Vector tempV = new Vector(1);

		tempV.addElement("DB_DeviceInfoEx");

		return tempV;
	}

	public Vector getSelectedColumnNames() {
		Vector tempV = new Vector(1);

		tempV.addElement("DB_DeviceInfoEX.ProductName");

		return tempV;
	}

	public Vector getWhereConditions() {
		return whereVector;
	}

	/**
	 * Example: the names A and O'Neil give the text "A, O'Neil" and the conditions ProductName =
	 * 'A' and ProductName = 'O''Neil'. An empty vector gives empty text and no conditions. The
	 * passed vector itself is stored as the selection.
	 */
	public void setSavedObjects(Vector savedObjs ) {
		String selText = "";
		whereVector = new Vector(1);
		
		for(int x=0; x < savedObjs.size(); x++) {
			String o = (String)savedObjs.elementAt(x);
		    selText += o;

		    if(x<((savedObjs.size())-1)) {
			selText += ", ";
		    }
		    
		    String iText = (new String("DB_DeviceInfoEx.ProductName = '")+ escapeQuotes(o))+"'";
		    SQLWhereObject whereCondition = new SQLWhereObject(iText,0);

		    whereVector.addElement(whereCondition);
		}
		setToString(selText);
		savedObjects = savedObjs; 
	}

	// Doubles single quotes so the value stays inside the SQL string literal.
	private static String escapeQuotes(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}

	public Vector getSavedObjects() {
		return savedObjects;
	}

	/**
	 * Each saved name is compared exactly against the text of the root's children. A repeated
	 * saved name is added only once, because the second pass finds the node the first one added.
	 */
	private void checkSavedObjects(Vector savedObjs) {
	    for(int i = 0; i < savedObjs.size(); ++i) {
		String savedPN = (String)savedObjs.elementAt(i);
		boolean found = false;
		for(Enumeration e = rootNode.children() ; e.hasMoreElements(); ) {
		    DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) e.nextElement();
		    if(curNode.toString().equals(savedPN)) {
			found = true;
			break;
		    }
		}
		if(found == false) {
		    rootNode.add(new DefaultMutableTreeNode(savedPN));
		}
	    }
	}

	/**
	 * The selections and the WHERE conditions are cleared. The display text keeps its last
	 * value until setSavedObjects runs.
	 */
	public void reset() {
		savedObjects = new Vector(1);
		whereVector = new Vector(1);
	}

	public Boolean getDoOnce() {
	    return doOnce;
	}
}
