package compaq.clustermonitor.cmx;

/**
 * Implemented by a CMX to hear about changes of its global properties.
 */
public interface PropertyChangeNotificationInterface
{
	/**
	 * Called when the global properties change.
	 *
	 * @param prop the new polling interval in seconds, as an Integer
	 */
	public void propertiesChanged(Object prop);
}
