package compaq.clustermonitor.cmx;

/**
 * Thrown by ClusterCmx.processEvents for an event it cannot handle.
 */
public class UnknownRequestException extends Exception
{
	public UnknownRequestException(String message)
	{
		super(message);
	}
}
