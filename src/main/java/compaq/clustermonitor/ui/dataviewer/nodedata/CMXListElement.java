package compaq.clustermonitor.ui.dataviewer.nodedata;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.ui.monitor.RedwoodUITreeItem;

import java.io.Serializable;

/**
 * Row text always comes from the cmx name, never the node name, unlike NodeListElement.
 */
public class CMXListElement implements Serializable {

    private String clusterName;
    private String nodeName;
    private String cmxName;

    // added to display the text of the item in JList
    private String itemText;

    private int status;

    /**
     * Status 1 matches no renderer case, so a default element shows the blue icon.
     */
    public CMXListElement() {
         clusterName = "";
         nodeName = "";
         cmxName = "";
         status = 1;

         // Added to display the text of the item in JList
         itemText = "";
    }

    /**
     * All three names must be non-null, because each is trimmed.
     */
    public CMXListElement(String clusName, String nName, String cmxname, int st) {

    	clusterName = clusName.trim();
    	nodeName = nName.trim();
    	cmxName = cmxname.trim();
		status = st;

        // Added to display the text of the item in JList
     	itemText = cmxName.trim();
    }

    /**
     * A missing name stays null. With no cmx name the row text is a single space.
     */
    public CMXListElement(CmxResponse resp) {
         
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

        // Added to display the text of the item in JList
        if(cmxName != null) {
      	    itemText = cmxName.trim();
        }
        else {
             itemText = " ";
        }
    }

    /**
     * Same rules as the CmxResponse constructor: any missing name stays null, and itemText falls
     * back to " ".
     */
    public CMXListElement(RedwoodUITreeItem treeItem) {
        clusterName =  null;
        cmxName =        null;
        nodeName =     null;

        if(treeItem.getClusterName() != null) {
            clusterName = treeItem.getClusterName().trim();
        }
        if(treeItem.getCmxName() != null) {
            cmxName = treeItem.getCmxName().trim();
        }
        if(treeItem.getnodeName() != null) {
            nodeName = treeItem.getnodeName().trim();
        }
        
        status = treeItem.getStatus();

        // Added to display the text of the item in JList
        if(cmxName != null) {
      	    itemText = cmxName.trim();
        }
        else {
             itemText = " ";
        }
    }

    /**
     * Every name and itemText of elm must be non-null, so an element built with a missing name
     * cannot be copied this way.
     */
    public CMXListElement(CMXListElement elm) {
    	clusterName = elm.getClusterName().trim();
    	nodeName    = elm.getNodeName().trim();
    	cmxName     = elm.getCmxName().trim();
	status = elm.getStatus();

        // Added to display the text of the item in JList
        itemText    = elm.getItemText().trim();
    }

    /**
     * Status and itemText are ignored. Names match trimmed and case-insensitively, e.g. "CMX1 "
     * equals "cmx1".
     */
    public boolean equals(Object elt)
    {
	if(elt==null) return(false);
	if(!(elt instanceof CMXListElement)) return(false);
	CMXListElement temp = (CMXListElement)elt;

	if(   areStringsEqual(clusterName, temp.clusterName)
           && areStringsEqual(nodeName,    temp.nodeName)
           && areStringsEqual(cmxName,     temp.cmxName)
          ) return true;
	else return(false);
    }

    /**
     * Null equals only null.
     */
    private boolean areStringsEqual(String str1, String str2) {
	if(str1!=null) str1 = str1.trim();
	if(str2!=null) str2 = str2.trim();
	return( (str1==null) ? (str2==null) :
		(str2==null) ? false :
		str1.equalsIgnoreCase(str2) );
    }

    public String toString() {
        String str = "";

       str = ("cluster : "+clusterName + " node : "+nodeName + " cmx : " + cmxName
       + " status = " + status);

        return(str);
    }

    public String getClusterName()
    {return(clusterName);}

    /**
     * Like every String setter here, this trims its argument, so null is not accepted.
     */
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

    // Added to display the text of the item in JList
    public String getItemText()
    {return(itemText);}

    // Added to display the text of the item in JList
    public void setItemText(String text)
    {itemText = text.trim();}

}
