/*
 * Supplies the MSCS CMX properties object: it registers with CmxProperties using a shared default
 * PollingData, and answers property and threshold queries with null for every cluster and node.
 */
package compaq.clustermonitor.cmx.mscscmx;

import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.ui.properties.PollingData;

import java.util.Vector;

public class MscsCmxProperties extends CmxProperties implements CmxPropertiesInterface
{
    /**
     * Static, so one PollingData instance is passed to every MscsCmxProperties created.
     */
    private static PollingData defaultPollData = new PollingData("1","0");

    public MscsCmxProperties(ClusterCmx cmx)
    {
        super(cmx, null, defaultPollData);
    }

    public Object getProperties(String clusterName, String nodeName)
    {
        return null;
    }

    public Vector fillThresholds(String clusterName, String nodeName, String nodeIp)
    {
        return(null);
    }
}
