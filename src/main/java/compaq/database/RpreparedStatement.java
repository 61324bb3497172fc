package compaq.database;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A reusable prepared statement on DatabaseManager's shared statement connection. It is prepared
 * when first used, and prepared again after a statement failed, so it can be built before the
 * database is ready. Callers synchronize on it while binding and executing. Select statements are
 * refused by DatabaseManager.prepareStatement.
 */
public class RpreparedStatement
{
	String sql;
	PreparedStatement statement = null;

	public RpreparedStatement(String sql)
	{
		this.sql = sql;
	}

	PreparedStatement getStatement() throws SQLException
	{
		if (statement == null)
			statement = DatabaseManager.theDatabase.prepareStatement(sql);
		return statement;
	}

	public void setInt(int parameterIndex, int x) throws SQLException
	{
		getStatement().setInt(parameterIndex, x);
	}

	public void setString(int parameterIndex, String x) throws SQLException
	{
		getStatement().setString(parameterIndex, x);
	}

	/**
	 * After a failure the statement is dropped, so the next use prepares it anew; the parameters
	 * must then be bound again.
	 */
	public int executeUpdate() throws SQLException
	{
		try
		{
			return getStatement().executeUpdate();
		}
		catch (SQLException e)
		{
			try
			{
				statement.close();
			}
			catch (Exception ex) {}
			statement = null;
			throw e;
		}
	}
}
