/*
 * Holds one MSCS cluster node: its index, name, raw status and condition codes, and a list of IP
 * address strings. Getters translate the codes into display text, and getIntCondition maps the
 * condition onto the MscsData levels. getIpString joins the IPs with spaces, and toString combines
 * all of these for debug output.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class will hold the MSCS NODES data of a MSCS cluster
 *
 */
public class MscsNode implements Serializable, ConditionInterface
{
    /**
     * Display texts; NODE_OTHER is the fallback for both status and condition codes.
     */
    public static final String NODE_OTHER = "Other";
    public static final String NODE_UP  = "Node up";
    public static final String NODE_DOWN = "Node down";
    public static final String NODE_PAUSED = "Node paused";
    public static final String NODE_JOINING = "Node joining";
    public static final String NODE_OK  = "Ok";
    public static final String NODE_DEGRADED = "Degraded";
    public static final String NODE_FAILED = "Failed";

    private int index;
    private String nodeName;
    private int nodeStatus;
    private int nodeCondition;
    /**
     * Created in the constructor, so addIp and the IP getters never meet a null list.
     */
    private Vector ipVector;

    public MscsNode(int key)
    {
        index = key;
        ipVector = new Vector();
    }

    public int getNodeIndex()
    {
        return(index);
    }

    public void setNodeName(String name)
    {
        nodeName = name;
    }

    public String getNodeName()
    {
        if(nodeName == null)
        {
            return(" ");
        }
        else
        {
            return(nodeName);
        }
    }

    public void setNodeStatus(int status)
    {
        nodeStatus = status;
    }

    public String getNodeStatus()
    {
        // Status codes 2 to 5 give up, down, paused and joining; any other value, including the
        // initial 0, gives "Other".
        switch(nodeStatus)
        {
            case 2:
                return(NODE_UP);
            case 3:
                return(NODE_DOWN);
            case 4:
                return(NODE_PAUSED);
            case 5:
                return(NODE_JOINING);
            default:
                return(NODE_OTHER);
        }
    }

    public void setNodeCondition(int condition)
    {
        nodeCondition = condition;
    }

    public int getIntCondition()
    {
        // Condition codes 2, 3 and 4 map to NORMAL, WARNING and CRITICAL, matching the Ok,
        // Degraded and Failed texts of getNodeCondition; any other value maps to UNKNOWN.
        switch(nodeCondition)
        {
            case 2:
                return(MscsData.NORMAL);
            case 3:
                return(MscsData.WARNING);
            case 4:
                return(MscsData.CRITICAL);
            default:
                return(MscsData.UNKNOWN);
        }
    }

    public String getNodeCondition()
    {
        switch(nodeCondition)
        {
            case 2:
                return(NODE_OK);
            case 3:
                return(NODE_DEGRADED);
            case 4:
                return(NODE_FAILED);
            default:
                return(NODE_OTHER);
        }
    }

    public void addIp(String ip)
    {
        // Appends in call order and keeps duplicates.
        ipVector.addElement(ip);
    }

    public Vector getIps()
    {
        // Returns the node's own vector, so changes made by the caller show up in this node.
        return(ipVector);
    }

    public String getIpString()
    {
        // Joins the IPs in insertion order with single spaces, so "a" then "b" gives "a b"; with
        // no IPs, ip stays null and " " is returned.
        String ip = null;
        int size = ipVector.size();
	for(int i =0; i < size; i++)
        {   
            if(ip == null)
            {
                ip = (String)ipVector.elementAt(i);
            }
            else
            {
                ip = new String(new String(ip).concat(String.valueOf(" "))).concat(String.valueOf((String)ipVector.elementAt(i)));
            }
        }
        if(ip == null)
        {
            return(" ");
        }  
        else
        {
            return(ip);
        } 
    }

    public String toString()
    {
        // Uses the translated getters throughout, so unset names and empty IP lists print as a
        // space rather than "null".
        return(new String("\nindex = ")
               .concat(String.valueOf(index))
               .concat(String.valueOf("  nodeName = "))
               .concat(String.valueOf(getNodeName()))
               .concat(String.valueOf("  nodeStatus = "))
               .concat(String.valueOf(getNodeStatus()))
               .concat(String.valueOf("  nodeConditon = "))
               .concat(String.valueOf(getNodeCondition()))
               .concat(String.valueOf("  nodeIps are "))
               .concat(String.valueOf(getIpString())));
    }
}
