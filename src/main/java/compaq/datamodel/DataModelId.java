package compaq.datamodel;

/**
 * Hands out the ids that tie a data model to its DataModelUpdates. Ids are unique within one
 * process and start at 1.
 */
public class DataModelId
{
	static int lastModelId = 0;

	public static synchronized int getModelId()
	{
		return ++lastModelId;
	}
}
