package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.util.Vector;

/**
 * Shared by the task wizard's pages: the applet sets the view type, the view and schedule page
 * fills in the rest when it is left, and Finish reads it all into an OperationConfigSaveObject.
 */
public class ViewScheduleConfigDataObject
{
	String viewType;
	String functionId;
	/**
	 * "-1" for a new task.
	 */
	String operationId;
	String name;
	Vector schedulerObjectVector = new Vector(1);

	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	public String getViewType()
	{
		return viewType;
	}

	public void setFunctionId(String functionId)
	{
		this.functionId = functionId;
	}

	public String getFunctionId()
	{
		return functionId;
	}

	public void setOperationId(String operationId)
	{
		this.operationId = operationId;
	}

	public String getOperationId()
	{
		return operationId;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @param v the SchedulerObjects of the views checked for the task
	 */
	public void setSchedulerObjectVector(Vector v)
	{
		schedulerObjectVector = v;
	}

	public Vector getSchedulerObjectVector()
	{
		return schedulerObjectVector;
	}
}
