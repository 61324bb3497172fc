/*
 * Stand-in for a connection of the JDBC-ODBC bridge to SQL Server (see Driver): a proxy over
 * one H2 connection per database it has used. "use <database>" at the head of any statement
 * moves it to another database, as the statements after it expect; transactions and closing
 * concern all of them. Statements are wrapped by Handler.
 */
package mssql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Session implements InvocationHandler
{
	// use <database>, alone or ahead of the rest of a batch
	private static final Pattern USE =
		Pattern.compile("\\s*use\\s+(\\w+)\\b(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	// the method calls that apply to the connection of every database used
	private static final String ALL_METHODS = " setAutoCommit commit rollback close ";
	// the methods whose first argument is statement text
	private static final String SQL_METHODS = " prepareStatement prepareCall nativeSQL ";

	private Hashtable open = new Hashtable();
	private Connection current;
	private boolean autoCommit = true;
	private Object proxy;

	/**
	 * A connection whose current database is the given one.
	 */
	static Connection open(String database) throws SQLException
	{
		Session s = new Session();
		try
		{
			s.use(database);
		}
		catch (SQLException e)
		{
			s.closeAll();
			throw e;
		}
		s.proxy = Proxy.newProxyInstance(Session.class.getClassLoader(), new Class[] { Connection.class }, s);
		return (Connection) s.proxy;
	}

	Connection current()
	{
		return current;
	}

	Object proxy()
	{
		return proxy;
	}

	/**
	 * This connection's connection to master, opened when first needed.
	 */
	Connection master() throws SQLException
	{
		return database(Server.MASTER);
	}

	private Connection database(String name) throws SQLException
	{
		String key = name.toLowerCase();
		Connection c = (Connection) open.get(key);
		if (c == null)
		{
			c = Server.connect(key.equals(Server.MASTER) ? null : master(), name);
			c.setAutoCommit(autoCommit);
			open.put(key, c);
		}
		return c;
	}

	void use(String name) throws SQLException
	{
		current = database(name);
	}

	/**
	 * Carries out a leading "use <database>" and returns the rest of the statement.
	 */
	String afterUse(String sql) throws SQLException
	{
		Matcher m = USE.matcher(sql);
		if (!m.matches())
			return sql;
		use(m.group(1));
		return m.group(2);
	}

	/**
	 * Closes this connection's connection to a database, before the database is dropped.
	 */
	void close(String name) throws SQLException
	{
		Connection c = (Connection) open.remove(name.toLowerCase());
		if (c == null)
			return;
		if (c == current)
			current = master();
		c.close();
	}

	private void closeAll() throws SQLException
	{
		for (Enumeration e = open.elements(); e.hasMoreElements();)
			((Connection) e.nextElement()).close();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		String name = method.getName();
		if (name.equals("equals"))
			return Boolean.valueOf(proxy == args[0]);
		if (name.equals("hashCode"))
			return Integer.valueOf(System.identityHashCode(proxy));
		if (SQL_METHODS.indexOf(" " + name + " ") >= 0)
			args[0] = Tsql.rewriteBatch(afterUse((String) args[0]));
		try
		{
			if (ALL_METHODS.indexOf(" " + name + " ") >= 0)
			{
				if (name.equals("setAutoCommit"))
					autoCommit = ((Boolean) args[0]).booleanValue();
				for (Enumeration e = open.elements(); e.hasMoreElements();)
					method.invoke(e.nextElement(), args);
				return null;
			}
			Object result = method.invoke(current, args);
			if (result instanceof Statement)
				return Handler.wrap((Statement) result, method.getReturnType(), this);
			return result;
		}
		catch (InvocationTargetException e)
		{
			throw e.getTargetException();
		}
	}
}
