/*
 * Stand-in for the page builder of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.html.HtmlGenerator): builds a plain HTML page that a Reply can send.
 */
package compaq.http.Server.html;

public class HtmlGenerator
{
	protected String title;
	protected StringBuffer body = new StringBuffer();

	/**
	 * Starts a page with the given title, taken as plain text.
	 */
	public HtmlGenerator(String title)
	{
		this.title = title;
	}

	/**
	 * Appends HTML to the page's body as it is.
	 */
	public void append(String html)
	{
		body.append(html);
	}

	/**
	 * The whole page.
	 */
	public String toString()
	{
		StringBuffer page = new StringBuffer();
		page.append("<html>\n<head>\n<title>");
		if (title != null)
		{
			for (int i = 0; i < title.length(); i++)
			{
				char c = title.charAt(i);
				if (c == '&')
					page.append("&amp;");
				else if (c == '<')
					page.append("&lt;");
				else if (c == '>')
					page.append("&gt;");
				else
					page.append(c);
			}
		}
		page.append("</title>\n</head>\n<body>\n");
		page.append(body);
		page.append("\n</body>\n</html>\n");
		return page.toString();
	}
}
