/*
 * Tree node for a cluster monitor tree. Its identity is a cluster, a cmx name and a node name, and
 * it also carries display text, an integer status, applet and viewer names, addresses, a host
 * name, an info string and a last-updated time. Every string setter trims its argument and keeps
 * null as null. IsEqual matches two items on the three identity strings only, ignoring case and
 * surrounding spaces. getItem, setItem and the copy constructor move only the identity, display
 * text, status and applet name between items.
 */
package compaq.clustermonitor.ui.monitor;

import javax.swing.tree.DefaultMutableTreeNode;

import java.util.GregorianCalendar;

public class RedwoodUITreeItem extends DefaultMutableTreeNode {
	
	private String cluster;
	private String cmxName;
	private String nodeName;
	private String displayText;
	private int status;
	private String appletName;
	private String aggrDV;

	private String clusterIPAddress;
	private String nodeIPAddress;
	private String hostName;
	private String infoStr;
	
	/**
	 * Set to the current time by every constructor except the copy constructor, which takes the
	 * source item's calendar object itself.
	 */
	private GregorianCalendar dateLastUpdated;

    public GregorianCalendar getDateLastUpdated()
    {
        return dateLastUpdated;
    }

    public void setDateLastUpdated( GregorianCalendar d )
    {
        dateLastUpdated = d;
    }


	/**
	 * True only when temp is non-null and cluster, nodeName and cmxName all match under
	 * areStringsEqual; status, display text and every other field play no part. For example,
	 * cluster " A " matches cluster "a".
	 */
	public boolean IsEqual( RedwoodUITreeItem temp ) {

		boolean ret = false;
		
		if ( temp == null )
			return false;
		else if ( areStringsEqual( this.cluster, temp.cluster ) && areStringsEqual( this.nodeName, temp.nodeName ) && areStringsEqual( this.cmxName, temp.cmxName ) )
			ret = true;

		return ret;
	}

	/**
	 * Null equals only null; otherwise both strings are trimmed and compared ignoring case, so
	 * "Node1 " and "node1" are equal.
	 */
	private static boolean areStringsEqual( String str1, String str2 ) {

		boolean b = false;

		if ( str1 != null )
			str1 = str1.trim();
		if ( str2 != null )
			str2 = str2.trim();

		if ( str1 == null )
			b = str2 == null ? true : false;
		else
		{	if ( str2 == null )
				b = false;
			else
				b = str1.equalsIgnoreCase( str2 );
		}

		return b;

	}

	public String getClusterName() { return cluster; }
	public String getCmxName() { return cmxName; }
	public String getnodeName() { return nodeName; }
	public String getDisplayText() { return displayText; }
	public int getStatus() { return status; }
	public String getAppletName() { return appletName; }
	public String getAggrDataViewer() { return aggrDV; }

	public String getClusterAddress() { return clusterIPAddress; }
	public String getNodeAddress() { return nodeIPAddress; }
	public String getHostName() { return hostName; }
	public String getInfoStr() { return infoStr; }

	/**
	 * Copies into item, not out of it: the argument's identity, display text, status and applet
	 * name are overwritten with this item's values.
	 */
	public void getItem(RedwoodUITreeItem item) {

		item.cluster = this.cluster;
		item.cmxName = this.cmxName;
		item.nodeName = this.nodeName;
		item.displayText = this.displayText;
		item.status = this.status;
		item.appletName = this.appletName;

	}


	public void setClusterName(String str) { if ( str != null )  { str = str.trim(); } cluster = str; }
	public void setCmxName(String str) { if ( str != null )  { str = str.trim(); } cmxName = str; }
	public void setnodeName(String str) {  if ( str != null )  { str = str.trim(); } nodeName = str; }
	public void setDisplayText(String str) {  if ( str != null ) { str = str.trim(); }  displayText = str; }
	public void setStatus(int nstatus) { status = nstatus; }
	public void setAppletName(String str) { if ( str != null )  { str = str.trim(); } appletName = str; }
	public void setAggrDataViewer(String str) { if ( str != null )  { str = str.trim(); } aggrDV = str; }

	public void setClusterAddress(String str) {if ( str != null )  { str = str.trim(); } clusterIPAddress = str; }
	public void setNodeAddress(String str) { if ( str != null )  { str = str.trim(); } nodeIPAddress = str; }
	public void setHostName(String str) {  if ( str != null )  { str = str.trim(); } hostName = str; }
	public void setInfoStr(String str) {  if ( str != null )  { str = str.trim(); } infoStr = str; }

	
	/**
	 * Only the three identity strings are trimmed here; display text and applet name are stored
	 * exactly as given.
	 */
	public void setItem(String clusterStr, String cmxNameStr, String nodeNameStr, String displayTextStr, int nstatus, String appletNameStr ) {

		if ( clusterStr != null )
		  clusterStr = clusterStr.trim();
		if ( cmxNameStr != null )
		  cmxNameStr = cmxNameStr.trim();
		if ( nodeNameStr != null )
		  nodeNameStr = nodeNameStr.trim();

		cluster = clusterStr;
		cmxName = cmxNameStr;
		nodeName = nodeNameStr;
		displayText = displayTextStr;
		status = nstatus;
		appletName = appletNameStr;

	}


	/**
	 * The string becomes the node's user object, which DefaultMutableTreeNode returns from
	 * toString; the identity fields stay null.
	 */
	public RedwoodUITreeItem(String str) {

		super(str);
	    // add for date support
        dateLastUpdated = new GregorianCalendar();
	}

	public RedwoodUITreeItem( String clusterStr, String cmxNameStr, String nodeNameStr ) {
		
		if ( clusterStr != null )
			clusterStr = clusterStr.trim();
		if ( cmxNameStr != null )
			cmxNameStr = cmxNameStr.trim();
		if ( nodeNameStr != null )
			nodeNameStr = nodeNameStr.trim();

		// add for date support
        dateLastUpdated = new GregorianCalendar();

		this.cluster = clusterStr;
		this.cmxName = cmxNameStr;
		this.nodeName = nodeNameStr;
		
	}


    public RedwoodUITreeItem(Object value, Object childrenVector) {
      // add for date support
      dateLastUpdated = new GregorianCalendar();
    }

	/**
	 * Assigns the same calendar object rather than a new one, so a change to that calendar's
	 * fields through one item is seen by both.
	 */
	public RedwoodUITreeItem(RedwoodUITreeItem pnode) {

		// add for date support
		this.dateLastUpdated = pnode.dateLastUpdated;
		this.cluster = pnode.cluster;
		this.cmxName = pnode.cmxName;
		this.nodeName = pnode.nodeName;
		this.displayText = pnode.displayText;
		this.status = pnode.status;
		this.appletName = pnode.appletName;

	}

	
}
