/*
 * Stand-in for the connections and statements of the JDBC-ODBC bridge (see Driver): a proxy that
 * hands every call on to H2, with statement text rewritten by Tsql. Like the bridge, executeQuery
 * runs a statement that gives no result set before it fails.
 */
package mssql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

class Handler implements InvocationHandler
{
	// the methods whose first argument is statement text
	private static final String SQL_METHODS =
		" execute executeQuery executeUpdate executeLargeUpdate addBatch prepareStatement prepareCall nativeSQL ";

	private Object target;
	private Object connection;

	static Object wrap(Object target, Class type, Object connection)
	{
		return Proxy.newProxyInstance(Handler.class.getClassLoader(), new Class[] { type },
				new Handler(target, connection));
	}

	private Handler(Object _target, Object _connection)
	{
		target = _target;
		connection = _connection;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String name = method.getName();
		if (args != null && args[0] instanceof String && SQL_METHODS.indexOf(" " + name + " ") >= 0)
			args[0] = Tsql.rewrite((String) args[0]);
		// a statement belongs to the wrapped connection
		if (name.equals("getConnection"))
			return connection;
		// the proxy, not H2's object, is the connection or statement the caller knows
		if (name.equals("equals"))
			return Boolean.valueOf(proxy == args[0]);
		try
		{
			if (name.equals("executeQuery"))
				return executeQuery(args);
			Object result = method.invoke(target, args);
			if (result instanceof Statement)
				return wrap(result, method.getReturnType(), proxy);
			return result;
		}
		catch (InvocationTargetException e)
		{
			throw e.getTargetException();
		}
	}

	private Object executeQuery(Object[] args) throws SQLException
	{
		Statement s = (Statement) target;
		boolean hasResultSet;
		if (args == null)
			hasResultSet = ((PreparedStatement) s).execute();
		else
			hasResultSet = s.execute((String) args[0]);
		if (!hasResultSet)
			throw new SQLException("No ResultSet was produced");
		return s.getResultSet();
	}
}
