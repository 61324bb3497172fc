package compaq.clustermonitor.cmx.envcmx;

import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.ui.properties.PollingData;

import java.util.Vector;

/**
 *
 * <p>Title: ClusterMonitor Environment CMX Properties </p>
 * <p>Description: The Properties class for Env
 * CMX</p>
 * <p>This class is a subclass of CmxProperties and
 * passes a default polling setting of "1".</p>
 * @see compaq.clustermonitor.cmx.properties.CmxProperties
 * @see compaq.clustermonitor.cmx.properties.CmxPropertiesInterface
 */
public class EnvCmxProperties extends CmxProperties implements CmxPropertiesInterface
{
    /**
     * One static default shared by every EnvCmxProperties instance.
     */
    private static PollingData  defaultPollData = new PollingData( "1", "0" );

    public EnvCmxProperties( ClusterCmx cmx )
    {
        super( cmx, null, defaultPollData );
    }

    /*
     * Stub function does nothing; the Env CMX has no specific properties.
     */
    public Object getProperties( String clName, String nodName )
    {
        return( null );
    }

    /*
     * Stub function does nothing; the Env CMX uses no thresholds.
     */
    public Vector fillThresholds(String clName, String nName, String nIp)
    {
        return(null);
    }

} // class EnvCmxProperties
