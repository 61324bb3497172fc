package compaq.database;

/**
 * Tells a DatabaseTree how to turn the stored ids into tree nodes and how to compare them.
 */
public interface TreeInitializer
{
	/**
	 * Builds the node for an id read from the table. extraData is null when hasExtraData is false.
	 */
	public TreeElement createNode(Object nodeId, Object extraData);

	/**
	 * Cleans up an id as read from the table, before it is compared or given to createNode.
	 */
	public Object fixup(Object o);

	public boolean equals(Object o1, Object o2);

	/**
	 * True when the table has the fourth, extra data column.
	 */
	public boolean hasExtraData();

	/**
	 * Written for nodes whose extra data is null.
	 */
	public Object getDefaultValue();
}
