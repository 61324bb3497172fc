package compaq.OperationalGroup.view;

import java.sql.Connection;

/**
 * The stored definition of one viewer's data model, written by ViewDefinition.save.
 */
public interface ModelDefinition
{
	public void setViewId(int viewId);

	/**
	 * Writes the definition for the view id on the caller's connection, which stays open.
	 */
	public void write(Connection c);
}
