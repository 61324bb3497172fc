/*
 * Stand-in for the SSI command base of the renamed W3C Jigsaw 1.0 web server
 * (compaq.http.Server.ssi.BasicCommand): a command that an SSIResource runs for each
 * <!--#name param="value" --> of its document; the body of the reply it returns takes the
 * directive's place.
 */
package compaq.http.Server.ssi;

import compaq.Utility.ArrayDictionary;
import compaq.http.Server.http.Reply;
import compaq.http.Server.http.Request;

import java.util.Dictionary;

public abstract class BasicCommand
{
	/**
	 * Runs the command. The parameters are the directive's, in order; the variables are
	 * shared by the commands of one document.
	 */
	public abstract Reply execute(SSIResource resource, Request request, ArrayDictionary parameters,
		Dictionary variables);

	/**
	 * The name the directives use.
	 */
	public abstract String getName();

	/**
	 * The value the command gives to a variable of that name.
	 */
	public abstract String getValue(Dictionary variables, String variable);

	/**
	 * Deals with If-Modified-Since for a command's reply: the output is made again at each
	 * request, so the reply tells caches not to keep it.
	 */
	public void handleSimpleIMS(Request request, Reply reply)
	{
		reply.setNoCache();
	}
}
