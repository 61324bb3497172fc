package compaq.OperationalGroup.view;

import java.sql.Connection;

/**
 * The definition of a viewer whose model needs nothing stored; it writes nothing.
 */
public class NullModelDefinition implements ModelDefinition
{
	public void setViewId(int viewId)
	{
	}

	public void write(Connection c)
	{
	}
}
