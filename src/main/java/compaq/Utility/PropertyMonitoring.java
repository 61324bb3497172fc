package compaq.Utility;

/**
 * Watches an ObservableProperties; returns false to refuse a change.
 */
public interface PropertyMonitoring
{
	public boolean propertyChanged(String name);
}
