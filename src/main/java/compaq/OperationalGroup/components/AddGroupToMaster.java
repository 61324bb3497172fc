/*
 * Automation component whose only effect is handing each received group operation to
 * MasterGroupBuilder to start building a group. All other lifecycle methods and setGroup do
 * nothing, and its output always fires.
 */
package compaq.OperationalGroup.components;

import compaq.Automation.ManagementAutomatableAdapter;
import compaq.OperationalGroup.GroupObject;
import compaq.OperationalGroup.GroupOperation;
import compaq.OperationalGroup.MasterGroupBuilder;

/*
	Adds a group to the current MasterGroupList.
*/

public class AddGroupToMaster extends ManagementAutomatableAdapter
{
	static final long serialVersionUID = 2870664402116030712L;

	public void destroy()
	{}

	public String ComponentName()
	{
		return new String("AddGroupToMaster");
	}

	public void start()
	{}

	public void stop()
	{}

	public void setGroup( GroupObject groupObject )
	{}

	/**
	 * The build starts as soon as this property is set, not when the output is determined.
	 */
	public void setGroupOperation( GroupOperation groupOp )
	{
		MasterGroupBuilder.startBuildingGroup( groupOp );
	}

	public boolean determineOutputState( boolean comingFromPath )
	{
		return true;
	}
}
