/*
 * Stand-in for the authentication challenge of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpChallenge): a scheme and its parameters, written as the
 * WWW-Authenticate header's text, e.g. Basic realm="x".
 */
package compaq.http.www.http;

import java.util.Vector;

public class HttpChallenge
{
	protected String scheme;
	/** Parameter names and values, in pairs, in the order set. */
	protected Vector params = new Vector();

	HttpChallenge(String scheme)
	{
		this.scheme = scheme;
	}

	/**
	 * Sets a parameter, replacing an earlier value of the same name.
	 */
	public void setAuthParameter(String name, String value)
	{
		for (int i = 0; i < params.size(); i += 2)
		{
			if (((String) params.elementAt(i)).equalsIgnoreCase(name))
			{
				params.setElementAt(value, i + 1);
				return;
			}
		}
		params.addElement(name);
		params.addElement(value);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(scheme);
		for (int i = 0; i < params.size(); i += 2)
		{
			sb.append(i == 0 ? " " : ", ");
			sb.append(params.elementAt(i)).append("=\"");
			String value = (String) params.elementAt(i + 1);
			for (int j = 0; j < value.length(); j++)
			{
				char c = value.charAt(j);
				if (c == '"' || c == '\\')
					sb.append('\\');
				sb.append(c);
			}
			sb.append('"');
		}
		return sb.toString();
	}
}
