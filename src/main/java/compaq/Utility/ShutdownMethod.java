package compaq.Utility;

/**
 * A part that must be stopped when the server shuts down.
 */
public interface ShutdownMethod
{
	public void shutdown();
}
