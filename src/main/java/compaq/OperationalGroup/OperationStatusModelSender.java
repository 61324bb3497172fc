package compaq.OperationalGroup;

import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Security.UserSession;
import compaq.datamodel.DataModelSender;
import compaq.datamodel.DataModelUpdate;

/**
 * Made when an OperationStatusDataModel has been written to a session: the statuses went with
 * the model, so from then on this sends each change of the model to that session's copy as a
 * DataModelUpdate, which the copy's processChange applies.
 */
public class OperationStatusModelSender extends DataModelSender
	implements OperationStatusDataModelListener
{
	OperationStatusDataModel model;

	public OperationStatusModelSender(OperationStatusDataModel model, Object session)
	{
		super((UserSession)session);
		this.model = model;
		model.addDataModelListener(this);
	}

	public void modelChanged(OperationStatusDataModelEvent event)
	{
		sendChanges(new DataModelUpdate(model, event));
	}

	public void close()
	{
		model.removeDataModelListener(this);
	}
}
