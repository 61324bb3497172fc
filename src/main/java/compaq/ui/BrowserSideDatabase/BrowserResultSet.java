package compaq.ui.BrowserSideDatabase;

import java.util.Vector;

/**
 * The rows of a query the applet had the server run (compaq.DataBase.QueryResultRequest): a
 * Vector of rows, each a Vector of its column values, read like a java.sql.ResultSet.
 */
public class BrowserResultSet
{
	Vector rows;
	int currRow = -1;

	public BrowserResultSet(Vector rows)
	{
		this.rows = rows;
	}

	/**
	 * Runs the query on the server and waits for its rows; a query that gets no answer has none.
	 */
	public BrowserResultSet(String query)
	{
		BrowserResultSet rs = new DataBaseCommandObject().executeQuery(query);
		rows = (rs == null) ? new Vector(1) : rs.rows;
	}

	/**
	 * Moves to the next row.
	 * @return false after the last row
	 */
	public boolean next()
	{
		if (currRow + 1 >= rows.size())
			return false;
		currRow++;
		return true;
	}

	/**
	 * @param column the column, from 1
	 */
	public Object getObject(int column)
	{
		return ((Vector)rows.elementAt(currRow)).elementAt(column - 1);
	}
}
