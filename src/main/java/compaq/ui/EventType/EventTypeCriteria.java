/*
 * Builds the event-type filter criterion for notices. The first getData call reads every notice
 * type number from the noticeType table, labels each from a cached resource bundle, and hangs them
 * as nodes under a root tree node. It then hands that tree and the current selection to the hot
 * dialog, which must already be set and be a DeviceByNameDisplayer. Later calls reuse the same
 * root. The selection vector drives isEmpty, toString and getWhereConditions, where each selected
 * type becomes one equality condition on notices.NoticeType.
 */
package compaq.ui.EventType;

import javax.swing.tree.DefaultMutableTreeNode;

import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.Utility.indexedCheckDataObject;
import compaq.ui.baseapplet.WbemApplet;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Vector;

public class EventTypeCriteria extends ListCriteriaDataObject {
	private transient Boolean doOnce;  // true once the tree has been built
	/**
	 * Holds the selected indexedCheckDataObject items; setSavedObjects and reset replace it as a
	 * whole.
	 */
	private java.util.Vector selectedEventTypeVector;
	transient DefaultMutableTreeNode root;
	
	public EventTypeCriteria(){
		super();
		
		doOnce = new Boolean(false);
		selectedEventTypeVector = new java.util.Vector(20);
	}
	
	public DefaultMutableTreeNode getRoot(){
		return root;
	}
	
	public void getData(){
		// The inherited gotten-data flag makes repeated calls do nothing until it is cleared.
		if(!getGottenData()){	
			setGottenData(true);	
			// doOnce is transient, so after deserialization it is null and the tree is rebuilt
			// from the database.
			if(doOnce != null && doOnce.booleanValue()){
				// we have already initialized the tree
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root,getSavedObjects());
			}
			else{
				// we are just getting the tree in for the first time
				UIBundle uiBun=(UIBundle) WbemApplet.getCachedItem("ResourceClassCache", "NoticeType_en");
				// The bundle may be missing from the cache; the label lookup below then yields
				// null and the fallback text is used.
				if(uiBun!=null) { 
					System.out.println("got the ui bundle");
					
				}
		        
				// I need to get data just for the DeviceByName Tree
				BrowserResultSet rs = new BrowserResultSet("SELECT noticeType.noticeType FROM noticeType");
						
				root = new DefaultMutableTreeNode("Root");
				
				while(rs.next()){
					// The query's single column is expected to come back as an Integer.
					int x  =((Integer)rs.getObject(1)).intValue();
					// The resource key is the decimal text of the type number, so type 7 looks up
					// key "7".
					String eventString = uiBun != null ? uiBun.getString("NoticeType",String.valueOf("").concat(String.valueOf(x)),"label") : null;
					// The fallback covers both a missing bundle and a missing entry for this type.
					if(eventString==null)
					eventString = new String("Discovered device");
					
					root.add(new DefaultMutableTreeNode(new indexedCheckDataObject(x,eventString)));
				}
				DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root,getSavedObjects());
				// Set only after the tree is handed to the dialog, so a failure before this point
				// causes a full rebuild on the next call.
				doOnce = new Boolean(true);
			}
		}
	}
	
	public String toString(){
		String toStringText = "";
		indexedCheckDataObject eventObj;
		for(int i=0; i < selectedEventTypeVector.size(); i++){
			eventObj = (indexedCheckDataObject)selectedEventTypeVector.elementAt(i);
			if(i>0)
				toStringText = String.valueOf(toStringText).concat(String.valueOf(", "));
			toStringText = String.valueOf(toStringText).concat(String.valueOf(eventObj.toString()));
			// Once the text passes 2048 characters, "..." is appended and the loop stops, so the
			// result can exceed the limit by one item plus three characters.
			if(toStringText.length() > 2048){
				toStringText = String.valueOf(toStringText).concat(String.valueOf("..."));
				break;
			}
		}
		return toStringText;
	}
		
	public boolean isEmpty(){
		return selectedEventTypeVector.isEmpty();
	}
	
	/**
	 * This criterion adds no tables of its own.
	 */
	public java.util.Vector getFromTables(){
		return new java.util.Vector(1);
	}
	
	/**
	 * No columns are selected by this criterion.
	 */
	public java.util.Vector getSelectedColumnNames(){
		return new java.util.Vector(1);
	}
	
	
	/**
	 * Each selected item gives a separate condition; selecting types 3 and 5 yields
	 * "notices.NoticeType = 3" and "notices.NoticeType = 5".
	 */
	public java.util.Vector getWhereConditions(){
		String whereString = "";
		java.util.Vector whereVector = new java.util.Vector(10);
		SQLWhereObject whereObj;
		indexedCheckDataObject eventObject;
		for(int i=0; i < selectedEventTypeVector.size(); i++){
			eventObject = (indexedCheckDataObject) selectedEventTypeVector.elementAt(i);
			whereString = String.valueOf("notices.NoticeType = ").concat(String.valueOf( eventObject.getIndex()));
			whereObj = new SQLWhereObject(whereString,0);
			whereVector.addElement(whereObj);
		}
		return whereVector;
	}
	
	public void setSavedObjects(java.util.Vector savedObjs){
		// Stores the caller's vector itself, so later changes the caller makes to it alter this
		// selection.
		selectedEventTypeVector = savedObjs;
	}
	
	public java.util.Vector getSavedObjects(){
		return selectedEventTypeVector;
	}
	
	public void reset(){
		// Clears only the selection; the built tree and the gotten-data flag stay as they are.
		selectedEventTypeVector = new java.util.Vector(20);
	}
	
	public Boolean getDoOnce() {
		return doOnce;
	}
}
