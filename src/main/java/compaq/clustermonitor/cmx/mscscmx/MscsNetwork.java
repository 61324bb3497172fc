/*
 * Holds one MSCS network: its index, name, mask and description, and three raw codes for role,
 * state and condition. Getters translate each code into display text, and getIntCondition maps the
 * condition onto the MscsData levels. String getters return a single space while a value is unset.
 * Codes outside the listed cases fall to a default text, and that includes the initial 0.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;

/**
 * Purpose of the class is to hold data regarding a networks of 
 * MSCS
 */
public class MscsNetwork implements Serializable, ConditionInterface
{
    /**
     * Display texts; NETWORK_OTHER is the fallback for state and condition and NETWORK_NONE for
     * role.
     */
    public static final String NETWORK_OTHER 	  = "Other";
    public static final String NETWORK_OK    	  = "Ok";
    public static final String NETWORK_DEGRADED   = "Degraded";
    public static final String NETWORK_FAILED 	  = "Failed";
    public static final String NETWORK_ONLINE 	  = "Online";
    public static final String NETWORK_OFFLINE 	  = "Offline";
    public static final String NETWORK_PARTITIONED= "Partitioned";
    public static final String NETWORK_UNAVAILABLE= "Unavailable";
    public static final String NETWORK_NONE 	  = "None";
    public static final String NETWORK_CLIENT 	  = "Client";
    public static final String NETWORK_INTERNAL   = "Internal"; 
    public static final String NETWORK_C_AND_I	  = "Client and Internal"; 


    /**
     * Fixed by the constructor and read back through getNodeIndex.
     */
    private int index;
    private String networkName;
    private String networkMask;
    private String description;
    /**
     * Raw codes default to 0 until set, which the getters report as "None", "Other" and "Other",
     * and as UNKNOWN for the int condition.
     */
    private int networkRole;
    private int networkState;
    private int networkCondition;

    public String toString()
    {
        // Role, state and condition are printed as translated text, while name, mask and
        // description are printed raw, so unset ones show as "null".
        return(new String("\nindex = ")
               .concat(String.valueOf(index))
               .concat(String.valueOf("  name = "))
               .concat(String.valueOf(networkName))
               .concat(String.valueOf("  Mask = "))
               .concat(String.valueOf(networkMask))
               .concat(String.valueOf("  desc = "))
               .concat(String.valueOf(description))
               .concat(String.valueOf("  role = "))
               .concat(String.valueOf(getNetworkRole()))
               .concat(String.valueOf("  state = "))
               .concat(String.valueOf(getNetworkState()))
               .concat(String.valueOf("  condition = "))
               .concat(String.valueOf(getNetworkCondition())));
    }

    public MscsNetwork(int key)
    {
        index = key;
    }

    public int getNodeIndex()
    {
        return(index);
    }

    public void setNetworkName(String name)
    {
        networkName = name;
    }

    public String getNetworkName()
    {
        if(networkName == null)
        {
            return(" ");
        }
        else
        {
            return(networkName);
        }
    }

    public void setNetworkMask(String mask)
    {
        networkMask = mask;
    }

    public String getNetworkMask()
    {
        if(networkMask == null)
        {
            return(" ");
        }
        else
        {
            return(networkMask);
        }
    }

    public void setNetworkRole(int role)
    {
        networkRole = role;
    }

    public String getNetworkRole()
    {
        // Role codes 2, 3 and 4 give Client, Internal and "Client and Internal"; any other value
        // gives "None".
        switch(networkRole)
        {
            case 2:
                return(NETWORK_CLIENT);

            case 3:
                return(NETWORK_INTERNAL);

            case 4:
                return(NETWORK_C_AND_I);

            default:
                return(NETWORK_NONE);
        }
    }

    public void setNetworkState(int state)
    {
        networkState = state;
    }

    public String getNetworkState()
    {
        // State codes 2 to 5 give Online, Offline, Partitioned and Unavailable; any other value
        // gives "Other".
        switch(networkState)
        {
            case 2:
                return(NETWORK_ONLINE);

            case 3:
                return(NETWORK_OFFLINE);

            case 4:
                return(NETWORK_PARTITIONED);

            case 5:
                return(NETWORK_UNAVAILABLE);

            default:
                return(NETWORK_OTHER);
        }
    }

    public void setNetworkCondition(int condition)
    {
        networkCondition = condition;
    }

    public String getNetworkCondition()
    {
        // Condition codes 2, 3 and 4 give Ok, Degraded and Failed; any other value gives "Other".
        switch(networkCondition)
        {
            case 2:
                return(NETWORK_OK);

            case 3:
                return(NETWORK_DEGRADED);

            case 4:
                return(NETWORK_FAILED);

            default:
                return(NETWORK_OTHER);
        }
    }

    public int getIntCondition()
    {
         // Uses the same codes as getNetworkCondition, so a stored 3 reads "Degraded" there and
         // MscsData.WARNING (2) here.
         switch(networkCondition)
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

    public void setDescription(String des)
    {
        description = des;
    }

    public String getDescription()
    {
        if(description == null)
        {
            return(" ");
        }
        else
        {
            return(description);
        }
    }
}
