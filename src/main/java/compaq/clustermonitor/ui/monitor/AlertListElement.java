package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

//=============================================================================

public class AlertListElement implements Cloneable {

	/** Name of this object as it shows up on the cmx interface. */
	private String cmxName;

	/** Name of the cluster this object belongs to. */
	private String clusterName;

	/** Name of the node this object belongs to 
	(optional.  May be null if the response did
	not come from a node but a cluster). */
	private String nodeName;

	/** Tool tip text. */
	private String toolTipText;

	/** Status of this object. */
	private int status;

	/** Time the status was set for this object. */
	private GregorianCalendar dateStamp;

    /**
     * Equality covers the cluster, node and cmx names only, so a newer response for the same
     * object counts as equal to the old entry.
     */
    private boolean visited;
    
    private String itemText;
    
    /** A Vector that contains historical problem information */
    
    private Vector ProblemShot;
    
    /** A Vector that contains newly added problems */
    
    private Vector newProblems;
    
    /** When the status was last changed */
    
    private GregorianCalendar dateLastChanged;
    
	/**
	 * Constructor from individual values.
	 * @param cmxName the name of the element.
	 * @param clusterName the name of the cluster.
	 * @param nodeName the name of the node, or null if this
	 * response objects does not map to a node.
	 * @param toolTipText the tool tip text.
	 * @param status the status of this element.
	 * @param dateStamp the date of this response.
	 */

	public AlertListElement(String cmxName, String clusterName,
		String nodeName, String toolTipText, int status,
		GregorianCalendar dateStamp)
	{
		this.cmxName = cmxName;
		this.clusterName = clusterName;
		this.nodeName = nodeName;
		this.toolTipText = toolTipText;
		this.status = status;
		this.dateStamp = dateStamp;
        visited = false;
        
        // For example, "Disk", "C1" and "N2" give "Disk- C1: N2". Without a node the text is
        // "Disk- C1".
        String str = cmxName + "- " + clusterName;
        if(nodeName != null)
            str = str+": "+nodeName;
        itemText = str;

	}


	/**
	 * Constructor from a cmx response.
	 * @param resp the response to take the values from.
	 */
	public AlertListElement(CmxResponse resp)
	{
		cmxName = resp.getCmxName();
		clusterName = resp.getClusterName();
		nodeName = resp.getNodeName();
		toolTipText = resp.getToolTipText();
		status = resp.getStatus();
		dateStamp = resp.getDate();
        visited = false;
        dateLastChanged = resp.getLastStatusChanged();
        
        String str = cmxName + "- " + clusterName;
        if(nodeName != null)
            str = str+": "+nodeName;
        itemText = str;
        // The two problem vectors are set only by this constructor, and getAlertBoxText depends on
        // newProblems.
        ProblemShot = resp.getProblemSnapShotVec();
        newProblems = resp.getNewProblemsVec();
	}

    /**
     * A Constructor that takes an AlertListElement
     * @param elm the AlertListElement 
     */
    
    public AlertListElement(AlertListElement elm)
    {
        // Field assignment shares the same calendar objects with elm. The problem vectors are not
        // copied and stay null.
        cmxName = elm.cmxName;
        clusterName = elm.clusterName;
        nodeName = elm.nodeName; 
        toolTipText = elm.toolTipText;
        status = elm.status;
        dateStamp = elm.dateStamp;
        itemText = elm.itemText;
        visited = elm.visited;
		dateLastChanged = elm.dateLastChanged; 
    }
	/**
	 * Returns a duplicate of this object.
	 * @return a duplicate of this object.
	 */
	public Object clone() {

		Object o = null;
		try { 
			// Object.clone copies fields as they are, so the clone shares the calendars and
			// vectors. The class implements Cloneable, so the catch is not reached.
			o = super.clone();
		}
		catch(CloneNotSupportedException e){ 
			e.printStackTrace();
		}
		return o;
	}

	/** 
	 * Returns whether or not the two objects are equal.
	 * Two AlertListElement objects are considered equal if
	 * they have the same clusterName, the same nodeName,
	 * and the same cmxName.
	 * @return whether or not the two objects are equal.
	 */

	public boolean equals(Object elt) {

		// Check for null reference.
		if(elt == null)
			return false;

		// Check if arguement is an AlertListElement object.
		if(!(elt instanceof AlertListElement))
			return false;

		AlertListElement temp = (AlertListElement) elt;
		// Names compare case-insensitively. A null node name matches only another null node name,
		// and status and dates play no part.
		if( (areStringsEqual(clusterName, temp.clusterName)) &&
			(areStringsEqual(nodeName, temp.nodeName)) &&
			(areStringsEqual(cmxName, temp.cmxName))) {
			return true;
		}

		return false;
	}

	/** 
	 * A helper method that returns whether the two strings are equal.
	 * A null string equals another null string but not an empty string.
	 * An empty string does not equal a null string.
	 * @param str1 - one of the strings to be compared.
	 * @param str2 - the other string to be compared.
	 * @return whether the two strings are equal.
	 */
	private boolean areStringsEqual(String str1, String str2) {

		// If the first string is null...
		if(str1 == null) {
			// The strings are equal if the other string is also null.
			if(str2 == null) 
				return true;
			else
				return false;
		}
		// The the first string is not null but the second is...
		if(str2 == null) 
			return false;

		// Remove leading and trailing whitespace.
		str1 = str1.trim();
		str2 = str2.trim();

		// Compare the strings.
		return str1.equalsIgnoreCase(str2);
	}

	/** 
	 * @return text containing the values in this object.
	 */
	public String toString() {

		String str = 	" status = " + status
				+ " toolTipText = " + toolTipText
				+ "cmxName = " + cmxName
				+ " clusterName = " + clusterName
				+ " nodeName = " + nodeName;

		return str;
	}

