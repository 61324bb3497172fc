package compaq.ui.OperationalWizard;

import java.io.Serializable;

/**
 * Asks the server for a function's configurator and, for an existing task, the task's
 * configuration data. The pages send opId 0 (or none) for a new task; the server takes -1.
 */
public class OperationConfigRequestObject implements Serializable
{
	int functionId;
	int operationId;

	public OperationConfigRequestObject(String funcId, String opId)
	{
		functionId = Integer.parseInt(funcId.trim());
		if (opId == null || opId.trim().equals("0"))
			operationId = -1;
		else
			operationId = Integer.parseInt(opId.trim());
	}

	public int getFunctionId()
	{
		return functionId;
	}

	public int getOperationId()
	{
		return operationId;
	}
}
