package compaq.database;

/**
 * A tree node that is only its String id, with no extra data.
 */
public class StringTreeElement implements TreeElement
{
	String id;

	public StringTreeElement(String id)
	{
		this.id = id;
	}

	public Object getId()
	{
		return id;
	}

	public Object getExtraData()
	{
		return null;
	}

	public String toString()
	{
		return id;
	}
}
