/*
 * Holds one entry of the node list: a cluster name, a node name or a cmx name, a status, and the
 * text the list shows. Each constructor fills exactly one of node and cmx name and sets isNode and
 * itemText from it, except the no-argument constructor, which blanks all three names. Equality and
 * hashing ignore status and itemText and compare the three names trimmed and without regard to
 * case; isEqualWithTreeItem also compares status, so it can detect a changed state.
 */
package compaq.clustermonitor.ui.dataviewer.clusterdata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;

import java.io.Serializable;

/*-------------------------------------------------------------
    public class NodeListElement
-------------------------------------------------------------*/
public class NodeListElement implements Serializable, Cloneable
{
    private String clusterName;
    private String nodeName;
    private String cmxName;
    
    /**
     * status holds one of the GlobalSymbols status codes read by the renderer; the no-argument
     * constructor uses 1.
     */
    private int status;

    // added to display the text of the item in JList
    private String itemText;


    // true if itemText is a node name, false if it is a cmx name
    private boolean isNode;

    /**
     * All names start as empty strings rather than null; isNode is false and itemText is empty.
     */
    public NodeListElement() {
         clusterName = "";
         nodeName = "";
         cmxName = "";
         status = 1;

         // Added to display the text of the item in JList
         itemText = "";
         isNode = false;

    }

    /**
     * A null nName makes this a cmx entry, otherwise a node entry; clusName, and cmxname when
     * nName is null, must be non-null or trim throws NullPointerException.
     */
    public NodeListElement(String clusName, String nName, String cmxname, int st) {

    	clusterName = clusName.trim();

	status = st;
        if(nName == null) {
                nodeName = null;
                cmxName = cmxname.trim();
                itemText = cmxname.trim();
                isNode = false;
        } 
        else { // nName != null
             cmxName = null;
            nodeName = nName.trim();
            itemText = nName.trim();
            isNode = true;
        }
    }

     /**
      * Any name the response lacks stays null; at least one of node and cmx name must be present,
      * or the else branch throws NullPointerException.
      */
     public NodeListElement(CmxResponse resp) {
         
        clusterName =  null;
        cmxName =        null;
        nodeName =     null;

        if(resp.getClusterName() != null) {
            clusterName = resp.getClusterName().trim();
        }
        if(resp.getCmxName() != null) {
            cmxName = resp.getCmxName().trim();
        }
        if(resp.getNodeName() != null) {
            nodeName = resp.getNodeName().trim();
        }

        status = resp.getStatus();

        if(nodeName != null) {
                itemText = nodeName.trim();
                isNode = true; // itemText are node name
        }
        else
        {
                itemText = cmxName.trim();
                isNode = false; // itemText are Cmx name
        }
    }

    /**
     * The tree item must supply a cluster name, and a cmx name whenever its node name is null.
     */
    public NodeListElement(RedwoodUITreeItem treeItem) {

        	clusterName = treeItem.getClusterName().trim();
                status = treeItem.getStatus();
                
        	if(treeItem.getnodeName() == null) {
        		// Item is a cmx.
        		cmxName = treeItem.getCmxName().trim();
        		nodeName = null;

                        itemText = cmxName;
                        isNode = false;
        	} 
                else {
        		// Item is a node.
        		nodeName = treeItem.getnodeName().trim();
        		cmxName = null;

                        itemText = nodeName;
                        isNode = true;
        	}
    }

    /**
     * Every field is copied as is, including isNode and itemText, with no trimming.
     */
    public NodeListElement(NodeListElement elm) {
         
        clusterName =  elm.getClusterName();
        nodeName =  elm.getNodeName();
        cmxName =  elm.getCmxName();
        status =  elm.getStatus();
        itemText =  elm.getItemText();
        isNode =  elm.isNode();
    }


    /**
     * Two elements match when all three names match, so "Node1 " equals "node1"; a null name
     * matches only null.
     */
    public boolean equals(Object elt)
    {
	if(elt==null) return(false);
	if(!(elt instanceof NodeListElement)) return(false);
	NodeListElement temp = (NodeListElement)elt;

	if(   areStringsEqual(clusterName, temp.clusterName)
           && areStringsEqual(nodeName,    temp.nodeName)
           && areStringsEqual(cmxName,     temp.cmxName)
          ) return true;
	else return(false);
    }

    private boolean areStringsEqual(String str1, String str2) {
	if(str1!=null) str1 = str1.trim();
	if(str2!=null) str2 = str2.trim();
	return( (str1==null) ? (str2==null) :
		(str2==null) ? false :
		str1.equalsIgnoreCase(str2) );
    }

    /**
     * Consistent with equals because each name is trimmed and case-folded before hashing.
     */
    public int hashCode() {
	return 31 * (31 * foldedHash(clusterName) + foldedHash(nodeName)) + foldedHash(cmxName);
    }

    private int foldedHash(String str) {
	if(str == null) return 0;
	str = str.trim();
	int h = 1;
	for(int i = 0; i < str.length(); i++)
	    h = 31 * h + Character.toLowerCase(Character.toUpperCase(str.charAt(i)));
	return h;
    }

    /**
     * itemText and isNode are left out of this text.
     */
    public String toString() {
        String str = "";

        str = ("cluster = "+clusterName + " node = "+nodeName + " cmx = " + cmxName + " status = " + status);

        return(str);
    }

    public String getClusterName()
    {return(clusterName);}

    public void setClusterName(String text)
    {clusterName = text.trim();}

    public String getNodeName()
    {return(nodeName);}

    public void setNodeName(String text)
    {nodeName = text.trim();}

    public String getCmxName()
    {return(cmxName);}

    public void setCmxName(String text)
    {cmxName = text.trim();}

    public int getStatus()
    {return(status);}

    public void setStatus(int st)
    {status = st;}

    public String getItemText()
    {return(itemText);}

    public void setItemText(String text)
    {itemText = text.trim();}

    public boolean isNode()
    {return(isNode);}

    public void setNode(boolean b)
    { isNode = b;}

    /**
     * Copies all names and the status, and itemText is
     * taken from nodeName, or from cmxName when nodeName is null.
     */
    public Object clone() {

        NodeListElement nle =
    	    new NodeListElement(this);
        // isNode is derived again from nodeName, so a value set through setNode is not carried
        // into the clone.
        nle.isNode = (nodeName != null);
        nle.itemText = nle.isNode ? nodeName.trim() : cmxName;

        return (Object)nle;
    }

    /**
     * Names are compared as in equals, but status must also be equal, so an item whose status
     * changed no longer matches.
     */
    public boolean isEqualWithTreeItem(RedwoodUITreeItem treeItem) {

        if(   areStringsEqual(clusterName, treeItem.getClusterName())
           && areStringsEqual(nodeName, treeItem.getnodeName())
           && areStringsEqual(cmxName, treeItem.getCmxName())
           && treeItem.getStatus() == status
          ) return true;
        else return(false);

    }

}
