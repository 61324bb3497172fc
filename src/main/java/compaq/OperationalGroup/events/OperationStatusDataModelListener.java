package compaq.OperationalGroup.events;

/**
 * Told of every status added to or changed in an OperationStatusDataModel.
 */
public interface OperationStatusDataModelListener
{
	public void modelChanged(OperationStatusDataModelEvent event);
}
