package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;

/**
 * The place a Helper is contacted at. Helpers at the same location share one instance. The class
 * named in the helpers table is created with its public no-argument constructor and then given
 * its location through initLocation.
 */
public interface HelperLocation
{
	/**
	 *	set the location this object connects to
	 *	@param location the location string from the helpers table
	 **/
	public void initLocation(String location);

	/**
	 *	return the location this object connects to
	 *	@return the location name
	 **/
	public String location();

	/**
	 *	send an event to a helper at this location
	 *	@param event the data to send to the helper
	 *	@param helper the helper it is meant for
	 **/
	public void send(AutomationEvent event, Helper helper);

	/**
	 *	send an object to every helper at this location
	 *	@param object the data to send
	 *	@param toAll true to send it to all helpers
	 **/
	public void sendAll(Object object, boolean toAll);
}
