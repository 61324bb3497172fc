/*
 * Holds one DMI attribute request, naming the component, group and attribute to query and the
 * database column under which DmiDiscoveryHandler stores the answer.
 */
package compaq.Discovery;

// This class file is used by the active discovery component to store information
// about the DMI mif objects to be discovered by the discovery process.

public class DmiMifObj {
	/**
	 * Default component used unless setComponentName overrides it.
	 */
	private String componentName = "Compaq PC Systems MIF";
	private String groupClassName = null;
	private String sameGroupClassName = "";
	private String attributeName = null;
	/**
	 * Kept as a string, defaulting to "0".
	 */
	private String index = "0";
    private String value = null;
	private String databaseColName = null;
	/**
	 * When true, DmiDiscoveryHandler reads a run of table tokens for this request and stores them
	 * as column_1, column_2 and so on; when false it takes a single token.
	 */
	private boolean tableFlag = false;
  
	/**
	 * Repeats the field defaults, so the other fields keep their initial values.
	 */
	public DmiMifObj() {
		value = null;
		tableFlag = false;
		databaseColName = null;
	}

	public void setComponentName( String name ) {
                componentName = name;
        }
	public String getComponentName() {
                return componentName;
        }
	public void setGroupClassName( String name ) {
                groupClassName = name;
        }
	public String getGroupClassName() {
                return groupClassName;
        }
	public void setSameGroupClassName( String name ) {
                sameGroupClassName = name;
        }
	public String getSameGroupClassName() {
                return sameGroupClassName;
        }
	public String getAttributeName() {
                return attributeName;
        }
	public void setAttributeName( String name ) {
                attributeName = name;
        }
	public void setIndex( String idx ) {
                index = idx;
        }
	public String getIndex() {
                return index;
        }
	public void setValue( String mif_value ) {
                value = mif_value;
        }
	public String getValue() {
                return value;
        }
	public void setDatabaseColName( String name ) {
                databaseColName = name;
        }
	public String getDatabaseColName() {
                return databaseColName;
        }
	public void setTableFlag( boolean flag ) {
                tableFlag = flag;
        }
	public boolean getTableFlag() {
                return tableFlag;
        }

}
