package compaq.clustermonitor.cmx.cpucmx;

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

/** This Class extends the standard CmxProperties and provides node
*	specific threshold information for the individual CPUs of a node.
*/

public class CpuCmxProperties extends CmxProperties implements CmxPropertiesInterface
{
	/**
	 * Static defaults shared by every instance and handed to the base class.
	 */
	private static CmxThresholds defaultThresholds = new CmxThresholds("65", "70", "75","80");
	private static PollingData defaultPollData = new PollingData("1", "0");

	public CpuCmxProperties(ClusterCmx cmx)
	{
		super(cmx, defaultThresholds, defaultPollData);
	}
	/** This method gets the desired properties object which is a NodeThresholds
*	object
*/
	public Object getProperties(String clusterName, String nodeName)
	{
		// A new NodeThresholds is built from the current data on every call.
		return new NodeThresholds(data, clusterName, nodeName);
	}

	/** This method fills the node specific threshold Vector,
*	one entry per CPU of the node.
*/
  	public Vector fillThresholds(String clusterName,String nodeName,String nodeIp)
	{

		CpuData cpuObj = (CpuData) cmx.extractNumDevices(nodeName, nodeIp);
		// A null from extractNumDevices yields null rather than an empty Vector, so callers must
		// check for it.
		if (cpuObj == null)
		{
			return null;
		}
 		// An SNMP error or an empty CPU list is only logged. Processing continues, and with no
 		// CPUs an empty Vector is returned.
 		if(cpuObj.getError() != 0) 
	   {
	   	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
			"CpuCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
	   }
 		if(cpuObj.getNumberofCpus() == 0) 
	   {
 	  	DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),0,
			"CpuCmxProperties.fillThraesholds: **FATAL** :no cpu info returned by extractNumdevices");
 	   }
		Vector thresholds = new Vector();
		Enumeration e = cpuObj.getCpuElements();
		while(e.hasMoreElements())
		{
			try {
				CpuElem cpuElem = (CpuElem)e.nextElement();
				// The key is the decimal CPU index, the same string form CpuCmx uses when it looks
				// up thresholds.
				String resName = String.valueOf(cpuElem.getCpuIndex());
				ThresholdData temp =
					data.getThresholdsFor(clusterName, nodeName,
						resName);
				thresholds.addElement(temp);
			}
			catch(NoSuchElementException ex)
  	  	{
				// A CPU whose thresholds cannot be found is skipped, and the Vector has no entry
				// for it.
				ex.printStackTrace();
			}
		}
		return thresholds;
	}
}
