/*
 * Stand-in for the statements of the JDBC-ODBC bridge (see Driver): a proxy that hands every
 * call on to H2, with statement text rewritten by Tsql. A leading "use <database>" moves the
 * connection (Session) first, and a plain statement then runs in the connection's current
 * database. The administration statements of Server are answered by Server. Like the bridge,
 * executeQuery runs a statement that gives no result set before it fails.
 */
package mssql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class Handler implements InvocationHandler
{
	// the methods whose first argument is statement text
	private static final String SQL_METHODS =
		" execute executeQuery executeUpdate executeLargeUpdate addBatch ";

	private Statement target;
	private Session session;
	// the result set of an administration statement run through execute
	private ResultSet answer;

	static Object wrap(Statement target, Class type, Session session)
	{
		return Proxy.newProxyInstance(Handler.class.getClassLoader(), new Class[] { type },
				new Handler(target, session));
	}

	private Handler(Statement _target, Session _session)
	{
		target = _target;
		session = _session;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String name = method.getName();
		// a statement belongs to the wrapped connection
		if (name.equals("getConnection"))
			return session.proxy();
		// the proxy, not H2's object, is the statement the caller knows
		if (name.equals("equals"))
			return Boolean.valueOf(proxy == args[0]);
		if (name.equals("hashCode"))
			return Integer.valueOf(System.identityHashCode(proxy));
		if (name.equals("getResultSet") && answer != null)
			return answer;
		try
		{
			if (args != null && args[0] instanceof String && SQL_METHODS.indexOf(" " + name + " ") >= 0)
			{
				answer = null;
				String sql = session.afterUse((String) args[0]);
				if (!(target instanceof PreparedStatement) && target.getConnection() != session.current())
					target = session.current().createStatement();
				Object admin = sql.trim().length() == 0 ? Integer.valueOf(0) : Server.admin(session, sql);
				if (admin != null)
					return answer(name, admin);
				args[0] = Tsql.rewriteBatch(sql);
			}
			if (name.equals("executeQuery"))
				return executeQuery(args);
			return method.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getTargetException();
		}
	}

	// an administration statement's answer in the form the method returns
	private Object answer(String method, Object admin) throws SQLException
	{
		ResultSet rs = admin instanceof ResultSet ? (ResultSet) admin : null;
		if (method.equals("execute"))
		{
			answer = rs;
			return Boolean.valueOf(rs != null);
		}
		if (method.equals("executeQuery"))
		{
			if (rs == null)
				throw new SQLException("No ResultSet was produced");
			return rs;
		}
		if (method.equals("executeLargeUpdate"))
			return Long.valueOf(rs == null ? ((Integer) admin).longValue() : 0);
		return Integer.valueOf(rs == null ? ((Integer) admin).intValue() : 0);
	}

	private Object executeQuery(Object[] args) throws SQLException
	{
		boolean hasResultSet;
		if (args == null)
			hasResultSet = ((PreparedStatement) target).execute();
		else
			hasResultSet = target.execute((String) args[0]);
		if (!hasResultSet)
			throw new SQLException("No ResultSet was produced");
		return target.getResultSet();
	}
}
