/*
 * Stand-in for a list-valued header of the renamed W3C Jigsaw 1.0 HTTP layer
 * (compaq.http.www.http.HttpTokenList): tokens written as "a, b".
 */
package compaq.http.www.http;

public class HttpTokenList
{
	protected String tokens[];

	HttpTokenList(String tokens[])
	{
		this.tokens = tokens;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tokens.length; i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(tokens[i]);
		}
		return sb.toString();
	}
}
