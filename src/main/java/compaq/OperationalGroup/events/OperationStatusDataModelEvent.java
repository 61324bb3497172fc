package compaq.OperationalGroup.events;

import compaq.OperationalGroup.OperationStatusDisplay;

import java.util.EventObject;

/**
 * A change of an OperationStatusDataModel: type 1 a status added, 2 a status changed. It is sent
 * to the client's copy of the model as the changes of a DataModelUpdate, without its source.
 */
public class OperationStatusDataModelEvent extends EventObject
{
	int type;
	OperationStatusDisplay change;

	public OperationStatusDataModelEvent(Object source, int type, OperationStatusDisplay change)
	{
		super(source);
		this.type = type;
		this.change = change;
	}

	public int getType()
	{
		return type;
	}

	public OperationStatusDisplay getChange()
	{
		return change;
	}
}
