package compaq.clustermonitor.cmx.envcmx;

import compaq.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 *
 * <p>Title: ClusterMonitor EnvData.java
 * <p>Description        : Environment class for keeping data</p>
 * <p>This is what is returned by extractValueObject in
 * Env CMX</p>
 */
public class EnvData extends CmxData implements Serializable
{
    public static final String   CIM_OK                  = "Ok";
    public static final String   CIM_DEGRADED            = "Degraded";
    public static final String   CIM_FAILED              = "Failed";
    public static final String   CIM_OTHER               = "Other";

    private int	revMajor;
    private int	revMinor;
    private int	status;
    
    /**
     * Creates the new Env Data Object, using a GregorianCalendar to assign timestamp.
    */

    public EnvData()
    {
	super();
        // The timestamp is the moment the object is built, which is when the reply is parsed.
        dateStamp = new GregorianCalendar();
    }
    
    /**
     * Sets the internal integer to the corresponding status
     * @param status this is the value of the CIM status
    */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * This gets the value of the Internal status
     * @return this status is the actual status returned from the agents, equivalent to intStatus
     * @see  compaq.clustermonitor.cmx.CmxData#getIntStatus
    */
    
    public int getIntStatus()
    {
        // Returns the raw CIM value (for example 2), not the 100 to 500 scale.
        return ( this.status );
    }

    /**
     * This gets the value of the CIM status
     * @return String value of the status which is retrieved from the agent
    */
    public String getStatus()
    {
        // Only 2, 3 and 4 have names. Every other value, including an unset 0, reads as "Other".
        switch(this.status)
        {
            case(2):
                    return( CIM_OK );
            case(3):
                    return( CIM_DEGRADED );
            case(4):
                    return( CIM_FAILED );
        }
    
        return( CIM_OTHER );
    }

    /**
     * This converts the CIM_STATUS integer to the corresponding int value in CmxStatus
     * (200 ok, 400 minor, 500 major, 100 unknown)
     * @return The Cluster Monitor status value
    */
    public int getClusterMonitorStatus()
    {
        // Example: 3 maps to 400. An unset status stays 0 and maps to 100, so data that failed
        // before setStatus reads as unknown.
        switch(this.status)
        {
            case(2):
                    return( 200 );
            case(3):
                    return( 400 );
            case(4):
                    return( 500 );
        }
        return( 100 );
    }

    /**
     * Returns the environment data formatted as a string
     * @return String the environment data is converted to a string. 
    */
    public String toString()
    {
        String  str =     "TimeStamp = "
                    .concat(String.valueOf( getTimeStamp() ))
                    .concat("\nError = ")
                    .concat(String.valueOf( error ))
                    .concat("\nrevMajor = ")
                    .concat(String.valueOf( revMajor ))
                    .concat(" revMinor = ")
                    .concat(String.valueOf( revMinor ))
                    .concat("\n");

        return( str );
    }
    /**
     * Sets the revMajor
     * @param value Int value of the major revision
    */
    public void setRevMajor(int value)
    { revMajor = value; }
    
    /**
     * Sets the revMinor
     * @param value Int value of the minor revision
    */
    public void setRevMinor(int value)
    { revMinor = value; }

} // class envData
