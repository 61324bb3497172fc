package compaq.Automation;

/**
 * All managment automatables will implement this, an abstract reference classes
 */
public interface ManagementAutomatable
{
	/**
	 * The adapter's finalize uses this in its unload log message.
	 */
	String ComponentName(); // return my fully qualified name

	// Component is global here, since information needs to be asked for on this element all the time
	public void setComponentId(int id);
	public int  getComponentId();
	public void setConstruction(Construction construction);
	public Construction getConstruction();

	public boolean determineOutputState(boolean resultFromTransaction);
	public void destroy(); // ensure cleanup is done before this thing's nixed
	// all good little automation engines should implement these, for all
	// the start/stop crap for construction assemblage
	public void        start();
	public void        stop();
	public void        registerEvents();
	public void        deRegisterEvents();
}