	/** 
	 * @return The cluster name.
	 */
	public String getClusterName() {
		return clusterName;
	}

	/** 
	 * @return The node name.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/** 
	 * @return The name of this object as it shows up on
	 * the cmx interface.
	 */
	public String getCmxName() {
		return cmxName;
	}

	/** 
	 * @return The tool tip text.
	 */
	public String getToolTipText() {
		return toolTipText;
	}

    /**
     * @return Text to be displayed in the alert dialog box.
     */    
    public String getAlertBoxText() {
        
        // Only the first new problem is used. Newlines become single spaces, with a trailing space
        // left: "Disk full\nNode 2" gives "Disk full Node 2 ". Consecutive newlines collapse
        // because StringTokenizer drops empty tokens.
        if (newProblems.size() == 0) {
            return null;
        }
        
        String text = (String) newProblems.elementAt(0);
        
        String str = "";
        
        StringTokenizer sToken = new StringTokenizer(text,"\n");
        while (sToken.hasMoreTokens()) {
            str = str+sToken.nextToken()+" ";
        }
     
        return str;
    }
	/** 
	 * @return The status.
	 */
	public int getStatus() {
		return status;
	}

	/** 
	 * @return When this response occurred.
	 */
	public GregorianCalendar getDate() {
		return dateStamp;
	}
    
    /**
     * @return When the status was last changed
     */
    public GregorianCalendar getDateLastChanged() {
        return dateLastChanged;
    }
    
    /**
     * @return The text to be displayed in alert list
     */
    public String getItemText() {
        return itemText;
    }
    
    /**
     * @param text Set the text in the AlertListElement
     */
    public void setItemText(String text) {
        this.itemText = text;
    }
    
    /**
     * @return Whether the item was visited
     */
    public boolean isVisited() {
        return visited;
    }
    
    /**
     * @param b Set the visited boolean for the item
     */
    public void setVisited(boolean b) {
        visited = b;
    }

    /**
     * Unrecognised status values are treated as 100.
     * @param temp the element to compare with
     * @return whether this element's status is more critical than temp's
     */
    public final boolean isStatusMoreCritical(AlertListElement temp){
        
	// Statuses outside 200, 400, 500 and 600 rank as 100. The resulting order, from most to least
	// critical, is 600, 500, 400, 100, 200. For example, 100 against 200 is true, and 200 against
	// anything is false.
	int statusThis=status;
	int statusTemp=temp.getStatus();
	
	if ((statusThis != GlobalSymbols.STATUSNORMAL) && (statusThis != GlobalSymbols.STATUSMINOR) && (statusThis != GlobalSymbols.STATUSMAJOR) && (statusThis != GlobalSymbols.STATUSCRITICAL))
            statusThis = GlobalSymbols.STATUSUNKNOWN;
	
	if ((statusTemp != GlobalSymbols.STATUSNORMAL) && (statusTemp != GlobalSymbols.STATUSMINOR) && (statusTemp != GlobalSymbols.STATUSMAJOR) && (statusTemp != GlobalSymbols.STATUSCRITICAL))
            statusTemp = GlobalSymbols.STATUSUNKNOWN;

	if (statusThis == GlobalSymbols.STATUSNORMAL)
            return false;

	if (statusThis == statusTemp)
            return false;
	
	if ((statusThis == GlobalSymbols.STATUSUNKNOWN) && (statusTemp == GlobalSymbols.STATUSNORMAL))
            return true;
	
	if (statusThis > statusTemp)
            return true;
	
	return false;
    
    }


    /**
     * @param ele the element to compare with
     * @return whether both elements have the same status
     */
    public final boolean statusSameCritical(AlertListElement ele){
	// This compares raw values without the mapping to 100, so 300 and 100 differ here even though
	// isStatusMoreCritical ranks them equally.
	if (this.status == ele.getStatus())
            return true;
	return false;
    }

    /**
     * Equal statuses are ordered by date, older first.
     * @param temp the element to compare with
     * @return whether this element belongs above temp in the list
     */
    public boolean higherInList(AlertListElement temp){
                
	// Same ranking as isStatusMoreCritical. When the ranks are equal, the element with the earlier
	// dateStamp goes higher.
	int statusThis=status;
	int statusTemp=temp.getStatus();

	if (statusThis == GlobalSymbols.STATUSNORMAL)
            return false;
        
	if ((statusThis != GlobalSymbols.STATUSNORMAL) && (statusThis != GlobalSymbols.STATUSMINOR) && (statusThis != GlobalSymbols.STATUSMAJOR) && (statusThis != GlobalSymbols.STATUSCRITICAL))
            statusThis = GlobalSymbols.STATUSUNKNOWN;
	
	if ((statusTemp != GlobalSymbols.STATUSNORMAL) && (statusTemp != GlobalSymbols.STATUSMINOR) && (statusTemp != GlobalSymbols.STATUSMAJOR) && (statusTemp != GlobalSymbols.STATUSCRITICAL))
            statusTemp = GlobalSymbols.STATUSUNKNOWN;
	
	if (statusThis == statusTemp) {
            // before() is strict, so two elements with the same time are never higher than each
            // other. A null dateStamp would throw here.
            if (this.getDate().before(temp.getDate()))
                return true;
            else
                return false;
	}

	if ((statusThis == GlobalSymbols.STATUSUNKNOWN) && (statusTemp == GlobalSymbols.STATUSNORMAL))
            return true;
	
	if (statusThis > statusTemp)
            return true;
	
	return false;
    }


	/** 
	 *  Set every object that was contained in this object to null.
	 *  
	 * @exception Throwable
	 */	

	protected void finalize() throws Throwable{
		
		ProblemShot = null;
		newProblems = null;
		super.finalize();
	}

}
