package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 * One condition of a criterion's WHERE clause and the word that joins it to the criterion's next
 * condition. Criteria keep these inside their saved data objects.
 */
public class SQLWhereObject implements Serializable
{
	String whereString;
	int join;

	public SQLWhereObject(String whereString, int join)
	{
		this.whereString = whereString;
		this.join = join;
	}

	public String getWhereString()
	{
		return whereString;
	}

	/**
	 * Join 0 (the one the criteria use): the conditions of one criterion are alternatives.
	 */
	public String getJoinValue()
	{
		if (join == 0)
			return "OR";
		return "AND";
	}
}
