package compaq.Automation;

import java.util.EventObject;

/**
 * Tells a construction's start and end listeners that a run starts or has ended.
 */
public class ConstructionStateEvent extends EventObject
{
	boolean exceptionOccurred;

	public ConstructionStateEvent(Object src)
	{
		super(src);
	}

	public ConstructionStateEvent(Construction c, boolean exception)
	{
		super(c);
		exceptionOccurred = exception;
	}

	/**
	 * True when the run that ended threw.
	 */
	public boolean getExceptionOccurred()
	{
		return exceptionOccurred;
	}
}
