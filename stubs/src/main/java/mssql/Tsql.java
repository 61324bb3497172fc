/*
 * Stand-in for the Transact-SQL of Microsoft SQL Server (see Driver): rewrites the statement text
 * that H2 in MSSQLServer mode does not take. isNull(), getDate() and "use <database>" it takes
 * as they are. Text inside string literals is left alone.
 */
package mssql;

import java.util.regex.Pattern;

class Tsql
{
	// insert T ... without INTO, at the start of a statement
	private static final Pattern INSERT =
		Pattern.compile("^(\\s*insert\\s+)(?!into\\b)", Pattern.CASE_INSENSITIVE);
	// the table hint T (NOLOCK), also with WITH; H2 reads without locks anyway
	private static final Pattern NOLOCK =
		Pattern.compile("(\\bwith\\s*)?\\(\\s*nolock\\s*\\)", Pattern.CASE_INSENSITIVE);
	// the owner in dbo.T and db.dbo.T: a database is a schema and has no owners
	private static final Pattern DBO =
		Pattern.compile("\\bdbo\\.", Pattern.CASE_INSENSITIVE);
	// the server is the H2 database that holds the databases
	private static final Pattern SERVERNAME =
		Pattern.compile("@@ServerName\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern VERSION =
		Pattern.compile("@@Version\\b", Pattern.CASE_INSENSITIVE);

	static String rewrite(String sql)
	{
		// Even parts lie outside quotes, odd parts are literals; '' splits a literal in two.
		String[] parts = sql.split("'", -1);
		StringBuffer out = new StringBuffer(sql.length() + 16);
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				out.append('\'');
			if (i % 2 == 0)
				out.append(rewriteCode(parts[i], i == 0));
			else
				out.append(parts[i]);
		}
		return out.toString();
	}

	private static String rewriteCode(String s, boolean start)
	{
		if (start)
			s = INSERT.matcher(s).replaceFirst("$1into ");
		s = NOLOCK.matcher(s).replaceAll("");
		s = DBO.matcher(s).replaceAll("");
		s = SERVERNAME.matcher(s).replaceAll("DATABASE()");
		s = VERSION.matcher(s).replaceAll("CONCAT('H2 ', H2VERSION())");
		return s;
	}
}
