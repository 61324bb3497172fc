package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;

/**
 *
 *    The MSCS CM extracts information of resources, on installation of MSCS,
 * and presents them using keys for every resource. This class represents one
 * object as defined by a key.
 *
 */

public class MscsResource implements Serializable, ConditionInterface 
{
    /** index for the resource */      
    private int index;
    /** Name of the resource */
    private String resName;
    /** Type of the resource */
    private String resType;
    /** Current state of the resource */
    private int resState;
    /** Name of the Node which owns this resource */
    private String resOwnerNode;
    
    /** Condition of resource */
    private int resCondition;       
    /** Name of the drive where the resource is present */
    private String resDrive;
    /** IP Address of resource */
    private String resIp;
    /** Group to which the resource belongs to */
    private String resGroup;
    

	/** Static constants for the possible states */
	public static final String RES_OTHER = "Other";
	/**
	 * The state names that getResourceState() returns for raw codes 2 to 6.
	 */
	public static final String RES_ONLINE = "Online";
	public static final String RES_OFFLINE = "Offline";
	public static final String RES_FAILED = "Failed";
	public static final String RES_ONLINE_PENDING = "Online Pending";
	public static final String RES_OFFLINE_PENDING = "Offline Pending";
	
	/** Constants for the values of the resources */
	public static final String RES_OK = "Ok";
	/**
	 * The condition names that getResourceCondition() returns. Raw code 4 reuses RES_FAILED.
	 */
	public static final String RES_DEGRADED = "Degraded";

    /**
     * Constructor  
     *
     * @param key index of the resource
     *
     */       
    public MscsResource (int key)
    {
        // getNodeIndex() returns this key.
        index=key;
    }
    
    /**
     * toString(); 
     *
     * @return String data from fields representing a resource object
     *
     */    
    public java.lang.String toString()
	{
		// Names, type, node, drive, IP and group are read straight from the fields, so unset
		// values print as "null" here instead of the single space the getters return. State and
		// condition print as their text forms.
		StringBuffer resStrBuff = new StringBuffer("\n" + "index = " + index + 
					   "  resName = " + resName +
					   "  resType = " + resType +
					   "  resState = " + getResourceState() +
					   "  OwnerNode = " + resOwnerNode +
					   "  resConditon = " + getResourceCondition() +
					   "  Drive = " + resDrive +
					   "  Ip = " + resIp +
					   "  resGroup = " + resGroup
					   );

      	return (resStrBuff.toString());
	}
	
	/* All the get fuctions for the above instance variables */
	
    /**
     * getNodeIndex() 
     *
     * @return int key for the resource
     *
     */   
    public int  getNodeIndex()
    {
        return index;
    }

    /**
     * setResourceName() 
     *
     * @param name name of the resource
     *
     */     
    public void setResourceName(String name)
    {
        resName = name;
    }

    /**
     * getResourceName() 
     *
     * @return String name of the resource
     *
     */      
	public String getResourceName()
	{
		// A null name reads as a single space rather than null, so callers always get a non-empty
		// string. The other string getters follow the same rule.
		if ( resName == null )
			return ( " " );

		return ( resName );
	}


    /**
     * setResourceType() 
     *
     * @param type type of the resource
     *
     */
    public void setResourceType(String type)
    {
        resType = type;
    }   

    /**
     * getResourceType() 
     *
     * @return String type of the resource
     *
     */    
	public String getResourceType()
	{
		if ( resType == null )
			return ( " " );

		return ( resType );
	}

    /**
     * setResourceState() 
     *
     * @param state resource state from Registry
     *
     */     
    public void setResourceState(int state)
    {
        resState=state;
    }
    
     /**
     * getResourceState() 
     * @return String this is current state of the resource
     *
     */      
    public String getResourceState()
	{
		String stateStr = RES_OTHER;

		// Only codes 2 to 6 have names. Values 0, 1 and anything above 6 read as RES_OTHER.
		switch ( resState )
		{
			case 2:
				stateStr = RES_ONLINE;
				break;
			case 3:
				stateStr = RES_OFFLINE;
				break;
			case 4:
				stateStr = RES_FAILED;
				break;
			case 5:
				stateStr = RES_ONLINE_PENDING;
				break;
			case 6:
				stateStr = RES_OFFLINE_PENDING;
				break;
		}

		return ( stateStr );
	}
         
    /**
     * setResourceOwnerNode() 
     *
     * @param ownerNode Name of the node to which this resource belongs to
     *
     */    
    public void setResourceOwnerNode(String ownerNode)
    {
        resOwnerNode=ownerNode;
    }
    
    /**
     * getResourceOwnerNode() 
     *
     * @return String name of the node to which this resource belongs to
     *
     */    
	public String getResourceOwnerNode()
	{
		if ( resOwnerNode == null )
			return ( " " );

		return ( resOwnerNode );
	}  

    /**
     * setResourceCondition() 
     *
     * @param condition condition of the resource
     *
     */     
    public void setResourceCondition(int condition)
    {
        resCondition=condition;
    }
       
/**
	 * returns the int which translates to the value this Condition represents
	 * @return int which represents the state
	 */
	public int getIntCondition()
	{
		// The raw codes 2, 3 and 4 drop by one, to 1, 2 and 3. For example, raw 3 (Degraded)
		// returns 2. Any other raw value returns 0.
		switch ( resCondition )
		{
			case 2:
				return ( 1 );
			case 3:
				return ( 2 );
			case 4:
				return ( 3 );
			default:
				return ( 0 );
		}

	}

	public String getResourceCondition()
	{  
       String conditionStr = RES_OTHER;

		// These are the same raw codes as getIntCondition(). Anything outside 2 to 4 reads as
		// RES_OTHER.
		switch ( resCondition )
		{
			case 2:
				conditionStr = RES_OK;
				break;
			case 3:
				conditionStr = RES_DEGRADED;
				break;
			case 4:
				conditionStr = RES_FAILED;
				break;
		}

		return ( conditionStr );
	}

    /**
     * setResourceDrive() 
     *
     * @param drive Name of the drive to which this resource belongs to
     *
     */   
    public void setResourceDrive(String drive)
    {
        resDrive=drive;
    }

    /**
     * getResourceDrive() 
     *
     * @return String Drive Name to which this resource instance belongs to
     *
     */    
	public String getResourceDrive()
	{
		if ( resDrive == null )
			return ( " " );

		return ( resDrive );
	}

    /**
     * setResourceIp() 
     *
     * @param ip Ip address
     *
     */    
    public void setResourceIp(String ip)
    {
        resIp=ip;
    }
    
    /**
     * getResourceIp() 
     *
     * @return String Ip Address 
     *
     */  
	public String getResourceIp()
	{
		if ( resIp == null )
			return ( " " );

		return ( resIp );
	}

    /**
     * setResourceGroup() 
     *
     * @param Group group to which the resource belongs
     *
     */ 
    public void setResourceGroup(String Group)
    {
        resGroup=Group;
    }
    
    /**
     * getResourceGroup() 
     *
     * @return String group to which the resource belongs
     *
     */    
	public String getResourceGroup()
	{
		if ( resGroup == null )
			return ( " " );

		return ( resGroup );
	}

}
