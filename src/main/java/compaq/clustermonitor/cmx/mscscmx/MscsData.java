/*
 * Holds one snapshot of an MSCS cluster: revision numbers, name, a raw condition code, the cluster
 * IP, a quorum index, and four tables of nodes, networks, resources and interconnects. The tables
 * are keyed by each entry's index written as a decimal string, so the add and get methods must
 * agree on that index. String getters report unset values as a single space. The condition code is
 * translated either into display text or into a GlobalSymbols status. The quorum name is resolved
 * by looking up quorumIndex in the resource table, so the resources must be added before the name
 * can appear.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.CmxData;
import compaq.clustermonitor.cmx.ConditionInterface;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class MscsData extends CmxData implements Serializable, ConditionInterface
{
    /**
     * Display strings returned by the getters; BLANK stands in for any unset string.
     */
    public static final String OK                = "Ok";
    public static final String OTHER		 = "Other";
    public static final String DEGRADED          = "Degraded";
    public static final String FAILED            = "Failed";
    public static final String BLANK	         = " ";
    public static final String NO_QUORUM         = "No quorum";


    // These are the condition values for nodes, networks and resources. 
    public static final int  NORMAL 		= 1;
    /**
     * MscsNode and MscsNetwork map raw codes 2, 3 and 4 to NORMAL, WARNING and CRITICAL and every
     * other code to UNKNOWN, which is 0 even though it is declared last.
     */
    public static final int  WARNING 		= 2;
    public static final int  CRITICAL 		= 3;
    public static final int  UNKNOWN		= 0; 

    private int revMajor;
    private int revMinor;
    private String clusterName;
    private int clusterCondition;
    private String clusterIpAddress;
    /**
     * -1 means no quorum; any other value is a key into resTable, and the default of 0 looks up
     * the resource stored at index 0.
     */
    private int quorumIndex;
    /**
     * Keys are Integer.toString(index), so index 7 is stored under "7"; Hashtable rejects null
     * values with a NullPointerException, and adding at an existing index replaces the earlier
     * entry.
     */
    private Hashtable nodeTable;
    private Hashtable networkTable;
    private Hashtable resTable;
    private Hashtable interconnectTable;

    /**
     * Stamps the snapshot with the current time and clears the inherited error, and creates all
     * four tables so the count and enumeration methods work on an empty snapshot.
     */
    public MscsData()
    {
        super();
        dateStamp = new GregorianCalendar();
        error = 0;

        nodeTable = new Hashtable();
        networkTable = new Hashtable();
        resTable = new Hashtable();
        interconnectTable = new Hashtable();
    }

    public void addNode(int index, MscsNode node)
    {
        nodeTable.put(Integer.toString(index), node);
    }

    public MscsNode getNodeAt(int index)
    {
        // Returns null when nothing was added at that index.
        return((MscsNode)nodeTable.get(Integer.toString(index)));
    }

    public Enumeration getNodeElements()
    {
        // The enumeration follows Hashtable order, not index order.
        return nodeTable.elements();
    }

    public int getNumberofNodes()
    {
        return nodeTable.size();
    }

    public void addNetwork(int index, MscsNetwork net)
    {
        networkTable.put(Integer.toString(index), net);
    }

    public MscsNetwork getNetworkAt(int index)
    {
        return((MscsNetwork)networkTable.get(Integer.toString(index)));
    }

    public Enumeration getNetworkElements()
    {
        return networkTable.elements();
    }

    public int getNumberofNetworks()
    {
        return networkTable.size();
    }

    public void addResource(int index, MscsResource res)
    {
        resTable.put(Integer.toString(index), res);
    }

    public MscsResource getResourceAt(int index)
    {
        return((MscsResource)resTable.get(Integer.toString(index)));
    }

    public Enumeration getResourceElements()
    {
        return resTable.elements();
    }

    public int getNumberofResources()
    {
        return resTable.size();
    }

    public void addInterconnection(int index, MscsInterconnect conn)
    {
        interconnectTable.put(Integer.toString(index), conn);
    }

    public MscsInterconnect getInterconnectionAt(int index)
    {
        return((MscsInterconnect)interconnectTable.get(Integer.toString(index)));
    }

    public Enumeration getInterconnectionElements()
    {
        return interconnectTable.elements();
    }

    public void setRevMajor(int value)
    {
        revMajor = value;
    }

    public void setRevMinor(int value)
    {
        revMinor = value;
    }

    public void setClusterName(String name)
    {
        clusterName = name;
    }

    public String getClusterName()
    {
        if(clusterName == null)
        {
            return(BLANK);
        }
        else
        {
            return(clusterName);
        }
    }

    public void setClusterCondition(int value)
    {
        clusterCondition = value;
    }

    // converting the mscscluster condition to mscs Cmx 
    // states
    public int getIntCondition()
    {
        // Maps the raw cluster condition to a monitor status: 2 to STATUSNORMAL, 3 to STATUSMINOR,
        // 4 to STATUSMAJOR and 600 to STATUSCRITICAL, with anything else giving STATUSUNKNOWN; a
        // stored 3 therefore gives STATUSMINOR here and "Degraded" from getClusterCondition.
        switch(clusterCondition)
        {
	    case 2:
			return GlobalSymbols.STATUSNORMAL; 
	    case 3:
			return GlobalSymbols.STATUSMINOR; 
	    case 4:
			return GlobalSymbols.STATUSMAJOR; 
	    case 600:
			return GlobalSymbols.STATUSCRITICAL; 
	    default:
			return GlobalSymbols.STATUSUNKNOWN; 
	}
    }
    
    public String getClusterCondition()
    {
        // Only codes 2 to 4 have their own text, so 600, which getIntCondition reports as
        // critical, is shown here as "Other".
        switch(clusterCondition)
        {
            case 2:
                return(OK);

            case 3:
                return(DEGRADED);

            case 4:
                return(FAILED);

            default:
                return(OTHER);
        }
    }

    public void setClusterIp(String ip)
    {
        clusterIpAddress = ip;
    }

    public String getClusterIp()
    {
        if(clusterIpAddress == null)
        {
            return(BLANK);
        }
        else
        {
            return(clusterIpAddress);
        }
    }

    public void setQuorumIndex(int value)
    {
        quorumIndex = value;
    }

    public String getQuorumName()
    {
        if(quorumIndex == -1)
        {
            return(NO_QUORUM);
        }
        else
        {
            // An index with no resource behind it, for example 5 when nothing was added at 5, is
            // also reported as no quorum.
            MscsResource quorumRes = (MscsResource)resTable.get(Integer.toString(quorumIndex));
            if(quorumRes == null)
            {
                return(NO_QUORUM);
            }
            else
            {
                return(quorumRes.getResourceName());
            }
        }
    }

    public String toString()
    {
        // The raw clusterName and clusterIpAddress fields are printed, so unset values appear as
        // "null" rather than BLANK; each table prints through its elements' own toString.
        return(new String("Time = ")
               .concat(String.valueOf(getTimeStamp()))
               .concat(String.valueOf("\nMajor Version = "))
               .concat(String.valueOf(revMajor))
               .concat(String.valueOf("\nMinorVersion = "))
               .concat(String.valueOf(revMinor))
               .concat(String.valueOf("\nclusterName = "))
               .concat(String.valueOf(clusterName))
               .concat(String.valueOf("\nclusterConditon = "))
               .concat(String.valueOf(getClusterCondition()))
               .concat(String.valueOf("\nclusterIp = "))
               .concat(String.valueOf(clusterIpAddress))
               .concat(String.valueOf("\nquorumName = "))
               .concat(String.valueOf(getQuorumName()))
               .concat(String.valueOf("\nNodeTable is "))
               .concat(String.valueOf(nodeTable.toString()))
               .concat(String.valueOf("\nNetworkTable is "))
               .concat(String.valueOf(networkTable.toString()))
               .concat(String.valueOf("\nResourceTable is "))
               .concat(String.valueOf(resTable.toString()))
               .concat(String.valueOf("\nInterconnectTable is "))
               .concat(String.valueOf(interconnectTable.toString())));
    }
}
