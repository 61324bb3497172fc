package compaq.Automation;

/**
 * Fired once by the server's start after the constructions are loaded.
 */
public class InitializationEvent extends AutomationEvent
{
	public InitializationEvent(Object src)
	{
		super(src);
	}

	public int getEventId()
	{
		return 13;
	}
}
