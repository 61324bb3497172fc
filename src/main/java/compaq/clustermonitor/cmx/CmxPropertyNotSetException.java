package compaq.clustermonitor.cmx;

/**
 * Thrown by ClusterCmx.startListening when a polling property of the CMX is not set.
 */
public class CmxPropertyNotSetException extends Exception
{
	public CmxPropertyNotSetException(String message)
	{
		super(message);
	}
}
