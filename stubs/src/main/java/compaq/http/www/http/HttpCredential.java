/*
 * Stand-in for the credentials of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpCredential): an Authorization (or Proxy-Authorization) header
 * read as its scheme and parameters. A single token after the scheme, as Basic sends its
 * Base64 user:password, is the parameter "cookie".
 */
package compaq.http.www.http;

import java.util.Hashtable;

public class HttpCredential
{
	protected String scheme;
	/** Lower-case parameter name to value. */
	protected Hashtable params = new Hashtable();

	/**
	 * Reads the header's text, e.g. "Basic dXNlcjpwdw==" or "Digest username="u", realm="r"".
	 */
	public HttpCredential(String header)
	{
		header = header.trim();
		int sp = header.indexOf(' ');
		if (sp < 0)
		{
			scheme = header;
			return;
		}
		scheme = header.substring(0, sp);
		String rest = header.substring(sp + 1).trim();
		if (rest.matches("[A-Za-z0-9._~+/-]+=*"))
		{
			params.put("cookie", rest);
			return;
		}
		int i = 0;
		while (i < rest.length())
		{
			int eq = rest.indexOf('=', i);
			if (eq < 0)
				break;
			String name = rest.substring(i, eq).trim().toLowerCase();
			StringBuffer value = new StringBuffer();
			int j = eq + 1;
			if (j < rest.length() && rest.charAt(j) == '"')
			{
				for (j++; j < rest.length() && rest.charAt(j) != '"'; j++)
				{
					if (rest.charAt(j) == '\\' && j + 1 < rest.length())
						j++;
					value.append(rest.charAt(j));
				}
				j = rest.indexOf(',', j);
			}
			else
			{
				int comma = rest.indexOf(',', j);
				value.append(rest.substring(j, comma < 0 ? rest.length() : comma).trim());
				j = comma;
			}
			params.put(name, value.toString());
			if (j < 0)
				break;
			i = j + 1;
		}
	}

	public String getScheme()
	{
		return scheme;
	}

	/**
	 * The parameter's value, or null.
	 */
	public String getAuthParameter(String name)
	{
		return (String) params.get(name.toLowerCase());
	}
}
