/*
 * Abstract base for filter criteria. Subclasses supply the SQL parts (tables, columns, where
 * conditions), the emptiness test, reset, the display text, and getData, which loads their
 * choices. The base keeps the shared state: the dialog, the adapter told when the bottom panel
 * should change, the gotten-data flag and table-link settings. The adapter and dialog are
 * transient, so after deserialization they are null and must be set again before use.
 */
package compaq.ui.FilterDisplayer;

public abstract class CriteriaDataObject implements java.io.Serializable { 
	private transient PopTopAdapter popTopAdapter;
	private transient HotDialog hotDialog = null;
	/**
	 * Subclasses check and set this flag so getData does its work only once.
	 */
	private Boolean gottenData = new Boolean(false);
	private Boolean linkTables = new Boolean(false);
	private String linkTableQuery;
	String linkColumnInside;
	String linkColumnOutside;

	static final long serialVersionUID = -687985519751052663L;

	public abstract String toString();
	
	public CriteriaDataObject() {
		super();
	}
	
	public abstract boolean isEmpty();
	
	public abstract void reset();
	
	public abstract java.util.Vector getFromTables();
	
	public abstract java.util.Vector getSelectedColumnNames();
	
	public abstract java.util.Vector getWhereConditions();
	
	public abstract void getData();
	
	/**
	 * Requires a PopTopAdapter to have been set.
	 */
	public void sendDataToEngine()
	{
		// tell the PopTopAdapter that the data is ready for the bottom panel to be changed
		getPopTopAdapter().changeBottom();
	}


	public HotDialog getHotDialog() {
		return hotDialog;
	}
	public boolean getLinkTables(){
		// The stored Boolean is unboxed to the primitive result.
		return linkTables;
	}
	public void setLinkTables(boolean value){
		linkTables = new Boolean(value);
	}
	public void setLinkTableQuery(String query){
		linkTableQuery = query;
	}
	public String getLinkTableQuery(){
		return linkTableQuery;
	}
	public void setLinkColumnInside(String column){
		linkColumnInside = column;
	}
	public String getLinkColumnInside(){
		return linkColumnInside;
	}
	public void setLinkColumnOutside(String column){
		linkColumnOutside = column;
	}
	public String getLinkColumnOutside(){
		return linkColumnOutside;
	}
	public void setPopTopAdapter(PopTopAdapter adapter){
		popTopAdapter = adapter;
	}
	public PopTopAdapter getPopTopAdapter(){
		return popTopAdapter;
	}

	public boolean getGottenData() {
		return gottenData.booleanValue();
	}

	public void setGottenData(boolean value) {
		gottenData = new Boolean(value);
	}

	public void setHotDialog(HotDialog dialog){
		hotDialog = dialog;
	}


}
