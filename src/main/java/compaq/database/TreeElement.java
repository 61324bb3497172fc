package compaq.database;

/**
 * A node of a DatabaseTree. The id is what the tree table stores in its parent and child columns,
 * the extra data what it stores in its optional fourth column.
 */
public interface TreeElement
{
	public Object getId();

	public Object getExtraData();
}
