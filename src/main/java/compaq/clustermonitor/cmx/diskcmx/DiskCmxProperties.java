package compaq.clustermonitor.cmx.diskcmx;

import compaq.Utility.DebugOutput;
import compaq.clustermonitor.cmx.ClusterCmx;
import compaq.clustermonitor.cmx.properties.CmxProperties;
import compaq.clustermonitor.cmx.properties.CmxPropertiesInterface;
import compaq.clustermonitor.cmx.properties.CmxThresholds;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.ThresholdData;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The Class that encapsulated the properties associated with the DISK
 * component. It is essentially a wrapper class for the ThresholdData
 * class. This class does not contain any reference to the
 * UI for the Global Properties. It provides interfaces to access the local
 * properties set using the UI. Therefore, implemenst methods provided
 * by the CmxPropertiesInterface so that common methods can be written
 * to access it through the interface reference.
 */

public class DiskCmxProperties extends CmxProperties implements CmxPropertiesInterface
{

	/**
	 * The static variable holding the defaults for the properties
	 * associated with the DISK component.
	 */
        
	private static CmxThresholds defaultThresholds =
	new CmxThresholds("65","70","75","80");

	/**
	 * This data structure holds the default Global polling intervals
	 * and the default global polling time for status change propagation.
	 */
        
	private static PollingData defaultPollData=
	new PollingData("1", "0");

	/*
	**
	** Constructor
	**
	*/

	/**
	 * Basic constructor. It invokes the base class constructor of
	 * the same kind through its "super" interface.
	 * @param cmx ClusterCmx the cmx subclass objects that will use
	 * this properties class. This value is used to notify the
	 * change in polling interval.
	 */

	public DiskCmxProperties(ClusterCmx cmx)
	{
		// The defaults are static objects shared by every instance.
		super(cmx,defaultThresholds,defaultPollData); //invoke base class constructor 
	}

	/*
	** PUBLIC MEMBERS
	*/

	/**
	 * This method returns the NodeThresholds object containing the threshold
	 * values for this component.
	 * @param clusterName the name of the cluster to which the node belongs.
	 * @param nodeName the name of the node for which the threshold values
	 * are required.
	 * @return Object containing all threshold values for this component.
	 */

	public Object getProperties(String clusterName, String nodeName)
	{
		// A new NodeThresholds is built from the shared data on each call.
		return new NodeThresholds(data,clusterName,nodeName);
	}

	/**
	 * This method is the CMX subclass specific implementation of the
	 * abstract base class method. It is used to populate the threshold
	 * values for all elements of this component. If fails to construct
	 * the threshold strings based on the disks available on this
	 * node, it will be impossible to populate the threshold values table
	 * on UI correctly.
	 * @param clusterName the name of the cluster to which this node belongs.
	 * @param nodeName the name of the node for which the threshold values
	 * are required.
	 * @param nodeIp the address of the node for which the threshold values
	 * are required.
	 * @return vector containing threshld string vectors.
	 */

	public Vector fillThresholds(String clusterName, String nodeName, String nodeIp)
	{
		DiskData diskObj = (DiskData)(cmx.extractNumDevices(nodeName,nodeIp));
		// A null from extractNumDevices is passed on as null. An error code or zero disks is only
		// logged, and the method goes on to return an empty or partial vector.
		if(diskObj == null)
		{
		    return(null);
		}
		if(diskObj.getError() != 0)
		{
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
		    0,
		    "DiskCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
		}
		if(diskObj.getNumberofDisks() == 0)
		{
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
		    0,
		    "DiskCmxProperties.fillThraesholds: **FATAL** :no disk info returned by extractNumdevices");
		}
		Vector thresholds = new Vector();
		Enumeration e = diskObj.getDiskElements();
		while(e.hasMoreElements())
		{
			try 
			{
			        DiskElem diskElem = (DiskElem)e.nextElement();
				// Unlike createStatusObject, entries whose drive letter is a single space are not
				// skipped here, so they also get threshold rows.
				String resName = diskElem.getDriveLetter();
				ThresholdData temp =
				data.getThresholdsFor(clusterName,nodeName,resName);
				thresholds.addElement(temp);
			}
			catch(NoSuchElementException ex)
			{
				// A NoSuchElementException from nextElement or getThresholdsFor skips that disk,
				// and the loop goes on.
				ex.printStackTrace();
			}
		}
		return(thresholds);
	}
}
