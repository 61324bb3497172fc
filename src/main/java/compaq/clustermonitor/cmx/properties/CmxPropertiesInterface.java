package compaq.clustermonitor.cmx.properties;

import compaq.clustermonitor.cmx.PropertyChangeNotificationInterface;

import java.util.Vector;

/**
 * The properties of a CMX as the CMX and its views use them.
 */
public interface CmxPropertiesInterface
{
	/**
	 * @return the thresholds that hold for the node (a NodeThresholds), or null for a CMX without
	 * thresholds
	 */
	public Object getProperties(String clusterName, String nodeName);

	/**
	 * @return a ThresholdData for each resource the node has now, or null if the node cannot be
	 * asked
	 */
	public Vector fillThresholds(String clusterName, String nodeName, String nodeIp);

	/**
	 * @return the polling interval in seconds
	 */
	public int getPollingInterval();

	/**
	 * The listener hears of each change of the polling interval.
	 */
	public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface listener);
}
