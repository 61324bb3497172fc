package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;
import java.util.Vector;

/**
 * A task as the wizard's Finish sends it to be saved: its name, ids, type, the configurator's
 * data and one SchedulerObject per view it runs on.
 */
public class OperationConfigSaveObject implements Serializable
{
	String name;
	int operationalId;
	int functionId;
	String viewType;
	byte[] data;
	Vector schedulerObjectVector;

	public OperationConfigSaveObject(ViewScheduleConfigDataObject vsc, byte[] data)
	{
		name = vsc.getName();
		operationalId = Integer.parseInt(vsc.getOperationId().trim());
		functionId = Integer.parseInt(vsc.getFunctionId().trim());
		viewType = vsc.getViewType();
		schedulerObjectVector = vsc.getSchedulerObjectVector();
		this.data = data;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return the task's id, -1 for a new task
	 */
	public int getOperationalId()
	{
		return operationalId;
	}

	public int getFunctionId()
	{
		return functionId;
	}

	public String getViewType()
	{
		return viewType;
	}

	public byte[] getData()
	{
		return data;
	}

	public Vector getSchedulerObjectVector()
	{
		return schedulerObjectVector;
	}
}
