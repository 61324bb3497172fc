package compaq.database;

/**
 * Builds StringTreeElements for a tree table of String ids without an extra data column.
 */
public class StringTreeInitializer implements TreeInitializer
{
	public StringTreeInitializer()
	{
	}

	public boolean hasExtraData()
	{
		return false;
	}

	public Object getDefaultValue()
	{
		return null;
	}

	public TreeElement createNode(Object nodeId, Object extraData)
	{
		return new StringTreeElement((String)nodeId);
	}

	/**
	 * Ids are trimmed, as fixed-width columns pad them with blanks.
	 */
	public Object fixup(Object o)
	{
		String text = (String)o;
		return text.trim();
	}

	/**
	 * String ids compare without regard to case.
	 */
	public boolean equals(Object o1, Object o2)
	{
		String s1 = null;
		String s2 = null;

		if (o1 instanceof String)
			s1 = ((String)o1).toLowerCase();
		if (o2 instanceof String)
			s2 = ((String)o2).toLowerCase();

		if (s1.equals(s2))
			return true;
		return false;
	}
}
