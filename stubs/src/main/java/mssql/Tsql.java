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

import java.util.Hashtable;
import java.util.Vector;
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
		{
			s = INSERT.matcher(s).replaceFirst("$1into ");
			s = DROP_INDEX.matcher(s).replaceFirst("$1");
			s = CLUSTERED.matcher(s).replaceFirst("$1");
		}
		s = FILLFACTOR.matcher(s).replaceAll("");
		s = NOLOCK.matcher(s).replaceAll("");
		s = DBO.matcher(s).replaceAll("");
		s = SERVERNAME.matcher(s).replaceAll(Matcher.quoteReplacement(SERVER_NAME));
		s = VERSION.matcher(s).replaceAll("CONCAT('H2 ', H2VERSION())");
		return s;
	}

	// a statement of a batch that starts on a line of its own: a T-SQL batch needs no separator
	private static final Pattern NEXT_STATEMENT =
		Pattern.compile("\\s*(insert|update|delete|truncate|drop|create)\\b", Pattern.CASE_INSENSITIVE);
	// the table in drop index T.I: an H2 index belongs to the schema
	private static final Pattern DROP_INDEX =
		Pattern.compile("^(\\s*drop\\s+index\\s+)\\w+\\.", Pattern.CASE_INSENSITIVE);
	// create [unique] clustered|nonclustered index ... with fillfactor=n: H2 has neither
	private static final Pattern CLUSTERED =
		Pattern.compile("^(\\s*create\\s+(?:unique\\s+)?)(?:non)?clustered\\s+", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILLFACTOR =
		Pattern.compile("\\s+with\\s+fillfactor\\s*=\\s*\\d+", Pattern.CASE_INSENSITIVE);
	// the old outer join of a where clause, A.x *= B.y, and a column of a table
	private static final Pattern OUTER_JOIN =
		Pattern.compile("(\\w+)\\.\\w+\\s*\\*=\\s*(\\w+)\\.\\w+");
	private static final Pattern COLUMN = Pattern.compile("(\\w+)\\.\\w+");

	/**
	 * A batch as SQL Server runs it: its statements, each on lines of its own, become one H2
	 * command list, each statement rewritten. In a statement whose where clause joins A.x *= B.y
	 * (the old outer join), B moves from the from list to a left join of A on A.x = B.y; the
	 * other conditions of the where clause on B alone, which SQL Server applies before that join,
	 * go into its on clause.
	 */
	static String rewriteBatch(String batch)
	{
		StringBuffer out = new StringBuffer(batch.length() + 16);
		int start = 0;
		boolean literal = false;
		for (int i = 0; i < batch.length(); i++)
		{
			char c = batch.charAt(i);
			if (c == '\'')
				literal = !literal;
			else if (c == '\n' && !literal && hasCode(batch.substring(start, i))
					&& NEXT_STATEMENT.matcher(batch).region(i + 1, batch.length()).lookingAt())
			{
				out.append(rewrite(outerJoins(batch.substring(start, i)))).append(";\n");
				start = i + 1;
			}
		}
		return out.append(rewrite(outerJoins(batch.substring(start)))).toString();
	}

	// whether the text holds more than white space and lines of comment
	private static boolean hasCode(String s)
	{
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; i++)
			if (lines[i].trim().length() > 0 && !lines[i].trim().startsWith("--"))
				return true;
		return false;
	}

	private static String outerJoins(String sql)
	{
		if (sql.indexOf("*=") < 0)
			return sql;
		// the literals are set aside while the statement is taken apart
		String[] parts = sql.split("'", -1);
		StringBuffer masked = new StringBuffer();
		for (int i = 0; i < parts.length; i++)
			masked.append(i > 0 ? "'" : "").append(i % 2 == 0 ? parts[i] : "\u0001" + i + "\u0001");
		String s = masked.toString();
		int from = topLevel(s, "from", 0);
		int where = from < 0 ? -1 : topLevel(s, "where", from);
		if (where < 0)
			return sql;
		int end = s.length();
		String[] after = { "group", "order", "having" };
		for (int i = 0; i < after.length; i++)
		{
			int at = topLevel(s, after[i], where);
			if (at >= 0 && at < end)
				end = at;
		}
		Vector tables = split(s.substring(from + 4, where), ",");
		Vector terms = new Vector();
		Vector ops = new Vector();
		String rest = s.substring(where + 5, end);
		int at;
		while ((at = Math.min(index(topLevel(rest, "and", 0)), index(topLevel(rest, "or", 0)))) < Integer.MAX_VALUE)
		{
			terms.addElement(rest.substring(0, at).trim());
			String op = rest.substring(at, at + (rest.regionMatches(true, at, "and", 0, 3) ? 3 : 2));
			ops.addElement(op);
			rest = rest.substring(at + op.length());
		}
		terms.addElement(rest.trim());
		// the joins: inner table (lower case) to its outer table and on clause
		Hashtable outer = new Hashtable();
		Hashtable on = new Hashtable();
		for (int i = 0; i < terms.size(); i++)
		{
			Matcher m = OUTER_JOIN.matcher((String) terms.elementAt(i));
			if (m.matches())
			{
				outer.put(m.group(2).toLowerCase(), m.group(1));
				on.put(m.group(2).toLowerCase(), ((String) terms.elementAt(i)).replace("*=", "="));
				terms.setElementAt(null, i);
			}
		}
		for (int i = 0; i < terms.size(); i++)
		{
			String term = (String) terms.elementAt(i);
			if (term == null)
				continue;
			Matcher m = COLUMN.matcher(term);
			String table = null;
			boolean alone = true;
			while (m.find())
			{
				if (table == null)
					table = m.group(1).toLowerCase();
				alone = alone && table.equals(m.group(1).toLowerCase());
			}
			if (table != null && alone && on.containsKey(table))
			{
				on.put(table, on.get(table) + " and " + term);
				terms.setElementAt(null, i);
			}
		}
		// a moved condition must have been joined by and
		for (int i = 0; i < ops.size(); i++)
			if ((terms.elementAt(i) == null || terms.elementAt(i + 1) == null) && !((String) ops.elementAt(i)).equalsIgnoreCase("and"))
				return sql;
		StringBuffer b = new StringBuffer(s.substring(0, from + 4)).append(' ');
		int joined = 0;
		for (int i = 0; i < tables.size(); i++)
		{
			String table = NOLOCK.matcher((String) tables.elementAt(i)).replaceAll("").trim();
			if (outer.containsKey(table.toLowerCase()))
				continue;
			b.append(i > 0 && b.charAt(b.length() - 1) != ' ' ? "," : "").append(table);
			for (int j = 0; j < tables.size(); j++)
			{
				String inner = NOLOCK.matcher((String) tables.elementAt(j)).replaceAll("").trim();
				String to = (String) outer.get(inner.toLowerCase());
				if (to != null && to.equalsIgnoreCase(table))
				{
					b.append(" left join ").append(inner).append(" on ").append(on.get(inner.toLowerCase()));
					joined++;
				}
			}
		}
		if (joined < outer.size())
			return sql;
		b.append(" where ");
		int kept = 0;
		for (int i = 0; i < terms.size(); i++)
			if (terms.elementAt(i) != null)
				b.append(kept++ > 0 ? " " + ops.elementAt(i - 1) + " " : "").append(terms.elementAt(i));
		if (kept == 0)
			b.append("1=1");
		b.append(' ').append(s.substring(end));
		// the literals back
		parts = b.toString().split("'", -1);
		String[] literals = sql.split("'", -1);
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < parts.length; i++)
			result.append(i > 0 ? "'" : "").append(i % 2 == 0 ? parts[i] : literals[Integer.parseInt(parts[i].substring(1, parts[i].length() - 1))]);
		return result.toString();
	}

	// the place of a keyword outside parentheses, from an index on, or -1
	private static int topLevel(String s, String word, int start)
	{
		int depth = 0;
		for (int i = start; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
					&& (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')
					&& (i + word.length() == s.length() || !Character.isLetterOrDigit(s.charAt(i + word.length())) && s.charAt(i + word.length()) != '_'))
				return i;
		}
		return -1;
	}

	private static int index(int i)
	{
		return i < 0 ? Integer.MAX_VALUE : i;
	}

	// the parts of a list between separators outside parentheses
	private static Vector split(String s, String separator)
	{
		Vector v = new Vector();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (depth == 0 && s.startsWith(separator, i))
			{
				v.addElement(s.substring(start, i));
				start = i + separator.length();
			}
		}
		v.addElement(s.substring(start));
		return v;
	}
}
