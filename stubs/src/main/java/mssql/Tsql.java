/*
 * Stand-in for the Transact-SQL of Microsoft SQL Server (see Driver): rewrites the statement text
 * that H2 in MSSQLServer mode does not take. isNull() and getDate() it takes as they are; "use
 * <database>" is Session's. In a table definition a timestamp column becomes what SQL Server
 * makes of it, a row version: eight bytes from the database's counter dbts, renewed whenever the
 * row changes; image becomes varbinary, whose values come back as bytes, as from the bridge.
 * A select from one FULL OUTER JOIN, which H2 lacks, becomes the LEFT JOIN's rows and the unmatched
 * rows of the right table. Text inside string literals is left alone.
 */
package mssql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Tsql
{
	// insert T ... without INTO, at the start of a statement
	private static final Pattern INSERT =
		Pattern.compile("^(\\s*insert\\s+)(?!into\\b)", Pattern.CASE_INSENSITIVE);
	// the table hint T (NOLOCK), also with WITH; H2 reads without locks anyway
	private static final Pattern NOLOCK =
		Pattern.compile("(\\bwith\\s*)?\\(\\s*nolock\\s*\\)", Pattern.CASE_INSENSITIVE);
	// the owner in dbo.T: H2's tables have no owners
	private static final Pattern DBO =
		Pattern.compile("\\bdbo\\.", Pattern.CASE_INSENSITIVE);
	// the server is this machine
	private static final Pattern SERVERNAME =
		Pattern.compile("@@ServerName\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern VERSION =
		Pattern.compile("@@Version\\b", Pattern.CASE_INSENSITIVE);
	// a table definition, maybe after lines of comment
	private static final Pattern TABLE_DEFINITION =
		Pattern.compile("^(\\s*--[^\\n]*\\n)*\\s*(create|alter)\\s+table\\b", Pattern.CASE_INSENSITIVE);
	// a column "timestamp", "<name> timestamp" or "timestamp timestamp", maybe with NULL or NOT NULL
	private static final Pattern ROW_VERSION = Pattern.compile(
		"([(,]\\s*)(?:(\\w+)\\s+)?timestamp(?:\\s+(?:not\\s+)?null)?(?=\\s*[,)])", Pattern.CASE_INSENSITIVE);
	private static final String NEXT_VERSION = "cast(next value for dbts as binary(8))";
	private static final Pattern IMAGE =
		Pattern.compile("\\bimage\\b", Pattern.CASE_INSENSITIVE);
	// select <list> from A full [outer] join B on <condition> [where <condition>]
	private static final Pattern FULL_JOIN = Pattern.compile(
		"\\s*(select\\s.+?)\\s+from\\s+(\\w+)\\s+full\\s+(?:outer\\s+)?join\\s+(\\w+)\\s+on\\s+(.+?)(?:\\s+where\\s+(.+?))?\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final String SERVER_NAME = "'" + Server.hostName().replace("'", "''") + "'";

	static String rewrite(String sql)
	{
		Matcher full = FULL_JOIN.matcher(sql);
		if (full.matches())
		{
			String where = full.group(5) == null ? "" : " where " + full.group(5);
			sql = full.group(1) + " from " + full.group(2) + " left join " + full.group(3) + " on " + full.group(4) + where
				+ " union all " + full.group(1) + " from " + full.group(2) + " right join " + full.group(3) + " on " + full.group(4)
				+ " where not exists (select 1 from " + full.group(2) + " where " + full.group(4) + ")"
				+ (full.group(5) == null ? "" : " and (" + full.group(5) + ")");
		}
		// Even parts lie outside quotes, odd parts are literals; '' splits a literal in two.
		String[] parts = sql.split("'", -1);
		boolean definition = TABLE_DEFINITION.matcher(sql).lookingAt();
		StringBuffer out = new StringBuffer(sql.length() + 16);
		for (int i = 0; i < parts.length; i++)
		{
			if (i > 0)
				out.append('\'');
			if (i % 2 == 0)
				out.append(rewriteCode(parts[i], i == 0, definition));
			else
				out.append(parts[i]);
		}
		return out.toString();
	}

	private static String rewriteCode(String s, boolean start, boolean definition)
	{
		if (definition)
		{
			Matcher m = ROW_VERSION.matcher(s);
			StringBuffer b = new StringBuffer();
			while (m.find())
				m.appendReplacement(b, m.group(1) + (m.group(2) == null ? "timestamp" : m.group(2)) + " binary(8) default "
						+ NEXT_VERSION + " on update " + NEXT_VERSION);
			m.appendTail(b);
			s = IMAGE.matcher(b.toString()).replaceAll("varbinary(1000000000)");
		}
		if (start)
			s = INSERT.matcher(s).replaceFirst("$1into ");
		s = NOLOCK.matcher(s).replaceAll("");
		s = DBO.matcher(s).replaceAll("");
		s = SERVERNAME.matcher(s).replaceAll(Matcher.quoteReplacement(SERVER_NAME));
		s = VERSION.matcher(s).replaceAll("CONCAT('H2 ', H2VERSION())");
		return s;
	}
}
