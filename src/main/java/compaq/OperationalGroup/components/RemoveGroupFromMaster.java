package compaq.OperationalGroup.components;

import com.objectspace.jgl.Array;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.MasterGroupBuilder;

import java.util.Enumeration;

/**
 * When we get to the end of a group, this stops the classes that are trying to build it.  We do 
 * this by simply sending the component information that should stop the appropriate master 
 * builder.
 */
public class RemoveGroupFromMaster extends ManagementAutomatableAdapter {
	static final long serialVersionUID = -658671745445423696L;

	/**
	 * Called when the construction is being destroyed.
	 */
	public void destroy() {
	}
	/**
	 * This is a name that a component should use to identify itself.
	 * @return java.lang.String	Returns the name of the component for GUI display.
	 */
	public String ComponentName() {
		return new String("RemoveGroupFromMaster");
	}
	/**
	 * Nothing to do on start.
	 */
	public void start() {
	}
	/**
	 * Nothing to do on stop.
	 */
	public void stop() {
	}
/**
 * This is called with the set Property event to pass us the group that we must stop building.
 * @param go GroupOperation
 */
public void setGroupOperation(GroupOperation go) {
	// The builder is stopped as soon as the property is set, not when the path fires.
	MasterGroupBuilder.stopBuildingGroup(go);
}
/**
 * Accepts the group property; nothing is done with it.
 * @param go GroupObject
 */
public void setGroup(GroupObject go) {
}
/**
 * Stops building every GroupOperation in the array.
 * @param a Array
 */
public void setGroups(Array a) {
	// Every element must be a GroupOperation. Any other element throws ClassCastException, and the
	// groups after it are not stopped.
	Enumeration e = a.elements();
	while (e.hasMoreElements()) {
		GroupOperation o = (GroupOperation)e.nextElement();
		MasterGroupBuilder.stopBuildingGroup(o);
	}
}
/**
 * Called when the automation executor would like to determine which legs of the path to fire.
 * @return true	Always, to activate the determisticTrue output port.
 * @param comingFromPath is this being called because of a path connection fired.
 */
public boolean determineOutputState(boolean comingFromPath) {
	// All the work is done in the setters, so this only passes control along the path.
	return true;
}
}
