/*
 * Stand-in for the server-side include resource of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.ssi.SSIResource): serves its file (see FileResource) with each
 * <!--#name param="value" ... --> directive replaced by the output of the command of that
 * name. The attribute "commands" lists the command classes (BasicCommand), comma-separated.
 */
package compaq.http.Server.ssi;

import compaq.Utility.ArrayDictionary;
import compaq.http.Server.http.HTTPException;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;
import compaq.http.Server.resources.FileResource;
import compaq.http.tools.store.AttributeRegistry;
import compaq.http.tools.store.StringAttribute;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SSIResource extends FileResource
{
	public static int ATTR_COMMANDS = -1;

	static
	{
		ATTR_COMMANDS = AttributeRegistry.registerAttribute(SSIResource.class,
			new StringAttribute("commands", null, 2));
	}

	static final String ERROR = "[an error occurred while processing this directive]";

	/** Command name to BasicCommand, made at the first request. */
	protected Hashtable commands;

	/**
	 * A reply for a command to fill in.
	 */
	public Reply createCommandReply(Request request, int status)
	{
		return request.makeReply(status);
	}

	public Reply get(Request request)
		throws HTTPException
	{
		File file = getFile();
		String text;
		try
		{
			text = read(new FileInputStream(file));
		}
		catch (Exception e)
		{
			Reply error = request.makeReply(404);
			error.setContent("<html><body><h1>Not Found</h1></body></html>");
			throw new HTTPException(error);
		}
		Hashtable variables = new Hashtable();
		StringBuffer out = new StringBuffer(text.length());
		int pos = 0;
		int start;
		while ((start = text.indexOf("<!--#", pos)) >= 0)
		{
			int end = text.indexOf("-->", start);
			if (end < 0)
				break;
			out.append(text.substring(pos, start));
			out.append(runDirective(request, text.substring(start + 5, end), variables));
			pos = end + 3;
		}
		out.append(text.substring(pos));
		Reply reply = createDefaultReply(request, 200);
		reply.setNoCache();
		reply.setContent(out.toString());
		return reply;
	}

	/**
	 * The output of one directive, "name a="1" b=2 ".
	 */
	protected String runDirective(Request request, String directive, Hashtable variables)
	{
		directive = directive.trim();
		int sp = 0;
		while (sp < directive.length() && !Character.isWhitespace(directive.charAt(sp)))
			sp++;
		BasicCommand command = (BasicCommand) getCommands().get(directive.substring(0, sp));
		if (command == null)
			return ERROR;
		ArrayDictionary parameters = new ArrayDictionary(4);
		String rest = directive.substring(sp);
		int i = 0;
		while (i < rest.length())
		{
			int eq = rest.indexOf('=', i);
			if (eq < 0)
				break;
			String name = rest.substring(i, eq).trim();
			int j = eq + 1;
			String value;
			if (j < rest.length() && rest.charAt(j) == '"')
			{
				int close = rest.indexOf('"', j + 1);
				if (close < 0)
					return ERROR;
				value = rest.substring(j + 1, close);
				i = close + 1;
			}
			else
			{
				int k = j;
				while (k < rest.length() && !Character.isWhitespace(rest.charAt(k)))
					k++;
				value = rest.substring(j, k);
				i = k;
			}
			parameters.put(name, value);
		}
		try
		{
			Reply reply = command.execute(this, request, parameters, variables);
			InputStream in = (reply == null) ? null : reply.openStream();
			return (in == null) ? "" : read(in);
		}
		catch (Exception e)
		{
			return ERROR;
		}
	}

	protected synchronized Hashtable getCommands()
	{
		if (commands == null)
		{
			commands = new Hashtable();
			String list = getString(ATTR_COMMANDS, "");
			StringTokenizer st = new StringTokenizer(list, ", ");
			while (st.hasMoreTokens())
			{
				String name = st.nextToken();
				try
				{
					BasicCommand command = (BasicCommand) Class.forName(name).newInstance();
					commands.put(command.getName(), command);
				}
				catch (Exception e)
				{
					System.out.println("SSIResource: no command " + name + ": " + e);
				}
			}
		}
		return commands;
	}

	private static String read(InputStream in)
		throws IOException
	{
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte b[] = new byte[4096];
			int n;
			while ((n = in.read(b)) >= 0)
				buf.write(b, 0, n);
			return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
		}
		finally
		{
			in.close();
		}
	}
}
