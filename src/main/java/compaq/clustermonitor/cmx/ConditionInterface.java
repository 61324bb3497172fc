package compaq.clustermonitor.cmx;

/**
 * An object with a condition: the cluster, its nodes, networks and resources in MscsData.
 */
public interface ConditionInterface
{
	/**
	 * @return the condition as an int, on the scale of the implementing class
	 */
	public int getIntCondition();
}
