package compaq.clustermonitor.cmx;

/**
 * Thrown when a resource instance already has the view a start request asks for, so the start
 * is answered as a status request instead.
 */
public class ResViewPresentException extends Exception
{
	public ResViewPresentException()
	{
		super();
	}
}
