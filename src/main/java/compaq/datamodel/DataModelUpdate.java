package compaq.datamodel;

import java.io.Serializable;

/**
 * A batch of changes for one data model, sent with event id 40. Only the model's id travels with
 * the changes; DataModelReceiver hands the update to the model with the same id.
 */
public class DataModelUpdate implements Serializable
{
	int modelId;
	Object changes;

	public DataModelUpdate(PartialSendDataModel model, Object changes)
	{
		modelId = model.getModelId();
		this.changes = changes;
	}

	public int getModelId()
	{
		return modelId;
	}

	/**
	 * For the table and list senders an Object[] holding the change event and, except for
	 * removals, the Vector of changed rows.
	 */
	public Object getChanges()
	{
		return changes;
	}

	public String toString()
	{
		return "DataModelUpdate model:" + modelId;
	}
}
